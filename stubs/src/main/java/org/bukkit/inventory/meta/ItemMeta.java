/** Stand-in for Bukkit's ItemMeta: display name and lore; flags, enchantments and model data are not kept. */
package org.bukkit.inventory.meta;

import java.util.*;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta {

    private String displayName;
    private List<String> lore;

    /** The name, or "" when none is set. */
    public String getDisplayName() {
        return hasDisplayName() ? displayName : "";
    }

    /** Sets the name; null or "" removes it. */
    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasDisplayName() {
        return displayName != null && !displayName.isEmpty();
    }

    /** A copy of the lore, or null when none is set. */
    public List<String> getLore() {
        return hasLore() ? new ArrayList<>(lore) : null;
    }

    /** Sets the lore; null or empty removes it. */
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    /**
     * Does nothing here; Bukkit keeps the flags.
     */
    public void addItemFlags(ItemFlag... itemFlags) {
    }

    /**
     * Stores nothing but returns true; Bukkit adds the enchantment.
     */
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return true;
    }

    public void setCustomModelData(Integer data) {
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.lore = lore;
        return copy;
    }
}
