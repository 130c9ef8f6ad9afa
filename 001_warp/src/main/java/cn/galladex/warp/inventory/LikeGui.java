/*
 * Builds the rating page for one warp in an inventory of the LIKE gui type, with its title and
 * size read from the like config (54 slots by default). The player and the warp id are stored on
 * the HandyInventory. It places five star buttons, a back button and custom buttons from the
 * config. Other buttons draw their text from stored data: the player's own rating comes from
 * WarpLikePlayerService, whether the player has collected the warp comes from
 * WarpCollectionService, and the four paid ranking buttons get their price, balance and yes/no
 * text from replaceTopMap. Every lookup uses the stored id, so it must be set before
 * setInventoryData runs.
 */
package cn.galladex.warp.inventory;

import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.enter.WarpCollection;
import cn.galladex.warp.enter.WarpLikePlayer;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.PlayerPointsUtil;
import cn.galladex.warp.hook.VaultUtil;
import cn.galladex.warp.lib.core.MapUtil;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpCollectionService;
import cn.galladex.warp.service.WarpLikePlayerService;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * 地标评价页面
 *
 */
public class LikeGui {

    private LikeGui() {
    }

    private static final LikeGui INSTANCE = new LikeGui();

    public static LikeGui getInstance() {
        return INSTANCE;
    }

    /**
     * 打开 ui
     *
     * @param player    玩家
     * @param id        地标id
     * @param openParam 打开参数
     * @return Inventory
     */
    public Inventory createGui(Player player, Integer id, OpenParam openParam) {
        String title = ConfigUtil.LIKE_CONFIG.getString("title");
        int size = ConfigUtil.LIKE_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.LIKE.getType(), title, size);
        handyInventory.setPlayer(player);
        // All replace maps below read this id. An id that matches no warp leaves the four ranking
        // buttons with no replacement values.
        handyInventory.setId(id);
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
        handyInventory.setGuiType(GuiTypeEnum.LIKE.getType());
        this.setFunctionMenu(handyInventory);
    }

    /**
     * 功能菜单
     *
     * @param handyInventory 自定义容器对象
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        // The star buttons and back take no replacement map; only info, collection and the four
        // ranking buttons are filled from stored data.
        Inventory inventory = handyInventory.getInventory();
        // 一星
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "one");
        // 二星
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "two");
        // 三星
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "three");
        // 四星
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "four");
        // 五星
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "five");
        // 个人信息
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "info", this.replaceInfoMap(handyInventory));
        // 返回
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "back");
        // 金币排行
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "top", this.replaceTopMap(handyInventory, "top"));
        // 收藏
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "collection", this.replaceCollectionMap(handyInventory));
        // 脚印排行
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "stepOn", this.replaceTopMap(handyInventory, "stepOn"));
        // 点券的 排行
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "pointTop", this.replaceTopMap(handyInventory, "pointTop"));
        // 点券的 脚印排行
        HandyInventoryUtil.setButton(ConfigUtil.LIKE_CONFIG, inventory, "pointStepOn", this.replaceTopMap(handyInventory, "pointStepOn"));
        // 自定义按钮
        HandyInventoryUtil.setCustomButton(ConfigUtil.LIKE_CONFIG, handyInventory, "custom");
    }

    /**
     * 排行按钮 对应的 变量
     *
     * @param handyInventory 自定义容器对象
     * @param type           type
     * @return 变量
     */
    private Map<String, String> replaceTopMap(HandyInventory handyInventory, String type) {
        Player player = handyInventory.getPlayer();
        Optional<WarpPlayer> warpPlayerOptional = WarpPlayerService.getInstance().findById(handyInventory.getId());
        // With no matching warp an empty map is returned, so the ranking button gets no price,
        // balance, button or thermal value.
        if (!warpPlayerOptional.isPresent()) {
            return MapUtil.of();
        }
        HashMap<String, String> replaceMap = MapUtil.newHashMapWithExpectedSize(4);
        WarpPlayer warpPlayer = warpPlayerOptional.get();
        // 价格
        int price = ConfigUtil.LIKE_CONFIG.getInt(type + ".price", 0);
        replaceMap.put("price", String.valueOf(price));
        // 我的金额
        int money;
        // The two point rankings compare against the PlayerPoints balance; "top" and "stepOn"
        // compare against the Vault balance as an int.
        if ("pointTop".equals(type) || "pointStepOn".equals(type)) {
            money = PlayerPointsUtil.getPlayerPoints(player);
            replaceMap.put("myPrice", String.valueOf(money));
        } else {
            money = VaultUtil.getPlayerVaultToInt(player);
            replaceMap.put("myPrice", String.valueOf(money));
        }
        // 按钮
        String button = ConfigUtil.LIKE_CONFIG.getString("noButton");
        // The check is >=. For example, a price of 200 gives noButton with 150 points and
        // yesButton with exactly 200.
        if (money >= price) {
            button = ConfigUtil.LIKE_CONFIG.getString("yesButton");
        }
        replaceMap.put("button", button);
        // The warp's thermal value is added to every ranking button, whichever currency it uses.
        replaceMap.put("thermal_value", warpPlayer.getThermalValue().toString());
        return replaceMap;
    }

    /**
     * 个人信息
     *
     * @param handyInventory 自定义容器对象
     * @return replaceMap
     */
    private Map<String, String> replaceInfoMap(HandyInventory handyInventory) {
        // Looks up the viewer's own rating of this warp by warp id and player name. If there is
        // none, the config's noLike text is shown instead of a number.
        Optional<WarpLikePlayer> warpLikePlayerOptional = WarpLikePlayerService.getInstance().findByWarpIdAndPlayerName(handyInventory.getId(), handyInventory.getPlayer().getName());
        String like = ConfigUtil.LIKE_CONFIG.getString("noLike");
        if (warpLikePlayerOptional.isPresent()) {
            like = warpLikePlayerOptional.get().getLike().toString();
        }
        return MapUtil.of("like", like);
    }

    /**
     * 是否收藏
     *
     * @param handyInventory 自定义容器对象
     * @return replaceMap
     */
    private Map<String, String> replaceCollectionMap(HandyInventory handyInventory) {
        // The collection record is found by player name and warp id, not by UUID. Only whether a
        // record exists matters; its fields are not read.
        Optional<WarpCollection> warpCollectionOptional = WarpCollectionService.getInstance().findByPlayerName(handyInventory.getPlayer().getName(), handyInventory.getId());
        String collection = ConfigUtil.LIKE_CONFIG.getString("noCollection");
        if (warpCollectionOptional.isPresent()) {
            collection = ConfigUtil.LIKE_CONFIG.getString("yesCollection");
        }
        return MapUtil.of("collection", collection);
    }

}
