/*
 * Builds the warp creation inventory of the CREATE gui type, with its title and size read from the
 * create config (27 slots by default). It places a purchase button paid in PlayerPoints ("point"),
 * one paid through Vault ("vault") and a back button. replaceMap fills in each purchase button's
 * text: the price, the player's balance in that currency, how many more warps the player may
 * create, and a status text taken from the config.
 */
package cn.galladex.warp.inventory;

import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.lib.core.CollUtil;
import cn.galladex.warp.lib.core.MapUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;
import cn.galladex.warp.util.WarpPermissionUtil;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 传送点创建 gui
 *
 */
public class CreateGui {

    private CreateGui() {
    }

    private static final CreateGui INSTANCE = new CreateGui();

    public static CreateGui getInstance() {
        return INSTANCE;
    }

    /**
     * 打开创建页面
     *
     * @param player    玩家
     * @param openParam 传参
     * @return Inventory
     */
    public Inventory createGui(Player player, OpenParam openParam) {
        String title = ConfigUtil.CREATE_CONFIG.getString("title");
        int size = ConfigUtil.CREATE_CONFIG.getInt("size", 27);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.CREATE.getType(), title, size);
        handyInventory.setPlayer(player);
        handyInventory.setObj(openParam);
        this.setInventoryData(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置容器数据
     *
     * @param handyInventory 自定义容器对象
     */
    private void setInventoryData(HandyInventory handyInventory) {
        // The gui type is set on the HandyInventory before the buttons are placed.
        handyInventory.setGuiType(GuiTypeEnum.CREATE.getType());
        this.setFunctionMenu(handyInventory);
    }

    /**
     * 功能菜单
     *
     * @param handyInventory 自定义容器对象
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        // 设置
        HandyInventoryUtil.setButton(ConfigUtil.CREATE_CONFIG, inventory, "point", this.replaceMap(player, "point"));
        HandyInventoryUtil.setButton(ConfigUtil.CREATE_CONFIG, inventory, "vault", this.replaceMap(player, "vault"));
        HandyInventoryUtil.setButton(ConfigUtil.CREATE_CONFIG, inventory, "back");
    }

    /**
     * 购买按钮 对应的 变量
     *
     * @param player 玩家
     * @param type type
     * @return 变量
     */
    private Map<String, String> replaceMap(Player player, String type) {
        Map<String, String> map = MapUtil.newHashMapWithExpectedSize(4);
        String yesButton = ConfigUtil.CREATE_CONFIG.getString("yesButton");
        String button = ConfigUtil.CREATE_CONFIG.getString("noButton");
        int price = ConfigUtil.CREATE_CONFIG.getInt(type + ".price");
        int money;
        // Any type other than "point" is priced against the Vault balance.
        if ("point".equals(type)) {
            money = PlayerPointsUtil.getPlayerPoints(player);
            if(money >= price){
                button = yesButton;
            }
        } else {
            double playerVaultPrice = VaultUtil.getPlayerVault(player);
            // The balance shown is cut down to an int, but the check uses the full double. For
            // example, 49.9 against a price of 50 shows money 49 and keeps noButton.
            money = (int) playerVaultPrice;
            if(playerVaultPrice >= price){
                button = yesButton;
            }
        }
        map.put("price", String.valueOf(price));
        map.put("money", Integer.toString(money));
        // 剩余地标数量
        int warpNumber = WarpPermissionUtil.getWarpNumber(player);
        Integer count = WarpPlayerService.getInstance().findCount(player.getName());
        map.put("warpNumber", warpNumber >= count ? String.valueOf((warpNumber - count)) : "0");
        // noWorld
        List<String> notWorldList = ConfigUtil.CONFIG.getStringList("notWorld");
        // Standing in a world listed under notWorld overrides the balance result, so noWorldButton
        // is shown even when the player can pay.
        if (CollUtil.isNotEmpty(notWorldList) && notWorldList.contains(player.getWorld().getName())) {
            button = ConfigUtil.CREATE_CONFIG.getString("noWorldButton");
        }
        // 是否满足条件
        map.put("button", button);
        return map;
    }

}
