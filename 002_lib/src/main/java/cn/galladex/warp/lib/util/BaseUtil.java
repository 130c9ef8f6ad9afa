package cn.galladex.warp.lib.util;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/** 基础工具类 */
public class BaseUtil {

    /** Language file set by HandyConfigUtil.loadLangConfig(language, true) */
    static FileConfiguration LANG_CONFIG;

    /** Colour-translated message of the language file; "" when absent. */
    public static String getLangMsg(String key) {
        // Reads LANG_CONFIG, which stays unset until loadLangConfig runs with isLib true.
        return replaceChatColor(LANG_CONFIG.getString(key));
    }

    /** Translates &amp; colour codes; null gives "". */
    public static String replaceChatColor(String str) {
        // '&' is the alternate colour-code character, so "&a" becomes the green code.
        return str == null ? "" : ChatColor.translateAlternateColorCodes('&', str);
    }

    public static List<String> replaceChatColor(List<String> list) {
        return list.stream().map(BaseUtil::replaceChatColor).collect(Collectors.toList());
    }
}
