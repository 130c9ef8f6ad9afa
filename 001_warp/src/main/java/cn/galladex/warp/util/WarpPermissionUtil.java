/*
 * Works out per-player limits from config.yml sections named warpNumber, delayTime and waitTime.
 * Each section maps keys to values, and a key applies to a player who holds the permission
 * "playerWarp.<section>.<key>". The warp count uses the largest value that applies; both times use
 * the smallest.
 */
package cn.galladex.warp.util;

import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class WarpPermissionUtil {

    /**
     * Starts from warpNumber.default, or 10 if it is missing, and raises it to the largest value
     * of any key whose permission the player holds. Example: default 10, vip 20 with permission
     * playerWarp.number.vip gives 20.
     */
    public static Integer getWarpNumber(Player player) {
        int warpNumber = ConfigUtil.CONFIG.getInt("warpNumber.default", 10);
        ConfigurationSection configurationSection = ConfigUtil.CONFIG.getConfigurationSection("warpNumber");
        // With no warpNumber section at all, the fallback of 10 is returned.
        if (configurationSection == null) {
            return warpNumber;
        }
        // false keeps only the direct children, so keys are single names such as "vip".
        Map<String, Object> values = configurationSection.getValues(false);
        for (String key : values.keySet()) {
            if (!player.hasPermission("playerWarp.number." + key)) {
                continue;
            }
            // The default key is also looped over, but as it equals the starting value it cannot
            // change the result.
            int number = ConfigUtil.CONFIG.getInt("warpNumber." + key);
            if (number > warpNumber) {
                warpNumber = number;
            }
        }
        return warpNumber;
    }

    /**
     * Same scan as getWarpNumber but keeps the minimum, since a shorter delay is the better perk.
     * Example: default 3, fast 1 with permission playerWarp.delayTime.fast gives 1. Fallback is 3.
     */
    public static long getDelayTime(Player player) {
        long delayTime = ConfigUtil.CONFIG.getLong("delayTime.default", 3);
        ConfigurationSection configurationSection = ConfigUtil.CONFIG.getConfigurationSection("delayTime");
        if (configurationSection == null) {
            return delayTime;
        }
        Map<String, Object> values = configurationSection.getValues(false);
        for (String key : values.keySet()) {
            if (!player.hasPermission("playerWarp.delayTime." + key)) {
                continue;
            }
            long number = ConfigUtil.CONFIG.getLong("delayTime." + key);
            if (number < delayTime) {
                delayTime = number;
            }
        }
        return delayTime;
    }

    /**
     * Minimum over the waitTime keys the player's permissions cover, starting from
     * waitTime.default or 60.
     */
    public static long getWaitTime(Player player) {
        long waitTime = ConfigUtil.CONFIG.getLong("waitTime.default", 60);
        ConfigurationSection configurationSection = ConfigUtil.CONFIG.getConfigurationSection("waitTime");
        if (configurationSection == null) {
            return waitTime;
        }
        Map<String, Object> values = configurationSection.getValues(false);
        for (String key : values.keySet()) {
            if (!player.hasPermission("playerWarp.waitTime." + key)) {
                continue;
            }
            long number = ConfigUtil.CONFIG.getLong("waitTime." + key);
            if (number < waitTime) {
                waitTime = number;
            }
        }
        return waitTime;
    }

}
