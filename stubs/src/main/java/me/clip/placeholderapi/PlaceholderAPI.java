/** Stand-in for PlaceholderAPI: replaces %player_name% and %player_uuid%. */
package me.clip.placeholderapi;

import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

public final class PlaceholderAPI {

    /** True when text holds something shaped like %name%. */
    public static boolean containsPlaceholders(String text) {
        return text != null && Pattern.compile("%[^%\\s]+%").matcher(text).find();
    }

    /** Replaces the known placeholders for player; others stay as they are. */
    public static String setPlaceholders(OfflinePlayer player, String text) {
        // This replaces only these two, unlike PlaceholderAPI's expansions.
        return text.replace("%player_name%", player.getName()).replace("%player_uuid%", player.getUniqueId().toString());
    }

    public static List<String> setPlaceholders(OfflinePlayer player, List<String> text) {
        return text.stream().map(line -> setPlaceholders(player, line)).toList();
    }
}
