/*
 * Builds gui items: an item of a material given by name, its meta with attribute and enchant
 * tooltips hidden, and lore whose placeholder lines expand into several lines.
 */
package cn.galladex.warp.lib.util;

import cn.galladex.warp.lib.core.CollUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** 物品工具类 */
public class ItemStackUtil {

    /** A line holding ${k} for a key of map becomes one line per value (def for none); a null map leaves the lore. */
    public static List<String> loreBatchReplaceMap(List<String> loreList, Map<String, List<String>> map, String def) {
        // Without a map the same list instance comes back, not a copy.
        if (map == null) {
            return loreList;
        }
        // Keys are applied one after another to the previous result. Lore ["A", "- ${p}"] with p →
        // [x, y] becomes ["A", "- x", "- y"], and a line holding two keys with two values each
        // becomes four lines.
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String placeholder = "${" + entry.getKey() + "}";
            // A null or empty list still yields one line, with the placeholder replaced by def.
            List<String> values = CollUtil.isEmpty(entry.getValue()) ? List.of(def) : entry.getValue();
            List<String> expanded = new ArrayList<>();
            for (String lore : loreList) {
                if (lore.contains(placeholder)) {
                    values.forEach(value -> expanded.add(lore.replace(placeholder, value)));
                } else {
                    expanded.add(lore);
                }
            }
            loreList = expanded;
        }
        return loreList;
    }

    /** ItemStack of a Material name; blank or unknown gives GRASS_BLOCK. */
    public static ItemStack itemStackDeserialize(String materialName) {
        // A null name skips the lookup; both a null name and an unmatched one fall back to
        // GRASS_BLOCK.
        Material material = materialName == null ? null : Material.matchMaterial(materialName);
        return new ItemStack(material == null ? Material.GRASS_BLOCK : material);
    }

    public static ItemMeta getItemMeta(ItemStack itemStack) {
        return itemStack.getItemMeta();
    }

    public static void hideAttributes(ItemMeta itemMeta) {
        itemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
    }

    public static void hideEnchant(ItemMeta itemMeta) {
        itemMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    }
}
