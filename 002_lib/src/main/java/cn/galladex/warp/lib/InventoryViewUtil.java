/*
 * Reads the holder and type of the top inventory in the player's currently open view, both through
 * the same open-view lookup.
 */
package cn.galladex.warp.lib;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;

/**
 * Helpers for the top inventory of a player's open view
 */
public class InventoryViewUtil {

    /**
     * Bukkit may return null here for inventories without a holder, so check before casting.
     */
    public static InventoryHolder getTopInventoryHolder(@NotNull Player player) {
        return player.getOpenInventory().getTopInventory().getHolder();
    }

    /**
     * With no container open, the top inventory is the player's own crafting view.
     */
    public static InventoryType getTopInventoryType(@NotNull Player player) {
        return player.getOpenInventory().getTopInventory().getType();
    }

}
