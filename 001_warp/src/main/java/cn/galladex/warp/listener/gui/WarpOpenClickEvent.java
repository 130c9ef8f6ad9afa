/*
 * Handles clicks in the main warp list. The click runs on an async task and is matched against
 * slot positions from OPEN_CONFIG: page buttons, create, my warps, the collection and all toggles,
 * search, custom commands, then list entries. The page state, search type and slot-to-id map live
 * in the HandyInventory, and OpenGui.setInventoryData redraws from them. A list entry with id -1
 * opens the select menu. A real warp id teleports on left click after WarpUtil.tpCheck passes, or
 * opens the like menu on right click. Every new inventory, closing and chat-command call is passed
 * back to the main thread.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.inventory.CreateGui;
import cn.galladex.warp.inventory.LikeGui;
import cn.galladex.warp.inventory.MeGui;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.inventory.SelectGui;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.WarpUtil;

import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.OPEN_CONFIG;

public class WarpOpenClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.OPEN.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // Slot, player, slot map and OpenParam are captured before the async task, so the task
        // reads only these locals.
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        new BukkitRunnable() {
            @Override
            public void run() {
                // 上一页
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "previousPage")) {
                    // Paging reads and writes pageNum under the inventory's lock, so the bounds
                    // check and the update happen together. The page stays inside 1 to pageCount.
                    synchronized (handyInventory) {
                        if (handyInventory.getPageNum() > 1) {
                            handyInventory.setPageNum(handyInventory.getPageNum() - 1);
                            OpenGui.getInstance().setInventoryData(handyInventory);
                        }
                    }
                    return;
                }
                // 下一页
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "nextPage")) {
                    synchronized (handyInventory) {
                        if ((handyInventory.getPageNum() + 1) <= handyInventory.getPageCount()) {
                            handyInventory.setPageNum(handyInventory.getPageNum() + 1);
                            OpenGui.getInstance().setInventoryData(handyInventory);
                        }
                    }
                    return;
                }
                // 创建
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "create")) {
                    final Inventory inventory = CreateGui.getInstance().createGui(player, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 我的
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "me")) {
                    final Inventory inventory = MeGui.getInstance().createGui(player, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 收藏
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "collection") && !openParam.getIsCollection()) {
                    // A new OpenParam is built with only isCollection and searchType set. The
                    // search type is taken from openParam, not from the inventory's current
                    // searchType.
                    final Inventory inventory = OpenGui.getInstance().createGui(player, OpenParam.builder().isCollection(true).searchType(openParam.getSearchType()).build());
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 所有
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "all") && openParam.getIsCollection()) {
                    final Inventory inventory = OpenGui.getInstance().createGui(player, OpenParam.builder().isCollection(false).searchType(openParam.getSearchType()).build());
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 搜索
                if (HandyInventoryUtil.isIndex(rawSlot, OPEN_CONFIG, "search")) {
                    // Search moves to the next WarpTypeEnum and resets to page 1, then redraws in
                    // place without opening a new inventory.
                    final WarpTypeEnum nextEnum = WarpTypeEnum.getNextEnum(handyInventory.getSearchType());
                    handyInventory.setSearchType(nextEnum.getType());
                    handyInventory.setPageNum(1);
                    OpenGui.getInstance().setInventoryData(handyInventory);
                    return;
                }
                // 自定义指令
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(OPEN_CONFIG, "custom");
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.chat("/"+command.trim()));
                    return;
                }
                // intMap gives the id drawn in each list slot. A slot with no entry ends the click
                // here.
                final Integer id = map.get(rawSlot);
                if (id == null) {
                    return;
                }
                // The id -1 is checked before any database lookup. It opens SelectGui with the
                // clicked slot number passed along with the current OpenParam.
                if (id == -1) {
                    final Inventory inventory = SelectGui.getInstance().createGui(player, openParam, rawSlot);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // The warp is looked up again at click time. If it no longer exists, the click is
                // ignored.
                final Optional<WarpPlayer> warpPlayerOptional = WarpPlayerService.getInstance().findById(id);
                if (!warpPlayerOptional.isPresent()) {
                    return;
                }
                final WarpPlayer warpPlayer = warpPlayerOptional.get();
                // 执行传送
                if (ClickType.LEFT.equals(event.getClick()) && WarpUtil.tpCheck(player, warpPlayer)) {
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), player::closeInventory);
                    WarpUtil.runTaskTp(player, warpPlayer);
                }
                // 执行点赞
                if (ClickType.RIGHT.equals(event.getClick())) {
                    final Inventory inventory = LikeGui.getInstance().createGui(player, id, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                }
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }
}
