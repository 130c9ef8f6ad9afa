/*
 * Builds the public warp browser menu, which shows either every warp or only the warps the player
 * has collected, depending on the OpenParam. createGui picks the title from the collection flag,
 * seeds the search type from the OpenParam, and has setInventoryData clear and redraw the menu.
 * setData pages warps into the configured slots, and setFunctionMenu draws the buttons and then
 * the leaderboard through setTopButton. Both paths build warp items with getWarpItem and record
 * each slot's warp id in the inventory's int map; leaderboard slots get -1 until a warp fills
 * them.
 */
package cn.galladex.warp.inventory;

import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.PlaceholderApiUtil;
import cn.galladex.warp.lib.core.CollUtil;
import cn.galladex.warp.lib.core.DateUtil;
import cn.galladex.warp.lib.core.MapUtil;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.db.enter.Page;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.ItemStackUtil;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.service.WarpCollectionService;
import cn.galladex.warp.service.WarpLikePlayerService;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;
import cn.galladex.warp.util.WarpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * 自由传送点
 *
 */
public class OpenGui {
    /**
     * A private constructor, so the INSTANCE singleton is the only object.
     */
    private OpenGui() {

    }

    private static final OpenGui INSTANCE = new OpenGui();

    public static OpenGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player, OpenParam openParam) {
        // Collection mode and the normal view use different title keys in OPEN_CONFIG.
        String title = ConfigUtil.OPEN_CONFIG.getString(openParam.getIsCollection() ? "collectionTitle" : "title");
        int size = ConfigUtil.OPEN_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.OPEN.getType(), title, size);
        handyInventory.setPlayer(player);
        handyInventory.setObj(openParam);
        // Unlike the personal menu, the starting search type comes from the caller's OpenParam.
        handyInventory.setSearchType(openParam.getSearchType());
        this.setInventoryData(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * 刷新背包
     *
     * @param handyInventory Inventory对象
     */
    public void setInventoryData(HandyInventory handyInventory) {
        // Order matters. The gui type is set and the inventory refreshed before slots are filled.
        // setData stores the page count before setFunctionMenu builds page buttons. setTopButton
        // runs last, so its items overwrite any warp slot they share.
        handyInventory.setGuiType(GuiTypeEnum.OPEN.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        setData(handyInventory);
        setFunctionMenu(handyInventory);
    }

    /**
     * 设置显示部分数据
     */
    private void setData(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        Player player = handyInventory.getPlayer();
        // The OpenParam stored by createGui is read back here to learn whether collection mode is
        // on.
        OpenParam openParam = (OpenParam) handyInventory.getObj();

        // 收藏
        List<Integer> collectionIds = new ArrayList<>();
        // In collection mode a player with no collected warps leaves the method at once. The page
        // count is not updated then and keeps whatever value the inventory already held, and the
        // buttons are still drawn.
        if (openParam.getIsCollection()) {
            collectionIds = WarpCollectionService.getInstance().findByPlayerName(player.getName());
            if (CollUtil.isEmpty(collectionIds)) {
                return;
            }
        }
        String guiIndexStr = ConfigUtil.OPEN_CONFIG.getString("warp.index", "20,21,22,23,24,29,30,31,32,33");
        List<Integer> guiIndexList = StrUtil.strToIntList(guiIndexStr);
        handyInventory.setPageSize(guiIndexList.size());
        // 数据
        Page<WarpPlayer> page = WarpPlayerService.getInstance().page(handyInventory.getPageNum(), guiIndexList.size(), handyInventory.getSearchType(), collectionIds);
        // The page count is stored before the empty-records check, so the page buttons read this
        // total.
        handyInventory.setPageCount(page.getTotal());
        List<WarpPlayer> records = page.getRecords();
        if (CollUtil.isEmpty(records)) {
            return;
        }
        // 临时存储
        Map<Integer, ItemStack> itemStackMap = new LinkedHashMap<>();
        // Items are built in query order and keyed by warp id, and the loop below then places them
        // slot by slot in that order.
        for (WarpPlayer warpPlayer : records) {
            ItemStack itemStack = this.getWarpItem(player, warpPlayer);
            itemStackMap.put(warpPlayer.getId(), itemStack);
        }

        // 填充icon
        int i = 0;
        // The i-th record fills the i-th configured slot, so the record count must not exceed the
        // slot list size.
        for (Integer id : itemStackMap.keySet()) {
            Integer index = guiIndexList.get(i++);
            inventory.setItem(index, itemStackMap.get(id));
            map.put(index, id);
        }
    }

    /**
     * 设置功能菜单
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        // 上下页功能
        Map<String, String> replacePageMap = HandyInventoryUtil.replacePageMap(handyInventory);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, "nextPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, "previousPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, "create");
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, "me");
        OpenParam openParam = (OpenParam) handyInventory.getObj();
        // The toggle button offers the other view: "all" while in collection mode and "collection"
        // otherwise.
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, openParam.getIsCollection() ? "all" : "collection");
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, "search", this.replaceSearchMap(handyInventory));
        HandyInventoryUtil.setCustomButton(ConfigUtil.OPEN_CONFIG, handyInventory, "custom");

        // 排行榜
        setTopButton(handyInventory);
    }

    /**
     * 设置排行榜
     *
     * @param handyInventory Inventory对象
     */
    private void setTopButton(HandyInventory handyInventory) {
        // Draws the top button and, when top.enable is true, fills the leaderboard slots with the
        // warps ranked at those positions.
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();
        // The top button is set before the enable check, so it appears even when the leaderboard
        // is off.
        HandyInventoryUtil.setButton(ConfigUtil.OPEN_CONFIG, inventory, "top");
        if (!ConfigUtil.OPEN_CONFIG.getBoolean("top.enable")) {
            return;
        }
        // 禁用gui格子
        String topIndex = ConfigUtil.OPEN_CONFIG.getString("top.index");
        List<Integer> indexList = StrUtil.strToIntList(topIndex);
        // Every leaderboard slot is first mapped to -1, so a rank with no warp still has an entry
        // that matches no warp id.
        for (Integer index : indexList) {
            map.put(index, -1);
        }
        // 数据
        Map<Integer, WarpPlayer> warpPlayerMap = WarpPlayerService.getInstance().findByTopIndexList(indexList);
        if (warpPlayerMap.isEmpty()) {
            return;
        }
        for (Integer index : warpPlayerMap.keySet()) {
            WarpPlayer warpPlayer = warpPlayerMap.get(index);
            ItemStack itemStack = this.getWarpItem(player, warpPlayer);
            inventory.setItem(index, itemStack);
            // Replaces the -1 placeholder with the real warp id for each filled rank.
            map.put(index, warpPlayer.getId());
        }
    }

    /**
     * Reads the name and lore templates from OPEN_CONFIG on every call. It replaces ${warp_name}
     * in the name and the replaceMap keys in the lore, then the description placeholders, and
     * finally applies PlaceholderAPI, color codes and hidden attributes and enchants to an item
     * built from the serialized logo.
     */
    private ItemStack getWarpItem(Player player, WarpPlayer warpPlayer) {
        String name = ConfigUtil.OPEN_CONFIG.getString("warp.name", "");
        List<String> loreList = ConfigUtil.OPEN_CONFIG.getStringList("warp.lore");
        List<String> newLoreList = new ArrayList<>();
        String warpName = name.replace("${warp_name}", warpPlayer.getName());
        // 数据
        Map<String, String> replaceMap = this.replaceMap(warpPlayer);
        // 替换占位符
        for (String lore : loreList) {
            for (String str : replaceMap.keySet()) {
                lore = lore.replace("${" + str + "}", replaceMap.get(str));
            }
            newLoreList.add(lore);
        }
        newLoreList = ItemStackUtil.loreBatchReplaceMap(newLoreList, WarpUtil.getDescriptionMap(warpPlayer.getDescription()), "");
        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(warpPlayer.getLogoName());
        // 增加物品属性
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, warpName)));
        itemMeta.setLore(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, newLoreList)));
        ItemStackUtil.hideAttributes(itemMeta);
        ItemStackUtil.hideEnchant(itemMeta);
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    private Map<String, String> replaceSearchMap(HandyInventory handyInventory) {
        String searchType = handyInventory.getSearchType();
        WarpTypeEnum searchTypeEnum = WarpTypeEnum.getEnum(searchType);
        WarpTypeEnum nextEnum = WarpTypeEnum.getNextEnum(searchType);
        Map<String, String> map = MapUtil.newHashMapWithExpectedSize(2);
        map.put("type", WarpTypeEnum.getDesc(searchTypeEnum));
        map.put("nextType", WarpTypeEnum.getDesc(nextEnum));
        return map;
    }

    /**
     * Has fewer keys than the personal menu's version: there is no top_index, top_time or display,
     * and expiration_time is always formatted with date and time.
     */
    public Map<String, String> replaceMap(WarpPlayer warpPlayer) {
        HashMap<String, String> replaceMap = MapUtil.newHashMapWithExpectedSize(9);
        replaceMap.put("id", warpPlayer.getId().toString());
        replaceMap.put("name", warpPlayer.getName());
        replaceMap.put("warp_type", WarpTypeEnum.getDesc(warpPlayer.getType()));
        replaceMap.put("time", DateUtil.format(warpPlayer.getCreateTime(), "yyyy-MM-dd"));
        replaceMap.put("player", warpPlayer.getCreator());
        replaceMap.put("price", warpPlayer.getPrice().toString());
        replaceMap.put("tp_number", warpPlayer.getTpNumber().toString());
        replaceMap.put("thermal_value", warpPlayer.getThermalValue().toString());
        replaceMap.put("expiration_time", DateUtil.format(warpPlayer.getExpirationTime(), "yyyy-MM-dd HH:mm:ss"));

        StringBuilder likeStr = new StringBuilder();
        Integer likeNumber = WarpLikePlayerService.getInstance().findLikeByWarpId(warpPlayer.getId());
        String like = ConfigUtil.OPEN_CONFIG.getString("like");
        String dislike = ConfigUtil.OPEN_CONFIG.getString("dislike");
        // This builds the same five-symbol bar: for example, 2 likes give two "like" symbols
        // followed by three "dislike" symbols, both read from OPEN_CONFIG.
        for (int i=0; i < likeNumber; i++) {
            likeStr.append(like);
        }
        for (int i=0; i < 5 - likeNumber; i++) {
            likeStr.append(dislike);
        }
        replaceMap.put("like", likeStr.toString());
        return replaceMap;
    }

}
