/*
 * Handles clicks in the player's own warp list. Each click runs on an async task and is matched
 * against slot positions from ME_CONFIG, in this order: page buttons, back, search, custom
 * command, then a warp entry. The HandyInventory holds the page number, the page count, the search
 * type and a slot-to-warp-id map, which MeGui.setInventoryData redraws from. Clicking a listed
 * warp opens the admin menu for that warp id, provided the warp still exists.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.inventory.AdminGui;
import cn.galladex.warp.inventory.MeGui;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;

import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.ME_CONFIG;

public class WarpMeClickEvent implements IHandyClickEvent {
    @Override
    public String guiType() {
        return GuiTypeEnum.ME.getType();
    }
    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // The click details are read before the async task starts, so the task works only with
        // these captured locals.
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, ME_CONFIG, "previousPage")) {
                    // Nothing happens on page 1.
                    synchronized (handyInventory) {
                        if (handyInventory.getPageNum() > 1) {
                            handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                            MeGui.getInstance().setInventoryData(handyInventory);
                        }
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, ME_CONFIG, "nextPage")) {
                    synchronized (handyInventory) {
                        // The page only advances while a next page exists; for example, with
                        // pageNum 3 and pageCount 3, nothing changes.
                        if ((handyInventory.getPageNum() + 1) <= handyInventory.getPageCount()) {
                            handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                            MeGui.getInstance().setInventoryData(handyInventory);
                        }
                    }
                    return;
                }
                // 返回
                if (HandyInventoryUtil.isIndex(rawSlot, ME_CONFIG, "back")) {
                    final Inventory inventory = OpenGui.getInstance().createGui(player, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 搜索
                if (HandyInventoryUtil.isIndex(rawSlot, ME_CONFIG, "search")) {
                    // Search cycles to the next WarpTypeEnum after the current one and resets to
                    // page 1, because the filtered list may have fewer pages than the current page
                    // number.
                    final WarpTypeEnum nextEnum = WarpTypeEnum.getNextEnum(handyInventory.getSearchType());
                    handyInventory.setSearchType(nextEnum.getType());
                    handyInventory.setPageNum(1);
                    MeGui.getInstance().setInventoryData(handyInventory);
                    return;
                }
                // 自定义指令
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(ME_CONFIG, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.chat("/"+command.trim()));
                    return;
                }
                // intMap links each drawn warp slot to its warp id. Slots with no warp, such as
                // empty or decorative ones, give null and do nothing.
                final Integer id = map.get(rawSlot);
                if (id == null) {
                    return;
                }
                // The id is looked up again at click time. If the warp is gone, the click is
                // ignored and no admin menu is opened.
                final Optional<WarpPlayer> warpPlayerOptional = WarpPlayerService.getInstance().findById(id);
                if (!warpPlayerOptional.isPresent()) {
                    return;
                }
                final Inventory inventory = AdminGui.getInstance().createGui(player, id, openParam);
                Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }
}
