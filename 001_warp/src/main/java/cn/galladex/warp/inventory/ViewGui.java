/*
 * Builds the view menu, a paged list of warps that, unlike the select menu, is not filtered by
 * player name or search type. createGui makes a HandyInventory for the player and calls
 * setInventoryData. That method sets the GUI type, refreshes panes, fills one page of warp items
 * and then adds paging, back and pane buttons from the view config. The page count must be set by
 * setData before setFunctionMenu builds the paging text. Lore placeholders come from OpenGui's
 * replaceMap, and each warp's slot is recorded against its id in the inventory's int map.
 */
package cn.galladex.warp.inventory;

import cn.galladex.warp.constants.GuiTypeEnum;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.hook.PlaceholderApiUtil;
import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.db.enter.Page;
import cn.galladex.warp.lib.inventory.HandyInventory;
import cn.galladex.warp.lib.inventory.HandyInventoryUtil;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.ItemStackUtil;
import cn.galladex.warp.service.WarpPlayerService;
import cn.galladex.warp.util.ConfigUtil;
import cn.galladex.warp.util.WarpUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * @Description 查看
 **/
public class ViewGui {
    private ViewGui() {
    }

    private static final ViewGui INSTANCE = new ViewGui();

    public static ViewGui getInstance() {
        return INSTANCE;
    }

    public Inventory createGui(Player player) {
        String title = ConfigUtil.VIEW_CONFIG.getString("title");
        int size = ConfigUtil.VIEW_CONFIG.getInt("size", 54);
        HandyInventory handyInventory = new HandyInventory(GuiTypeEnum.VIEW.getType(), title, size);
        handyInventory.setPlayer(player);
        this.setInventoryData(handyInventory);
        return handyInventory.getInventory();
    }

    /**
     * This method is public and reads the page number from the HandyInventory, so it can redraw
     * the same inventory for another page.
     */
    public void setInventoryData(HandyInventory handyInventory) {
        // 防止点击item 时 gui type为空
        handyInventory.setGuiType(GuiTypeEnum.VIEW.getType());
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

        // The default slot list has ten entries, and their count sets both the page size and the
        // size of the page requested.
        String guiIndexStr = ConfigUtil.VIEW_CONFIG.getString("warp.index", "20,21,22,23,24,29,30,31,32,33");
        List<Integer> guiIndexList = StrUtil.strToIntList(guiIndexStr);
        // 总页大小
        handyInventory.setPageSize(guiIndexList.size());
        // 分页数据
        Page<WarpPlayer> page = WarpPlayerService.getInstance().page(handyInventory.getPageNum(), guiIndexList.size());
        // 分页总数
        handyInventory.setPageCount(page.getTotal());
        // 无数据
        if (page.getTotal() < 1) {
            return;
        }
        String name = ConfigUtil.VIEW_CONFIG.getString("warp.name", "");
        List<String> loreList = ConfigUtil.VIEW_CONFIG.getStringList("warp.lore");
        Map<Integer, ItemStack> itemStackMap = new LinkedHashMap<>();
        // 设置标题
        for (WarpPlayer warpPlayer : page.getRecords()) {
            List<String> newLoreList = new ArrayList<>();
            // Only ${warp_name} is replaced in the name; lore keys come from OpenGui, so
            // placeholders added there show up here as well.
            String warpName = name.replace("${warp_name}", warpPlayer.getName());
            Map<String, String> replaceMap = OpenGui.getInstance().replaceMap(warpPlayer);
            for (String lore : loreList) {
                for (String str : replaceMap.keySet()) {
                    lore = lore.replace("${" + str + "}", replaceMap.get(str));
                }
                newLoreList.add(lore);
            }
            // Description replacements run after the ${key} pass, on lore that already has the
            // warp fields filled in.
            newLoreList = ItemStackUtil.loreBatchReplaceMap(newLoreList, WarpUtil.getDescriptionMap(warpPlayer.getDescription()), "");
            ItemStack itemStack = ItemStackUtil.itemStackDeserialize(warpPlayer.getLogoName());
            ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
            // Placeholders resolve for the viewing player first, and colour codes are translated
            // after that.
            itemMeta.setDisplayName(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, warpName)));
            itemMeta.setLore(BaseUtil.replaceChatColor(PlaceholderApiUtil.set(player, newLoreList)));
            // 隐藏附魔属性
            ItemStackUtil.hideAttributes(itemMeta);
            ItemStackUtil.hideEnchant(itemMeta);
            itemStack.setItemMeta(itemMeta);
            itemStackMap.put(warpPlayer.getId(), itemStack);
        }
        // Slots are filled in record order. With the default list, the first two warps go to slots
        // 20 and 21, and intMap maps each of those slots to its warp id.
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
        // The paging text is built from the page size and count that setData stored just before.
        Inventory inventory = handyInventory.getInventory();
        // 替换分页文字
        Map<String, String> replacePageMap = HandyInventoryUtil.replacePageMap(handyInventory);
        // nextPage
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_CONFIG, inventory, "nextPage", replacePageMap);
        // previousPage
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_CONFIG, inventory, "previousPage", replacePageMap);
        // back
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_CONFIG, inventory, "back");
        // pane
        HandyInventoryUtil.setButton(ConfigUtil.VIEW_CONFIG, inventory, "pane");
    }
}
