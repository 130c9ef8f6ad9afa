/*
 * Handles the page where a player buys a new warp at their current position, paying with either
 * points or the Vault economy. A click on the point or vault slot runs checks off the main thread
 * (blocked world, per-player warp limit), then closes the page and asks for a name in chat. The
 * chat answer triggers create, which checks the name, charges the chosen currency and inserts the
 * row. The back slot rebuilds the list page with the parameters this page was opened with.
 */
package cn.galladex.warp.listener.gui;

import cn.galladex.warp.PlayerWarp;
import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.inventory.IHandyClickEvent;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.listener.WarpChatListener;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;
import cn.galladex.warp.util.WarpPermissionUtil;
import cn.galladex.warp.util.WarpUtil;

import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitRunnable;

import static cn.galladex.warp.util.ConfigUtil.CREATE_CONFIG;

/** 创建地标页面 */
public class WarpCreateClickEvent implements IHandyClickEvent {

    @Override
    public String guiType() {
        return GuiTypeEnum.CREATE.getType();
    }

    @Override
    public void rawSlotClick(HandyInventory handyInventory, InventoryClickEvent event) {
        int rawSlot = event.getRawSlot();
        Player player = handyInventory.getPlayer();
        // Captured from the page before the async task starts.
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        new BukkitRunnable() {
            @Override
            public void run() {
                if (HandyInventoryUtil.isIndex(rawSlot, CREATE_CONFIG, "back")) {
                    final Inventory inventory = OpenGui.getInstance().createGui(player, openParam);
                    Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), () -> player.openInventory(inventory));
                    return;
                }
                // point records which currency slot was hit; it is carried into the chat callback
                // to pick the price path and the payment method.
                boolean point = HandyInventoryUtil.isIndex(rawSlot, CREATE_CONFIG, "point");
                if (!point && !HandyInventoryUtil.isIndex(rawSlot, CREATE_CONFIG, "vault")) {
                    return;
                }
                // Worlds named in notWorld in the main config block creation, judged by where the
                // player stands at click time.
                if (ConfigUtil.CONFIG.getStringList("notWorld").contains(player.getWorld().getName())) {
                    MessageUtil.sendMessage(player, BaseUtil.getLangMsg("noWorldCreate"));
                    return;
                }
                // Limit check: with an allowed number of 3 and 3 warps already created under this
                // name, the click is refused.
                if (WarpPlayerService.getInstance().findCount(player.getName()) >= WarpPermissionUtil.getWarpNumber(player)) {
                    MessageUtil.sendMessage(player, CREATE_CONFIG.getString("warpNumberFailureMsg"));
                    return;
                }
                Bukkit.getScheduler().runTask(PlayerWarp.getInstance(), player::closeInventory);
                // Everything after this happens in the chat callback, on the chat event's thread.
                WarpChatListener.ask(player, CREATE_CONFIG.getString("nameMsg"), name -> create(player, point, name));
            }
        }.runTaskAsynchronously(PlayerWarp.getInstance());
    }

    /**
     * Runs with the typed name. The name is checked first, so a taken name costs nothing; payment
     * comes second; the row is inserted only after payment succeeds.
     */
    private void create(Player player, boolean point, String name) {
        if (WarpPlayerService.getInstance().findByName(name).isPresent()) {
            MessageUtil.sendMessage(player, CREATE_CONFIG.getString("nameOnlyFailureMsg").replace("${name}", name));
            return;
        }
        // The price is read from point.price or vault.price in the create config.
        int price = CREATE_CONFIG.getInt(point ? "point.price" : "vault.price");
        if (!(point ? PlayerPointsUtil.buy(player, price) : VaultUtil.buy(player, price))) {
            MessageUtil.sendMessage(player, CREATE_CONFIG.getString("noButton"));
            return;
        }
        WarpPlayer warpPlayer = new WarpPlayer();
        warpPlayer.setName(name);
        // New warps start as SHOP, the type that follows ALL.
        warpPlayer.setType(WarpTypeEnum.getNextEnum(WarpTypeEnum.ALL.getType()).getType());
        warpPlayer.setCreator(player.getName());
        warpPlayer.setCreateTime(new Date());
        // Teleport price, teleport count and heat start at zero; the top slot, expiry, description
        // and logo are left unset.
        warpPlayer.setPrice(0);
        warpPlayer.setTpNumber(0);
        warpPlayer.setThermalValue(0);
        // The default visibility comes from display in the main config.
        warpPlayer.setDisplay(ConfigUtil.CONFIG.getBoolean("display"));
        // The location is taken when the name is answered, not when the button was clicked.
        warpPlayer.setWarpLocation(WarpUtil.toLocationStr(player.getLocation()));
        WarpPlayerService.getInstance().add(warpPlayer);
        MessageUtil.sendMessage(player, CREATE_CONFIG.getString("createSucceedMsg").replace("${name}", name));
    }

}
