/** Stand-in for Bukkit's Material: a short list of common items. */
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS_BLOCK, DIRT, OAK_SIGN, OAK_DOOR, CHEST, HOPPER, ANVIL, BEACON, LEVER, TNT,
    ENDER_EYE, ENDER_PEARL, POPPY, SUNFLOWER, PAPER, BOOK, WRITABLE_BOOK, MAP, COMPASS, CLOCK, ARROW,
    SPECTRAL_ARROW, BARRIER, EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT, NAME_TAG, NETHER_STAR,
    BLACK_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, LAVA_BUCKET, WATER_BUCKET, RED_WOOL, GREEN_WOOL,
    YELLOW_WOOL;

    /** The material of that name in any case; null when unknown. */
    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            // Bukkit also accepts spaces and a minecraft: prefix.
            if (material.name().equalsIgnoreCase(name)) {
                return material;
            }
        }
        return null;
    }

    public boolean isAir() {
        return this == AIR;
    }
}
