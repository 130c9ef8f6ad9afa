/*
 * Builds the paged chest menu that lists the viewing player's own warps, one item per warp, with
 * page, back, search and custom buttons around them. createGui makes a HandyInventory and stores
 * the player, the OpenParam and the ALL search type on it. setInventoryData then clears and
 * redraws the menu. setData queries one page of the player's warps, sized to the configured slot
 * list, and turns each warp into an item whose name and lore are filled in. It also records in the
 * inventory's int map which warp id sits in which slot, and setFunctionMenu then draws the
 * buttons.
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
 * 菜单gui
 *
 */
public class MeGui {
    /**
     * A private constructor, so INSTANCE is the only object and every caller shares it through
     * getInstance.
     */
    private MeGui () { }
    private static final MeGui INSTANCE = new MeGui();
    public static MeGui getInstance() {
        return INSTANCE;
    }

    /**
     * Title and size are read from ME_CONFIG, with size defaulting to 54. The search type here
     * always starts at ALL; the OpenParam is only stored on the inventory.
     */
    public Inventory createGui(Player player, OpenParam openParam) {
        String title = ConfigUtil.ME_CONFIG.getString("title");
        int size = ConfigUtil.ME_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.ME.getType(), title, size);
        handyInventory.setPlayer(player);
        handyInventory.setObj(openParam);
        handyInventory.setSearchType(WarpTypeEnum.ALL.getType());

        setInventoryData(handyInventory);

        return handyInventory.getInventory();
    }

    /**
     * 刷新菜单
     *
     * @param handyInventory handyInventory
     */
    public void setInventoryData(HandyInventory handyInventory) {
        // Order matters. The gui type is set and the inventory refreshed, then setData fills the
        // warp slots and only then are the buttons drawn. setData stores the page count on
        // handyInventory before the page buttons are built from it.
        handyInventory.setGuiType(GuiTypeEnum.ME.getType());
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        this.setData(handyInventory);
        this.setFunctionMenu(handyInventory);
    }

    /**
     * 设置显示部分数据
     *
     * @param handyInventory Inventory对象
     */
    private void setData(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();

        // Each number in this list is a slot that may hold a warp, and the page size equals the
        // slot count. The default therefore shows 10 warps per page.
        String guiIndexStr = ConfigUtil.ME_CONFIG.getString("warp.index", "20,21,22,23,24,29,30,31,32,33");
        List<Integer> guiIndexList = StrUtil.strToIntList(guiIndexStr);
        handyInventory.setPageSize(guiIndexList.size());
        // 数据
        Page<WarpPlayer> page = WarpPlayerService.getInstance().page(player.getName(), handyInventory.getPageNum(), handyInventory.getPageSize(), handyInventory.getSearchType(), null, null);
        // The page count is stored before the empty check, so the page buttons drawn afterwards
        // use this query's total even when the current page has no records.
        handyInventory.setPageCount(page.getTotal());
        List<WarpPlayer> records = page.getRecords();
        // On an empty page the warp slots stay empty, but the caller still draws the buttons.
        if (CollUtil.isEmpty(records)) {
            return;
        }
        String name = ConfigUtil.ME_CONFIG.getString("warp.name", "");
        List<String> loreList = ConfigUtil.ME_CONFIG.getStringList("warp.lore");
        // 临时存储
        Map<Integer, ItemStack> itemStackMap = new LinkedHashMap<>();
        for (WarpPlayer warpPlayer : records) {
            List<String> newLoreList = new ArrayList<>();
            // Only the ${warp_name} placeholder is replaced in the display name; the other keys
            // apply to the lore alone.
            String warpName = name.replace("${warp_name}", warpPlayer.getName());
            // 数据
            Map<String, String> replaceMap = this.replaceMap(warpPlayer);
            // 替换占位符
            for (String lore : loreList) {
                // Every ${key} in each lore line is swapped for its value from replaceMap. For
                // example, "Uses: ${tp_number}" becomes "Uses: 12" when tp_number maps to "12".
                for (String str : replaceMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceMap.get(str));
                }
                newLoreList.add(lore);
            }
            // A second pass fills the lore from the map that WarpUtil derives from the warp's
            // description, after the fixed keys are done.
            newLoreList = ItemStackUtil.loreBatchReplaceMap(newLoreList, WarpUtil.getDescriptionMap(warpPlayer.getDescription()), "");
            // The icon comes from the warp's stored serialized logo. Its name and lore then go
            // through PlaceholderAPI before color codes are translated.
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(warpPlayer.getLogoName());
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            itemMeta.setDisplayName(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, warpName)));
            itemMeta.setLore(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, newLoreList)));
            ItemStackUtil.hideAttributes(itemMeta);
            ItemStackUtil.hideEnchant(itemMeta);
            itemStack.setItemMeta(itemMeta);
            // The LinkedHashMap keeps the query order of records and is keyed by warp id, so two
            // records with the same id would leave a single entry.
            itemStackMap.put(warpPlayer.getId(), itemStack);
        }

        // 填充icon
        int i = 0;
        // The i-th item goes into the i-th configured slot. This requires the page to hold no more
        // records than guiIndexList has entries, which the page size set above is meant to ensure.
        for (Integer id : itemStackMap.keySet()) {
            Integer index = guiIndexList.get(i++);
            inventory.setItem(index, itemStackMap.get(id));
            // The slot-to-warp-id entry is what links a slot in this menu back to its warp.
            map.put(index, id);
        }
    }

    /**
     * 设置功能菜单
     *
     * @param handyInventory Inventory对象
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();

        // The page placeholders are built from the page number and page count that setData just
        // stored.
        Map<String, String> replacePageMap = HandyInventoryUtil.replacePageMap(handyInventory);
        HandyInventoryUtil.setButton(ConfigUtil.ME_CONFIG, inventory, "nextPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.ME_CONFIG, inventory, "previousPage", replacePageMap);
        HandyInventoryUtil.setButton(ConfigUtil.ME_CONFIG, inventory, "back");
        HandyInventoryUtil.setButton(ConfigUtil.ME_CONFIG, inventory, "search", this.replaceSearchMap(handyInventory));
        HandyInventoryUtil.setCustomButton(ConfigUtil.ME_CONFIG, handyInventory, "custom");
    }

    /**
     * Gives the search button the description of the current type and of the type that getNextEnum
     * returns after it, so the button can show both what is listed now and what a switch would
     * list.
     */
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
     * Builds the lore placeholders for one warp. The top_index, top_time and expiration_time
     * values become empty strings when null, and display takes the yesDisplay or noDisplay text
     * from ADMIN_CONFIG.
     */
    private Map<String, String> replaceMap(WarpPlayer warpPlayer) {
        HashMap<String, String> replaceMap = MapUtil.newHashMapWithExpectedSize(12);
        replaceMap.put("id", warpPlayer.getId().toString());
        replaceMap.put("name", warpPlayer.getName());
        replaceMap.put("warp_type", WarpTypeEnum.getDesc(warpPlayer.getType()));
        replaceMap.put("time", DateUtil.format(warpPlayer.getCreateTime(), "yyyy-MM-dd"));
        replaceMap.put("player", warpPlayer.getCreator());
        replaceMap.put("price", warpPlayer.getPrice().toString());
        replaceMap.put("tp_number", warpPlayer.getTpNumber().toString());
        replaceMap.put("thermal_value", warpPlayer.getThermalValue().toString());
        replaceMap.put("top_index", warpPlayer.getTopIndex() != null ? warpPlayer.getTopIndex().toString() : "");
        replaceMap.put("top_time", warpPlayer.getTopTime() != null ? DateUtil.format(warpPlayer.getTopTime(), "yyyy-MM-dd HH:mm:ss") : "");
        replaceMap.put("expiration_time", warpPlayer.getExpirationTime() != null ? DateUtil.format(warpPlayer.getExpirationTime(), "yyyy-MM-dd HH:mm:ss") : "");
        replaceMap.put("display", ConfigUtil.ADMIN_CONFIG.getString(warpPlayer.getDisplay() ? "yesDisplay" : "noDisplay"));

        StringBuilder likeStr = new StringBuilder();
        Integer likeNumber = WarpLikePlayerService.getInstance().findLikeByWarpId(warpPlayer.getId());
        String like = ConfigUtil.OPEN_CONFIG.getString("like");
        String dislike = ConfigUtil.OPEN_CONFIG.getString("dislike");
        // This builds a five-symbol rating bar: likeNumber "like" symbols, then the rest as
        // "dislike". For example, 3 likes give like,like,like,dislike,dislike. At 5 or more the
        // second loop does not run, so nothing pads the bar.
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
