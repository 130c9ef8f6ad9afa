/*
 * Handles the payment page for pinning a warp to a top slot in the list. The page's id carries the
 * slot and its search type carries the warp id. Clicking a currency slot first checks, off the
 * main thread, that no active pin holds the slot and that the warp has never been pinned. It then
 * charges the player and records the pin with an end time. Back returns to the slot selection
 * page.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.inventory.SelectGui;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.OPEN_CONFIG;
import static cn.galladex.warp.util.ConfigUtil.SELECT_CONFIG;

/** 置顶付款页面 */
public class WarpSelectPayClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.SELECT_PAY.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        // id 为置顶位, searchType 为地标id
        Integer topIndex = handyInventory.getId();
        // Parsed on the click thread, before the async task starts.
        Integer id = Integer.valueOf(handyInventory.getSearchType());
        new BukkitRunnable() {
            @Override
            public void run() {
                if (HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "payBack")) {
                    open(player, SelectGui.getInstance().createGui(player, openParam, topIndex));
                    return;
                }
                boolean point = HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "point");
                if (!point && !HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "vault")) {
                    return;
                }
                WarpPlayerService warpPlayerService = WarpPlayerService.getInstance();
                // Only pins whose top_time is still in the future count, so an expired pin frees
                // the slot.
                if (warpPlayerService.findByTopIndex(topIndex).isPresent()) {
                    MessageUtil.sendMessage(player, SELECT_CONFIG.getString("topIndexFailureMsg"));
                    return;
                }
                // 一个地标只能置顶一次
                if (warpPlayerService.findById(id).get().getTopIndex() != null) {
                    // Reached when the warp's top_index is already set, whether or not that pin
                    // has expired.
                    MessageUtil.sendMessage(player, SELECT_CONFIG.getString("topFailureMsg"));
                    return;
                }
                // Both checks run before payment, so a refused pin costs nothing.
                int price = SELECT_CONFIG.getInt(point ? "point.price" : "vault.price");
                // The player is charged only after both checks pass. The end time then written is
                // now plus top.time days from the open config; for example, 7 days adds
                // 604,800,000 ms.
                if (!(point ? PlayerPointsUtil.buy(player, price) : VaultUtil.buy(player, price))) {
                    MessageUtil.sendMessage(player, SELECT_CONFIG.getString("noButton"));
                    return;
                }
                // top.time 单位天
                warpPlayerService.top(id, topIndex, new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(OPEN_CONFIG.getLong("top.time"))));
                // After pinning, the main list is rebuilt with the list parameters stored on this
                // page.
                open(player, OpenGui.getInstance().createGui(player, openParam));
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }

    /** 主线程打开页面 */
    private void open(Player player, Inventory inventory) {
        // Needed because this is called from the async click task.
        Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
    }

}
