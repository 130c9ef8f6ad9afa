/** Stand-in for Bukkit's PlayerInventory: 41 slots, slot 0 held in the main hand. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

    public PlayerInventory(HumanEntity holder) {
        super(holder, InventoryType.PLAYER, 41, "Inventory");
    }

    /** The held item; air when the hand is empty. */
    public ItemStack getItemInMainHand() {
        // The main hand is always slot 0 here; Bukkit uses the selected hotbar slot.
        ItemStack item = getItem(0);
        return item != null ? item : new ItemStack(Material.AIR);
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
