/*
 * Turns the button sections of a gui config into items placed in inventory slots, and tells which
 * slots a button covers. setButton reads one section, fills placeholders, builds and decorates the
 * item, and copies it into every slot of its index. setCustomButton and getCustomButton walk the
 * children of a key; the first draws them and the second maps their slots to commands for click
 * handling. Each button section is read through getEnabledSection, so a missing or disabled one
 * draws nothing and matches no slot.
 */
package cn.galladex.warp.lib.inventory;

import cn.galladex.warp.lib.core.StrUtil;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.ItemStackUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Buttons of a gui yml: enable (default true), index (a slot or "11,12,13"), material, name, lore,
 * isEnchant, custom-model-data, and command for custom buttons.
 */
public class HandyInventoryUtil {

    /** Clears every slot and a HandyInventory's slot → id map. */
    public static void refreshInventory(Inventory inventory) {
        inventory.clear();
        if (inventory.getHolder() instanceof HandyInventory handyInventory) {
            // Clearing the map drops slot → id entries of the previous page, which would otherwise
            // resolve clicks on emptied or redrawn slots.
            handyInventory.getIntMap().clear();
        }
    }

    public static void setButton(FileConfiguration config, Inventory inventory, String key) {
        setButton(config, inventory, key, null, null);
    }

    public static void setButton(FileConfiguration config, Inventory inventory, String key, Map<String, String> replaceMap) {
        setButton(config, inventory, key, replaceMap, null);
    }

    /** Draws the button of key: ${k} in name and lore replaced from replaceMap, then lore lines expanded from batchMap. */
    public static void setButton(FileConfiguration config, Inventory inventory, String key, Map<String, String> replaceMap, Map<String, List<String>> batchMap) {
        ConfigurationSection section = getEnabledSection(config, key);
        if (section == null) {
            return;
        }
        ItemStack itemStack = ItemStackUtil.itemStackDeserialize(section.getString("material"));
        ItemMeta itemMeta = ItemStackUtil.getItemMeta(itemStack);
        // Placeholders are filled before colour codes are translated, so replacement values may
        // carry & codes too.
        itemMeta.setDisplayName(BaseUtil.replaceChatColor(replace(section.getString("name", ""), replaceMap)));
        List<String> loreList = section.getStringList("lore").stream().map(lore -> replace(lore, replaceMap)).collect(Collectors.toList());
        // Batch keys are expanded after replaceMap is applied, so a batch list of "a" and "b"
        // turns one ${k} line into two lines.
        itemMeta.setLore(BaseUtil.replaceChatColor(ItemStackUtil.loreBatchReplaceMap(loreList, batchMap, "")));
        if (section.getBoolean("isEnchant")) {
            itemMeta.addEnchant(Enchantment.DURABILITY, 1, true);
            ItemStackUtil.hideEnchant(itemMeta);
        }
        // getInt gives 0 when the key is absent, so no model data is set.
        if (section.getInt("custom-model-data") > 0) {
            itemMeta.setCustomModelData(section.getInt("custom-model-data"));
        }
        ItemStackUtil.hideAttributes(itemMeta);
        itemStack.setItemMeta(itemMeta);
        // An index of "11,12,13" places the item in slots 11, 12 and 13. A blank index places
        // none, and a non-numeric entry makes Integer.valueOf throw.
        for (Integer index : StrUtil.strToIntList(section.getString("index"))) {
            // A clone per slot keeps the stacks separate.
            inventory.setItem(index, itemStack.clone());
        }
    }

    /** Draws every child of key as a button. */
    public static void setCustomButton(FileConfiguration config, HandyInventory handyInventory, String key) {
        for (String child : getCustomButtonKeys(config, key)) {
            setButton(config, handyInventory.getInventory(), key + "." + child);
        }
    }

    /** slot → command of the enabled children of key. */
    public static Map<Integer, String> getCustomButton(FileConfiguration config, String key) {
        Map<Integer, String> map = new HashMap<>();
        for (String child : getCustomButtonKeys(config, key)) {
            ConfigurationSection section = getEnabledSection(config, key + "." + child);
            if (section != null) {
                // A slot named by two children keeps the command of the child read last; a child
                // with no command maps to "".
                StrUtil.strToIntList(section.getString("index")).forEach(index -> map.put(index, section.getString("command", "")));
            }
        }
        return map;
    }

    /** ${pageNum} and ${pageCount} */
    public static Map<String, String> replacePageMap(HandyInventory handyInventory) {
        // The result is copied into a HashMap because Map.of is immutable, which lets callers add
        // more keys.
        return new HashMap<>(Map.of("pageNum", String.valueOf(handyInventory.getPageNum()), "pageCount", String.valueOf(handyInventory.getPageCount())));
    }

    /** True when the button of key is enabled and its index holds rawSlot. */
    public static boolean isIndex(int rawSlot, FileConfiguration config, String key) {
        ConfigurationSection section = getEnabledSection(config, key);
        return section != null && StrUtil.strToIntList(section.getString("index")).contains(rawSlot);
    }

    private static ConfigurationSection getEnabledSection(FileConfiguration config, String key) {
        ConfigurationSection section = config.getConfigurationSection(key);
        // enable defaults to true, so only an explicit false hides a button.
        return section != null && section.getBoolean("enable", true) ? section : null;
    }

    private static Set<String> getCustomButtonKeys(FileConfiguration config, String key) {
        ConfigurationSection section = config.getConfigurationSection(key);
        // getKeys(false) lists direct children only, without descending.
        return section == null ? Set.of() : section.getKeys(false);
    }

    /** Replaces ${k} from the map; a null value gives "". */
    private static String replace(String str, Map<String, String> replaceMap) {
        if (replaceMap != null) {
            for (Map.Entry<String, String> entry : replaceMap.entrySet()) {
                // Every occurrence of each key is replaced, so "Page ${pageNum}" with pageNum "2"
                // gives "Page 2".
                str = str.replace("${" + entry.getKey() + "}", Objects.toString(entry.getValue(), ""));
            }
        }
        return str;
    }
}
