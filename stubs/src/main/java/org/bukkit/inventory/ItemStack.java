/** Stand-in for Bukkit's ItemStack. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Equality here is object identity; Bukkit compares type, amount and meta.
 */
public class ItemStack {

    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy of the meta (an empty one when none is set); null for air. */
    public ItemMeta getItemMeta() {
        return type.isAir() ? null : meta != null ? meta.clone() : new ItemMeta();
    }

    /** Stores a copy of meta; null removes it. */
    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        copy.meta = meta;
        return copy;
    }
}
