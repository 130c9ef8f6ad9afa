/*
 * Builds the payment choice menu for one warp from the select config's title, size and buttons. It
 * shows a points button, a Vault money button, a payBack button and custom buttons. The warp id is
 * stored as the HandyInventory's search type string, next to the open parameters and slot, so all
 * of them travel with the inventory. Each pay button shows the configured price, the player's
 * current balance and the yes or no button text, chosen by whether that balance covers the price.
 */
package cn.galladex.warp.inventory;

import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.lib.core.MapUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.util.ConfigUtil;

import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * @Description 购买选择菜单
 **/
public class SelectPayGui {
    private SelectPayGui() {
    }

    private static final SelectPayGui INSTANCE = new SelectPayGui();

    public static SelectPayGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player, OpenParam openParam, Integer rawSlot, Integer id) {
        String title = ConfigUtil.SELECT_CONFIG.getString("title");
        int size = ConfigUtil.SELECT_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.SELECT_PAY.getType(), title, size);
        handyInventory.setPlayer(player);
        // 给一个自定义对象
        handyInventory.setObj(openParam);
        handyInventory.setId(rawSlot);
        // The warp id is kept as a string in the search type field, because this menu has no
        // search of its own.
        handyInventory.setSearchType(String.valueOf(id));
        this.setInventoryData(handyInventory);
        return handyInventory.getInventory();
    }

    private void setInventoryData(HandyInventory handyInventory) {
        // 防止点击item 时 gui type为空
        handyInventory.setGuiType(GuiTypeEnum.SELECT_PAY.getType());
        // 设置功能菜单
        this.setFunctionMenu(handyInventory);
    }

    /**
     * 设置功能菜单
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        // point
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "point", this.replaceMap(player, "point"));
        // vault
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "vault", this.replaceMap(player, "vault"));
        // payBack
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "payBack");
        // 自定义按钮
        HandyInventoryUtil.setCustomButton(ConfigUtil.SELECT_CONFIG, handyInventory, "custom");
    }

    /**
     * The price is read from "<type>.price", for example "point.price". Any type other than
     * "point" is treated as Vault money.
     */
    private Map<String, String> replaceMap(Player player, String type) {
        Map<String, String> map = MapUtil.newHashMapWithExpectedSize(3);
        String yes = ConfigUtil.SELECT_CONFIG.getString("yesButton");
        String button = ConfigUtil.SELECT_CONFIG.getString("noButton");
        int price = ConfigUtil.SELECT_CONFIG.getInt(type + ".price");
        int money;
        if ("point".equals(type)) {
            // Points are whole numbers, so they are compared to the price directly.
            money = PlayerPointsUtil.getPlayerPoints(player);
            if (money >= price) {
                button = yes;
            }
        } else {
            double playerVault = VaultUtil.getPlayerVault(player);
            // The Vault balance is compared as a double but shown truncated. For example, with a
            // price of 100, a balance of 99.9 displays "99" with noButton, and a balance of 100.5
            // displays "100" with yesButton.
            money = (int) playerVault;
            if (playerVault >= price) {
                button = yes;
            }
        }
        map.put("price", String.valueOf(price));
        map.put("money", Integer.toString(money));
        map.put("button", button);
        return map;
    }
}
