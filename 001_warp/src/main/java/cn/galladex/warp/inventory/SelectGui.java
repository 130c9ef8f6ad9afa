/*
 * Builds the select menu, a paged chest inventory that lists warps for one player. Each warp is
 * shown as an item made from its stored logo, with a name and lore filled from select-config
 * templates. createGui stores the player, the open parameters, the given slot and the ALL search
 * type on a new HandyInventory, then calls setInventoryData. setInventoryData is public and reads
 * page number and search type back from that HandyInventory, so it can rebuild the same inventory
 * in place. setData places one page of warps and maps each slot to its warp id; setFunctionMenu
 * then adds the paging, back, search and custom buttons.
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
 * @Description 传送点
 **/
public class SelectGui {
    private SelectGui() {
    }

    /**
     * Eagerly created single instance; the private constructor means getInstance is the only way
     * to obtain one.
     */
    private static final SelectGui INSTANCE = new SelectGui();

    public static SelectGui getInstance() {
        return INSTANCE;
    }

    /**
     * The size falls back to 54 when the config has no "size" entry. The returned Inventory is the
     * one owned by the new HandyInventory, so the state stored on it stays tied to this view.
     */
    public Inventory createGui(Player player, OpenParam openParam, Integer rawSlot) {
        String title = ConfigUtil.SELECT_CONFIG.getString("title");
        int size = ConfigUtil.SELECT_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.SELECT.getType(), title, size);
        handyInventory.setPlayer(player);
        // 给一个自定义对象
        handyInventory.setObj(openParam);
        handyInventory.setId(rawSlot);
        // 搜索类型
        handyInventory.setSearchType(WarpTypeEnum.ALL.getType());
        this.setInventoryData(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * Order matters here. The GUI type is set first so clicks always see it. Stale panes are
     * cleared next. setData then stores the page size and count before the menu builds its paging
     * text from handyInventory.
     */
    public void setInventoryData(HandyInventory handyInventory) {
        // 防止点击item 时 gui type为空
        handyInventory.setGuiType(GuiTypeEnum.SELECT.getType());
        // 刷新paneList
        HandyInventoryUtil.refreshInventory(handyInventory.getInventory());
        // 设置首页数据
        this.setData(handyInventory);
        // 设置功能菜单
        this.setFunctionMenu(handyInventory);
    }

    /**
     * 设置数据
     *
     * @param handyInventory /
     */
    private void setData(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        Player player = handyInventory.getPlayer();
        Map<Integer, Integer> map = handyInventory.getIntMap();

        // Comma-separated slot numbers where warp items go. The default gives ten slots, so a page
        // holds at most ten warps unless the config lists more.
        String guiIndexStr = ConfigUtil.SELECT_CONFIG.getString("warp.index", "20,21,22,23,24,29,30,31,32,33");
        // The slot count doubles as the page size, so adding or removing slots in the config
        // changes how many warps each page requests.
        List<Integer> guiIndexList = StrUtil.strToIntList(guiIndexStr);
        // 总页大小
        handyInventory.setPageSize(guiIndexList.size());
        // 分页数据
        Page<WarpPlayer> page = WarpPlayerService.getInstance().page(player.getName(),
                handyInventory.getPageNum(),
                handyInventory.getPageSize(),
                handyInventory.getSearchType(),
                null,
                null);
        // 分页总数
        handyInventory.setPageCount(page.getTotal());
        List<WarpPlayer> records = page.getRecords();
        // With no records the method returns after the page count is already set, so the menu
        // still builds its paging text while the warp slots stay empty.
        if (CollUtil.isEmpty(records)) {
            return;
        }
        String name = ConfigUtil.SELECT_CONFIG.getString("warp.name", "");
        List<String> loreList = ConfigUtil.SELECT_CONFIG.getStringList("warp.lore");
        Map<Integer, ItemStack> itemStackMap = new LinkedHashMap<>();
        // 设置标题
        for (WarpPlayer warpPlayer : records) {
            List<String> newLoreList = new ArrayList<>();
            // Only ${warp_name} is substituted in the name template; the other placeholders apply
            // to lore alone.
            String warpName = name.replace("${warp_name}", warpPlayer.getName());
            Map<String, String> replaceMap = this.replaceMap(warpPlayer);
            // Every ${key} from replaceMap is replaced in every lore line. For example, "Price:
            // ${price}" becomes "Price: 50" for a warp whose price is 50.
            for (String lore : loreList) {
                for (String str : replaceMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceMap.get(str));
                }
                newLoreList.add(lore);
            }
            // This runs after the key loop, so description-based replacements act on lore that
            // already has the warp fields filled in.
            newLoreList = ItemStackUtil.loreBatchReplaceMap(newLoreList, WarpUtil.getDescriptionMap(warpPlayer.getDescription()), "");
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(warpPlayer.getLogoName());
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            // PlaceholderAPI placeholders are resolved against the viewing player before colour
            // codes are translated, for both the name and the lore.
            itemMeta.setDisplayName(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, warpName)));
            itemMeta.setLore(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, newLoreList)));
            // 隐藏附魔属性
            ItemStackUtil.hideAttributes(itemMeta);
            ItemStackUtil.hideEnchant(itemMeta);
            itemStack.setItemMeta(itemMeta);
            // A LinkedHashMap keeps the records' order for the slot assignment below; a repeated
            // warp id would keep only its last item.
            itemStackMap.put(warpPlayer.getId(), itemStack);
        }
        // Items fill the configured slots in order. With the default slots, warps 7 and 9 land in
        // slots 20 and 21, and intMap becomes {20=7, 21=9}, which is how a slot leads back to its
        // warp id.
        int i = 0;
        for (Integer id : itemStackMap.keySet()) {
            Integer index = guiIndexList.get(i++);
            inventory.setItem(index, itemStackMap.get(id));
            // 保存传送点id
            map.put(index, id);
        }
    }

    /**
     * 设置功能菜单
     */
    private void setFunctionMenu(HandyInventory handyInventory) {
        Inventory inventory = handyInventory.getInventory();
        // 替换分页文字
        Map<String, String> replacePageMap = HandyInventoryUtil.replacePageMap(handyInventory);
        // nextPage
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "nextPage", replacePageMap);
        // previousPage
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "previousPage", replacePageMap);
        // back
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "back");
        // 搜索
        HandyInventoryUtil.setButton(ConfigUtil.SELECT_CONFIG, inventory, "search", this.replaceSearchMap(handyInventory));
        // 自定义按钮
        HandyInventoryUtil.setCustomButton(ConfigUtil.SELECT_CONFIG, handyInventory, "custom");
    }

    /**
     * 搜索替换map
     *
     * @return map
     */
    private Map<String, String> replaceSearchMap(HandyInventory handyInventory) {
        // type shows the description of the current filter, and nextType shows the one getNextEnum
        // returns, so the search button can name both.
        String searchType = handyInventory.getSearchType();
        WarpTypeEnum searchTypeEnum = WarpTypeEnum.getEnum(searchType);
        WarpTypeEnum nextEnum = WarpTypeEnum.getNextEnum(searchType);
        Map<String, String> map = MapUtil.newHashMapWithExpectedSize(2);
        map.put("type", WarpTypeEnum.getDesc(searchTypeEnum));
        map.put("nextType", WarpTypeEnum.getDesc(nextEnum));
        return map;
    }

    /**
     * 构建替换map
     *
     * @param warpPlayer warpPlayer
     * @return map
     */
    private Map<String, String> replaceMap(WarpPlayer warpPlayer) {
        // Builds the ${key} values for one warp's lore: id, name, type description, creation date
        // as yyyy-MM-dd, creator, price, teleport count, thermal value, display text and like bar.
        HashMap<String, String> replaceMap = MapUtil.newHashMapWithExpectedSize(9);
        replaceMap.put("id", warpPlayer.getId().toString());
        replaceMap.put("name", warpPlayer.getName());
        replaceMap.put("warp_type", WarpTypeEnum.getDesc(warpPlayer.getType()));
        replaceMap.put("time", DateUtil.format(warpPlayer.getCreateTime(), "yyyy-MM-dd"));
        replaceMap.put("player", warpPlayer.getCreator());
        replaceMap.put("price", warpPlayer.getPrice().toString());
        replaceMap.put("tp_number", warpPlayer.getTpNumber().toString());
        replaceMap.put("thermal_value", warpPlayer.getThermalValue().toString());
        // The display flag picks the yesDisplay or noDisplay text from the admin config.
        replaceMap.put("display", ConfigUtil.ADMIN_CONFIG.getString(warpPlayer.getDisplay() ? "yesDisplay" : "noDisplay"));
        StringBuilder likeStr = new StringBuilder();
        // 好评数
        Integer likeNumber = WarpLikePlayerService.getInstance().findLikeByWarpId(warpPlayer.getId());
        String like = ConfigUtil.OPEN_CONFIG.getString("like");
        String dislike = ConfigUtil.OPEN_CONFIG.getString("dislike");
        // The bar shows the like count as like symbols and fills the rest up to five with dislike
        // symbols. For example, a count of 3 gives three like strings followed by two dislike
        // strings. A count above 5 gives like strings only, because the second loop then runs zero
        // times.
        for (int i = 0; i < likeNumber; i++) {
            likeStr.append(like);
        }
        for (int i = 0; i < 5 - likeNumber; i++) {
            likeStr.append(dislike);
        }
        replaceMap.put("like", likeStr.toString());
        return replaceMap;
    }
}
