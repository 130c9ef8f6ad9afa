/*
 * Handles clicks on the overview page, which lists warps across several pages. The paging buttons
 * move one page within bounds and redraw the same inventory. Back opens the main list with default
 * parameters. Any other slot is looked up in the page's slot-to-warp map to teleport the player.
 * All of this runs in an async task, and closing or opening inventories is scheduled on the main
 * thread.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.inventory.ViewGui;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.WarpUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.VIEW_CONFIG;

/** 地标总览页面 */
public class WarpViewClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.VIEW.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        new BukkitRunnable() {
            @Override
            public void run() {
                boolean previousPage = HandyInventoryUtil.isIndex(rawSlot, VIEW_CONFIG, "previousPage");
                if (previousPage || HandyInventoryUtil.isIndex(rawSlot, VIEW_CONFIG, "nextPage")) {
                    // Pages count from 1: on page 1, previous gives 0 and is ignored; on page 3 of
                    // 3, next gives 4 and is ignored.
                    int pageNum = handyInventory.getPageNum() + (previousPage ? -1 : 1);
                    if (pageNum > 0 && pageNum <= handyInventory.getPageCount()) {
                        handyInventory.setPageNum(pageNum);
                        // Redraws the existing inventory for the new page rather than opening a
                        // new one.
                        ViewGui.getInstance().setInventoryData(handyInventory);
                    }
                    return;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, VIEW_CONFIG, "back")) {
                    // Uses the same default as the plain command: all types, not only collections.
                    final Inventory inventory = OpenGui.getInstance().createGui(player, OpenParam.builder().isCollection(false).searchType(WarpTypeEnum.ALL.getType()).build());
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // Slots that hold no warp have no entry in the map and are ignored.
                Integer id = handyInventory.getIntMap().get(rawSlot);
                if (id != null) {
                    // A warp deleted since the page was drawn, or one that fails tpCheck, leads to
                    // no teleport.
                    WarpPlayerService.getInstance().findById(id).filter(warpPlayer -> WarpUtil.tpCheck(player, warpPlayer)).ifPresent(warpPlayer -> {
                        Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), player::closeInventory);
                        WarpUtil.runTaskTp(player, warpPlayer);
                    });
                }
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }
}
