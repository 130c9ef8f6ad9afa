/** Stand-in for Bukkit's InventoryType. */
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, CRAFTING, PLAYER
}
