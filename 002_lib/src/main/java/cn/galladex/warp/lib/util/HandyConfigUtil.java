package cn.galladex.warp.lib.util;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import lombok.Getter;
import lombok.SneakyThrows;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** 配置文件工具类: files of the plug-in's data folder, saved from its resources when missing. */
public class HandyConfigUtil {

    /** Whether config.yml's secretKey matched at the last loadKey; nothing depends on it. */
    @Getter
    private static boolean keyVerified;

    public static FileConfiguration loadConfig() {
        return load("config.yml");
    }

    /** Loads languages/&lt;language&gt;.yml; when isLib, BaseUtil.getLangMsg reads it. */
    public static FileConfiguration loadLangConfig(String language, boolean isLib) {
        FileConfiguration langConfig = load("languages/" + language + ".yml");
        if (isLib) {
            // Only the lib's language file feeds getLangMsg; other files are just returned.
            BaseUtil.LANG_CONFIG = langConfig;
        }
        return langConfig;
    }

    /** Loads a file of the data folder, e.g. "gui/open.yml". */
    public static FileConfiguration load(String path) {
        File file = new File(getPlugin().getDataFolder(), path);
        if (!file.exists()) {
            // Copies the bundled file only when absent, so edits in the data folder survive.
            // saveResource throws when the jar lacks path.
            getPlugin().saveResource(path, false);
        }
        return YamlConfiguration.loadConfiguration(file);
    }

    /** Compares the SHA-256 hex of config.yml's secretKey with secretKey and tells the outcome on the console. */
    @SneakyThrows
    public static void loadKey(String secretKey) {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(loadConfig().getString("secretKey", "").getBytes(StandardCharsets.UTF_8));
        // equalsIgnoreCase lets an upper-case expected hex match HexFormat's lower-case output.
        keyVerified = HexFormat.of().formatHex(digest).equalsIgnoreCase(secretKey);
        MessageUtil.sendConsoleMessage(getPlugin().getName() + (keyVerified ? " 密钥验证成功" : " 密钥未验证"));
    }

    /** When config lacks path: sets value and the comments (when not null), and saves config to the data folder's filePath. */
    @SneakyThrows
    public static void setPathIsNotContains(FileConfiguration config, String path, Object value, List<String> comments, String filePath) {
        if (!config.contains(path)) {
            config.set(path, value);
            if (comments != null) {
                config.setComments(path, comments);
            }
            // Saves only when the path was added, so an unchanged file is never rewritten.
            config.save(new File(getPlugin().getDataFolder(), filePath));
        }
    }

    private static JavaPlugin getPlugin() {
        // The plug-in whose class loader loaded this class, i.e. the plug-in that bundles this
        // lib.
        return JavaPlugin.getProvidingPlugin(HandyConfigUtil.class);
    }
}
