/*
 * Handles clicks on the page where a creator manages one warp. Each click is resolved off the main
 * thread: the slot is matched to a button key from the admin config, the warp is reloaded by the
 * page's id, the button's configured price is charged, and then the action runs. Direct actions
 * write one column and redraw the page. Name, description and price instead close the page, ask in
 * chat, validate the answer and write it. Opening and closing inventories is scheduled back onto
 * the main thread.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.inventory.AdminGui;
import cn.galladex.warp.inventory.MeGui;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.listener.WarpChatListener;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.WarpUtil;

import java.util.List;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.ADMIN_CONFIG;
import static cn.galladex.warp.util.ConfigUtil.CREATE_CONFIG;

/** 地标管理页面, 有 price 的按钮先付款 */
public class WarpAdminClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.ADMIN.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        new BukkitRunnable() {
            @Override
            public void run() {
                // Keys are tried in this order and the first whose configured slot matches wins; a
                // slot that matches none does nothing. The same key names the config section, the
                // price path and, for the chat-edited fields, the database column.
                for (String key : List.of("back", "delete", "logo", "location", "name", "description", "price", "type", "display", "tp")) {
                    if (HandyInventoryUtil.isIndex(rawSlot, ADMIN_CONFIG, key)) {
                        // Reloads the warp by the page id so the action sees current data; if the
                        // warp has been deleted meanwhile, the click does nothing.
                        WarpPlayerService.getInstance().findById(handyInventory.getId()).ifPresent(warpPlayer -> click(handyInventory, warpPlayer, key));
                        return;
                    }
                }
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }

    /** 付款后执行按钮 key */
    private void click(HandyInventory handyInventory, WarpPlayer warpPlayer, String key) {
        Player player = handyInventory.getPlayer();
        // A missing or zero price means the button is free. The charge is taken at click time,
        // before any chat answer is given or checked, and it applies to back as well.
        int price = ADMIN_CONFIG.getInt(key + ".price");
        if (price > 0 && !VaultUtil.buy(player, price)) {
            MessageUtil.sendMessage(player, ADMIN_CONFIG.getString("noButton"));
            return;
        }
        switch (key) {
            // Returns to the creator's own list using the list parameters stored on this page.
            case "back" -> open(player, MeGui.getInstance().createGui(player, (OpenParam) handyInventory.getObj()));
            case "delete" -> {
                WarpPlayerService.getInstance().delete(warpPlayer.getId());
                open(player, MeGui.getInstance().createGui(player, (OpenParam) handyInventory.getObj()));
            }
            // Uses the material name of the item in the main hand; an empty hand gives AIR.
            case "logo" -> update(handyInventory, "logo_name", player.getInventory().getItemInMainHand().getType().name());
            case "location" -> update(handyInventory, "warp_location", WarpUtil.toLocationStr(player.getLocation()));
            // A name is only taken if no other warp has it; keeping the warp's own current name
            // passes because rows with the same id are filtered out.
            case "name" -> ask(handyInventory, key, name -> WarpPlayerService.getInstance().findByName(name).filter(other -> !other.getId().equals(warpPlayer.getId())).isPresent()
                    ? refuse(player, CREATE_CONFIG.getString("nameOnlyFailureMsg").replace("${name}", name)) : name);
            case "description" -> ask(handyInventory, key, description -> {
                int length = ADMIN_CONFIG.getInt("descriptionLength");
                if (description.length() > length) {
                    return refuse(player, ADMIN_CONFIG.getString("descriptionLengthFailureMsg").replace("${length}", String.valueOf(length)));
                }
                // Any text containing '&' or '§' is refused. This check runs after the length
                // check, so an over-long text gets the length message instead.
                return description.matches(".*[&§].*")
                        ? refuse(player, ADMIN_CONFIG.getString("descriptionFailureMsg").replace("${name}", description)) : description;
            });
            case "price" -> ask(handyInventory, key, text -> {
                // Allowing one to nine digits keeps parseInt from overflowing, since 999999999 is
                // below Integer.MAX_VALUE; signs, spaces and decimals are refused. With maxPrice
                // 1000, an answer of 1500 is refused and 1000 is accepted.
                if (!text.matches("\\d{1,9}")) {
                    return refuse(player, ADMIN_CONFIG.getString("priceFailureMsg"));
                }
                int maxPrice = ADMIN_CONFIG.getInt("maxPrice");
                return Integer.parseInt(text) > maxPrice
                        ? refuse(player, ADMIN_CONFIG.getString("maxPriceFailureMsg").replace("${price}", String.valueOf(maxPrice))) : Integer.valueOf(text);
            });
            // Cycles between SHOP and SCENERY and never lands on ALL.
            case "type" -> update(handyInventory, "type", WarpTypeEnum.getNotAllNextEnum(warpPlayer.getType()).getType());
            // Flips the value that was read when the click was handled.
            case "display" -> update(handyInventory, "display", !warpPlayer.getDisplay());
            case "tp" -> {
                if (WarpUtil.tpCheck(player, warpPlayer)) {
                    // The page is closed and the player teleported only after tpCheck passes; the
                    // close must run on the main thread.
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), player::closeInventory);
                    WarpUtil.runTaskTp(player, warpPlayer);
                }
            }
        }
    }

    /** 修改一个字段并刷新页面 */
    private void update(HandyInventory handyInventory, String column, Object value) {
        // column is a database column name; the chat-edited keys name, description and price are
        // passed straight through as columns.
        WarpPlayerService.getInstance().updateById(handyInventory.getId(), column, value);
        // Redraws the page in place from the stored HandyInventory.
        AdminGui.getInstance().setInventoryData(handyInventory);
    }

    /** 聊天栏询问 key 的新值, check 返回 null 为拒绝 */
    private void ask(HandyInventory handyInventory, String key, Function<String, Object> check) {
        Player player = handyInventory.getPlayer();
        // Closes the page so the player can type; the close is scheduled because this code runs
        // off the main thread.
        Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), player::closeInventory);
        WarpChatListener.ask(player, ADMIN_CONFIG.getString(key + "Msg"), answer -> {
            // check returns either the value to store, or null after refuse has already messaged
            // the player.
            Object value = check.apply(answer);
            if (value != null) {
                update(handyInventory, key, value);
                // Reopens the same inventory object rather than building a new page. On a refused
                // answer, the player is left with the page closed.
                open(player, handyInventory.getInventory());
            }
        });
    }

    /**
     * Returns null so that a ternary inside a check can both message the player and signal
     * rejection.
     */
    private Object refuse(Player player, String msg) {
        MessageUtil.sendMessage(player, msg);
        return null;
    }

    /** 主线程打开页面 */
    private void open(Player player, Inventory inventory) {
        // Needed because every caller runs either in the async click task or in a chat callback.
        Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
    }

}
