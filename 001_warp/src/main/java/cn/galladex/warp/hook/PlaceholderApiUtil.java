package cn.galladex.warp.hook;

import cn.galladex.warp.PlayerWarp;

import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/**
 * PlaceholderAPI 变量替换
 *
 */
public class PlaceholderApiUtil {

    /**
     * 设置占位符
     *
     * @param player 玩家对象
     * @param text 需要替换得值
     * @return 新的变量
     */
    public static String set(Player player, String text) {
        // Text comes back untouched when PlaceholderAPI is off or there is no player, so a null
        // player is accepted.
        if (!PlayerWarp.USE_PAPI || player == null) {
            return text;
        }
        // Skips the replacement call when the text holds no placeholders.
        if (PlaceholderAPI.containsPlaceholders(text)) {
            return PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    /**
     * 设置占位符
     *
     * @param player 玩家对象
     * @param textList 需要替换得值集合
     * @return 新的变量
     */
    public static List<String> set(Player player, List<String> textList) {
        if (!PlayerWarp.USE_PAPI || player == null) {
            return textList;
        }
        return PlaceholderAPI.setPlaceholders(player, textList);
    }

}
