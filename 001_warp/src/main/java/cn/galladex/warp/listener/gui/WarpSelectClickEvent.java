/*
 * Handles clicks in the select menu that SelectGui builds. The click runs on an async task and is
 * matched against slot positions from SELECT_CONFIG: page buttons, back, search, custom commands,
 * then list entries. The inventory's id is kept as selectRawSlot. Clicking a mapped entry opens
 * SelectPayGui with that slot, the chosen id and the OpenParam, while back returns to the main
 * list with the same OpenParam.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.inventory.SelectGui;
import cn.galladex.warp.inventory.SelectPayGui;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.param.OpenParam;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.SELECT_CONFIG;

public class WarpSelectClickEvent implements IHandyClickEvent {
    @Override
    public String guiType() {
        return GuiTypeEnum.SELECT.getType();
    }
    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        // The id field of this inventory is read as a slot number, selectRawSlot, and is passed
        // unchanged to SelectPayGui when an entry is chosen.
        Integer selectRawSlot = handyInventory.getId();
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "previousPage")) {
                    // Nothing happens on page 1.
                    synchronized (handyInventory) {
                        // The lock makes the check and the decrement of pageNum happen together,
                        // so a burst of clicks cannot step below page 1.
                        if (handyInventory.getPageNum() > 1) {
                            handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                            SelectGui.getInstance().setInventoryData(handyInventory);
                        }
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "nextPage")) {
                    synchronized (handyInventory) {
                        // The page advances only while pageNum + 1 is at most pageCount; for
                        // example, page 2 of 2 stays on 2.
                        if ((handyInventory.getPageNum() + 1) <= handyInventory.getPageCount()) {
                            handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                            SelectGui.getInstance().setInventoryData(handyInventory);
                        }
                    }
                    return;
                }
                // 返回
                if (HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "back")) {
                    final Inventory inventory = OpenGui.getInstance().createGui(player, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 搜索
                if (HandyInventoryUtil.isIndex(rawSlot, SELECT_CONFIG, "search")) {
                    // Search cycles to the next WarpTypeEnum, resets to page 1 and redraws this
                    // same inventory through SelectGui.
                    final WarpTypeEnum nextEnum = WarpTypeEnum.getNextEnum(handyInventory.getSearchType());
                    handyInventory.setSearchType(nextEnum.getType());
                    handyInventory.setPageNum(1);
                    SelectGui.getInstance().setInventoryData(handyInventory);
                    return;
                }
                // 自定义指令
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(SELECT_CONFIG, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.chat("/"+command.trim()));
                    return;
                }
                // A slot missing from intMap, such as a button slot or an empty slot, gives null
                // and ends the click with nothing opened.
                final Integer id = map.get(rawSlot);
                if (id == null) {
                    return;
                }
                // The payment menu receives the original OpenParam, the stored slot and the chosen
                // id, and is opened on the main thread.
                final Inventory inventory = SelectPayGui.getInstance().createGui(player, openParam, selectRawSlot, id);
                Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }
}
