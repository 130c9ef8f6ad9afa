/** Stand-in for Bukkit's Inventory. */
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {

    private final InventoryHolder holder;
    private final InventoryType type;
    final String title;
    private final ItemStack[] items;

    public Inventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.title = title;
        this.items = new ItemStack[size];
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public InventoryType getType() {
        return type;
    }

    /** Stores a copy of item; null or air empties the slot. */
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType().isAir() ? null : item.clone();
    }

    /** The item in the slot (changes to it change the slot), or null when empty. */
    public ItemStack getItem(int index) {
        return items[index];
    }

    public void clear() {
        Arrays.fill(items, null);
    }
}
