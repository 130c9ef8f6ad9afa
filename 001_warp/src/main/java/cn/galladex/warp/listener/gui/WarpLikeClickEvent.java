/*
 * Handles clicks in the like menu for one warp. The click is matched against slot positions from
 * LIKE_CONFIG on an async task, and any new inventory is opened back on the main thread through
 * the scheduler. Checks run in a fixed order: back, custom command, collection, the four paid top
 * and step-on buttons, then the five rating slots. The first match returns. The paid buttons share
 * top(), which charges Vault money or PlayerPoints depending on the button key and then moves the
 * warp's thermal value by one. The warp id and the OpenParam used for going back both come from
 * the HandyInventory.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.enter.WarpLikePlayer;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.inventory.LikeGui;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpCollectionService;
import cn.galladex.warp.service.WarpLikePlayerService;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.LIKE_CONFIG;

public class WarpLikeClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.LIKE.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        // Slot, player, warp id and OpenParam are captured into locals before scheduling, so the
        // async task reads these instead of the event object.
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        Integer id = handyInventory.getId();
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        // Config lookups, service calls and purchases run off the main thread. Each openInventory
        // or chat call is passed back to the main thread with runTask.
        new BukkitRunnable() {
            @Override
            public void run() {
                // 返回
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "back")) {
                    final Inventory inventory = OpenGui.getInstance().createGui(player, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 自定义指令
                Map<Integer, String> custom = HandyInventoryUtil.getCustomButton(LIKE_CONFIG, "custom");
                // custom maps a slot number to a command string. A slot without an entry gets null
                // from get and is not treated as a command, so the click goes on to the next
                // checks.
                String command = custom.get(rawSlot);
                if (StrUtil.isNotEmpty(command)) {
                    // The trimmed command is sent as chat with a leading '/', so the server runs
                    // it as a command typed by the player.
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.chat("/"+command.trim()));
                    return;
                }
                // 收藏
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "collection")) {
                    // The like menu is rebuilt for the same warp after the collection call, so the
                    // player stays in this menu and sees its new state.
                    WarpCollectionService.getInstance().collection(player, id);
                    final Inventory inventory = LikeGui.getInstance().createGui(player, id, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // 付费置顶
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "top")) {
                    top(handyInventory, "top");
                    return;
                }
                // 付费踩
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "stepOn")) {
                    top(handyInventory, "stepOn");
                    return;
                }
                // 点券置顶
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "pointTop")) {
                    top(handyInventory, "pointTop");
                    return;
                }
                // 点券踩
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "pointStepOn")) {
                    top(handyInventory, "pointStepOn");
                    return;
                }
                // 评分
                final WarpLikePlayer warpLikePlayer = new WarpLikePlayer();
                warpLikePlayer.setWarpPlayerId(id);
                warpLikePlayer.setPlayerName(player.getName());
                warpLikePlayer.setPlayerUuid(player.getUniqueId().toString());
                // The rating keys are tested one after another without else. If two keys share a
                // slot, the later one wins; for example, a slot set for both four and five gives
                // 5.
                int like = 0;
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "one")) {
                    like = 1;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "two")) {
                    like = 2;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "three")) {
                    like = 3;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "four")) {
                    like = 4;
                }
                if (HandyInventoryUtil.isIndex(rawSlot, LIKE_CONFIG, "five")) {
                    like = 5;
                }
                // A click on no rating slot leaves like at 0 and ends here without saving,
                // messaging or reopening.
                if (like < 1) {
                    return;
                }
                warpLikePlayer.setLike(like);
                // After the rating is saved, the player is sent back to the main warp list, built
                // from the OpenParam this menu was opened with.
                WarpLikePlayerService.getInstance().add(warpLikePlayer);
                MessageUtil.sendMessage(player, ConfigUtil.LIKE_CONFIG.getString("likeSucceedMsg"));
                final Inventory inventory = OpenGui.getInstance().createGui(player, openParam);
                Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }

    /**
     * 置顶或踩
     *
     * @param handyInventory 数据
     * @param type           类型
     */
    private void top(HandyInventory handyInventory, String type) {
        final Player player = handyInventory.getPlayer();
        final Integer id = handyInventory.getId();
        final OpenParam openParam = (OpenParam) handyInventory.getObj();
        // The price key is the button key plus ".price", for example "stepOn.price". A missing key
        // charges 0.
        final int price = LIKE_CONFIG.getInt(type + ".price", 0);
        boolean rst = false;
        // Only pointTop and pointStepOn charge through PlayerPoints. Any other type, such as top
        // or stepOn, goes through Vault.
        if ("pointTop".equals(type) || "pointStepOn".equals(type)) {
            rst = PlayerPointsUtil.buy(player, price);
        } else {
            rst = VaultUtil.buy(player, price);
        }
        // A failed purchase sends the noButton message and leaves both the thermal value and the
        // open menu unchanged.
        if (!rst) {
            MessageUtil.sendMessage(player, LIKE_CONFIG.getString("noButton"));
            return;
        }
        // top and pointTop add one to the warp's thermal value; stepOn and pointStepOn subtract
        // one. For example, pointStepOn with a price of 10 buys with 10 points and then subtracts
        // 1.
        if ("top".equals(type) || "pointTop".equals(type)) {
            WarpPlayerService.getInstance().addThermalValue(id, 1);
        } else {
            WarpPlayerService.getInstance().subtractThermalValue(id, 1);
        }
        // The like menu is reopened for the same warp so the changed value is shown.
        final Inventory inventory = LikeGui.getInstance().createGui(player, id, openParam);
        Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
    }
}
