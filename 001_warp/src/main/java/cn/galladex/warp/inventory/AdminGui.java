/*
 * Builds the admin inventory for one warp. createGui makes a HandyInventory of the ADMIN gui type,
 * with its title and size read from the admin config (54 slots by default), and stores the player,
 * the warp id and the open parameters on it before it is filled. setInventoryData refreshes the
 * inventory through HandyInventoryUtil and then places every button, so it can also be run again
 * on an existing HandyInventory to redraw it. Each button's text comes from getReplaceMap, which
 * combines the warp's stored fields with the viewer's Vault balance.
 */
package cn.galladex.warp.inventory;

import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.PlaceholderApiUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.lib.core.MapUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;
import cn.galladex.warp.util.WarpUtil;

import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 管理员管理页面
 *
 */
public class AdminGui {

    /**
     * The constructor is private, so every caller shares the single INSTANCE through getInstance.
     */
    private AdminGui() {
    }

    private static final AdminGui INSTANCE = new AdminGui();

    public static AdminGui getInstance() {
        return INSTANCE;
    }

    /**
     * 打开管理员 ui
     *
     * @param player    玩家
     * @param id        地标id
     * @param openParam 打开参数
     * @return Inventory
     */
    public Inventory createGui(Player player, Integer id, OpenParam openParam) {
        String title = ConfigUtil.ADMIN_CONFIG.getString("title");
        int size = ConfigUtil.ADMIN_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.ADMIN.getType(), title, size);
        handyInventory.setPlayer(player);
        // The warp id has to be set before setInventoryData, because setFunctionMenu looks the
        // warp up by this id.
        handyInventory.setId(id);
        handyInventory.setObj(openParam);
        setInventoryData(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 设置容器数据
     *
     * @param handyInventory 自定义容器对象
     */
    public void setInventoryData(HandyInventory handyInventory) {
        handyInventory.setGuiType(GuiTypeEnum.ADMIN.getType());
        // The refresh runs before setFunctionMenu, so a redraw places its buttons into the
        // refreshed inventory.
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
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
        Optional<WarpPlayer> warpPlayerOptional = WarpPlayerService.getInstance().findById(handyInventory.getId());
        // If the id matches no warp, this method places no buttons, not even delete, back or tp.
        if (!warpPlayerOptional.isPresent()) {
            return;
        }
        WarpPlayer warpPlayer = warpPlayerOptional.get();
        // 删除
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "delete");
        // 图标
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "logo", this.getReplaceMap(warpPlayer, player, "logo"));
        // 位置
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "location", this.getReplaceMap(warpPlayer, player, "location"));
        // 名称
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "name", this.getReplaceMap(warpPlayer, player, "name"));
        // 描述
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "description", this.getReplaceMap(warpPlayer, player, "description"),
                WarpUtil.getDescriptionMap(warpPlayer.getDescription()));
        // 价格
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "price", this.getReplaceMap(warpPlayer, player, "price"));
        // 类型
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "type", this.getReplaceMap(warpPlayer, player, "type"));
        // 显示
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "display", this.getReplaceMap(warpPlayer, player, "display"));
        // 返回
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "back");
        // 传送
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "tp");
        // 分割
        HandyInventoryUtil.setButton(ConfigUtil.ADMIN_CONFIG, inventory, "pane");
    }

    /**
     * 获取替换文本的 map
     *
     * @param warpPlayer 地标
     * @param player     玩家
     * @param type       按钮 key
     * @return map
     */
    private Map<String, String> getReplaceMap(WarpPlayer warpPlayer, Player player, String type) {
        // Every button gets the same nine keys. The type argument only chooses which price is read
        // from the config, under type + ".price", with 0 as the default.
        Map<String, String> map = MapUtil.newHashMapWithExpectedSize(9);
        map.put("name", PlaceholderApiUtil.set(player, warpPlayer.getName()));
        // 价格
        int price = ConfigUtil.ADMIN_CONFIG.getInt(type + ".price", 0);
        map.put("price", String.valueOf(price));
        // 我的金额
        double playerPrice = VaultUtil.getPlayerVault(player);
        // The balance shown is cut down to an int, but the yes/no choice below compares the full
        // double. For example, a price of 100 against a balance of 99.7 shows myPrice 99 and picks
        // noButton.
        map.put("myPrice", String.valueOf((int) playerPrice));
        // 按钮
        String button = ConfigUtil.ADMIN_CONFIG.getString(playerPrice >= price ? "yesButton" : "noButton");
        map.put("button", button);
        // 位置
        map.put("location", WarpUtil.getLocationDesc(warpPlayer.getWarpLocation()));
        // 传送价格
        map.put("warpPrice", warpPlayer.getPrice().toString());
        // 类型
        map.put("type", WarpTypeEnum.getDesc(warpPlayer.getType()));
        // 显示
        map.put("display", ConfigUtil.ADMIN_CONFIG.getString(warpPlayer.getDisplay() ? "yesDisplay" : "noDisplay"));
        // 下一个类型
        map.put("nextType", WarpTypeEnum.getDesc(WarpTypeEnum.getNotAllNextEnum(warpPlayer.getType())));
        return map;
    }

}
