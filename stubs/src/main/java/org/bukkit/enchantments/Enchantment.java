/** Stand-in for Bukkit's Enchantment. */
package org.bukkit.enchantments;

public final class Enchantment {

    /** Unbreaking. */
    public static final Enchantment DURABILITY = new Enchantment();
}
