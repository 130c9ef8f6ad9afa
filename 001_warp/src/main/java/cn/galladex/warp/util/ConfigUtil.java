/*
 * Loads the plugin's main config, language file and seven GUI files into shared static fields,
 * then writes any newer keys into those files with their default values and reloads each one.
 * Other code reads settings through these fields, for example WarpPermissionUtil reads CONFIG.
 * init must run before any reader, because every field stays null until it does. upConfig needs
 * all the fields already loaded, so it runs only as the last step of init.
 */
package cn.galladex.warp.util;

import cn.galladex.warp.constants.WarpConstants;
import cn.galladex.warp.lib.util.HandyConfigUtil;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * 加载配置文件工具类
 *
 */
public class ConfigUtil {

    /**
     * Main config.yml; its "language" key picks which file LANG_CONFIG holds.
     */
    public static FileConfiguration CONFIG;
    /**
     * Language file named after CONFIG's "language" value, so it is replaced whenever CONFIG
     * changes language and is reloaded.
     */
    public static FileConfiguration LANG_CONFIG;

    /**
     * gui/open.yml
     */
    public static FileConfiguration OPEN_CONFIG;
    /**
     * gui/me.yml
     */
    public static FileConfiguration ME_CONFIG;
    /**
     * gui/create.yml
     */
    public static FileConfiguration CREATE_CONFIG;
    /**
     * gui/like.yml
     */
    public static FileConfiguration LIKE_CONFIG;
    /**
     * gui/admin.yml
     */
    public static FileConfiguration ADMIN_CONFIG;
    /**
     * gui/view.yml
     */
    public static FileConfiguration VIEW_CONFIG;

    /**
     * gui/select.yml
     */
    public static FileConfiguration SELECT_CONFIG;

    /**
     * CONFIG has to load first, since the language file name is read from it; all the GUI files
     * load before upConfig, which writes to every one of them.
     */
    public static void init() {
        CONFIG = HandyConfigUtil.loadConfig();
        // If "language" is missing, getString returns null and that null is passed to
        // loadLangConfig.
        LANG_CONFIG = HandyConfigUtil.loadLangConfig(CONFIG.getString("language"), true);
        OPEN_CONFIG = HandyConfigUtil.load("gui/open.yml");
        ME_CONFIG = HandyConfigUtil.load("gui/me.yml");
        CREATE_CONFIG = HandyConfigUtil.load("gui/create.yml");
        LIKE_CONFIG = HandyConfigUtil.load("gui/like.yml");
        ADMIN_CONFIG = HandyConfigUtil.load("gui/admin.yml");
        VIEW_CONFIG = HandyConfigUtil.load("gui/view.yml");
        SELECT_CONFIG = HandyConfigUtil.load("gui/select.yml");
        HandyConfigUtil.loadKey(WarpConstants.SECRET_KEY);
        // Runs last so that none of the fields it passes to setPathIsNotContains is still null.
        upConfig();
    }

    /**
     * 修改和新增一些配置
     */
    public static void upConfig() {
        // gui/open.yml
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "warp.index", "20,21,22,23,24,29,30,31,32,33", null, "gui/open.yml");
        // Each call passes the loaded config, a dotted key path, a default value, optional comment
        // lines and the file path relative to the plugin folder. After a file's batch, its field
        // is reassigned from a fresh load so readers get the file as it now is on disk. Slot lists
        // such as "11,12,13,14,15" are stored as a single comma-separated string.
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.enable", true, null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.index", "11,12,13,14,15", null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.name", "     &8[&c置顶位&8]", null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.material", "OAK_SIGN", null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.isEnchant", false, null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.lore", Arrays.asList("&f- &7可以将自己的地标置顶7天", "&f- &7点击租用此置顶位", "&f- &7一个地标只能置顶一次"), null, "gui/open.yml");
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.custom-model-data", 0, null, "gui/open.yml");
        // The one-element list is the comment text passed with the key; here it says the value is
        // in days.
        HandyConfigUtil.setPathIsNotContains(OPEN_CONFIG, "top.time", 7, Collections.singletonList("购买后置顶时间，单位天"), "gui/open.yml");
        // 重新加载gui/open.yml
        OPEN_CONFIG = HandyConfigUtil.load("gui/open.yml");

        // gui/me.yml
        HandyConfigUtil.setPathIsNotContains(ME_CONFIG, "warp.index", "20,21,22,23,24,29,30,31,32,33", null, "gui/me.yml");
        // 重新加载gui/me.yml
        ME_CONFIG = HandyConfigUtil.load("gui/me.yml");

        // gui/create.yml
        HandyConfigUtil.setPathIsNotContains(CREATE_CONFIG, "noWorldButton", "&8[&c✘&8] &7本世界无法创建地标", null, "gui/create.yml");
        // ${name} is a placeholder that the message's sender fills with the warp name.
        HandyConfigUtil.setPathIsNotContains(CREATE_CONFIG, "nameOnlyFailureMsg", "&4地标名已经存在 &a${name}", null, "gui/create.yml");
        // 重新加载gui/create.yml
        CREATE_CONFIG = HandyConfigUtil.load("gui/create.yml");

        // 消息
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "tpPriceMsg", "&8[&a✔&8] &7你花费了 &a${price} &7开始传送到 &a${name}", null, "languages/" + CONFIG.getString("language") + ".yml");
        // The file path is rebuilt from CONFIG's "language" on every call, so it names the same
        // file that loadLangConfig loaded.
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "tpMePriceMsg", "&8[&a✔&8] &7玩家 &a${player} &7传送到你的地标 &a${name} &7你收到了 &a${price} &7税 &a${taxPrice}", null, "languages/" + CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "warpErrorMsg", "&8[&c✘&8] &7该地标处于异常状态,请联系op删除", null, "languages/" + CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "tabHelp.playerName", "请输入玩家名称", null, "languages/" + CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "tabHelp.warpName", "请输入地标名称", null, "languages/" + CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "tabHelp.time", "请输入过期时间(单位:分钟)", null, "languages/" + CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "noTpPermission", "&8[&c✘&8] &7你没有权限 &a${permission} &7传送该坐标", null, "languages/" + CONFIG.getString("language") + ".yml");
        HandyConfigUtil.setPathIsNotContains(LANG_CONFIG, "noWorldCreate", "&8[&c✘&8] &7你无法在本世界创建地标", null, "languages/" + CONFIG.getString("language") + ".yml");
        // Reloaded with loadLangConfig and the same language and flag as in init, not with load,
        // so it follows the same lookup as the first load.
        LANG_CONFIG = HandyConfigUtil.loadLangConfig(CONFIG.getString("language"), true);

        // 修改ADMIN_CONFIG
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "descriptionFailureMsg", "&8[&c✘&8] &4地标描述包含非法字符 &a${name}", null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "descriptionLengthFailureMsg", "&4地标描述过长 请限制在 &a${length} &7之内.", null, "gui/admin.yml");
        // descriptionLength sets the limit that descriptionLengthFailureMsg shows through
        // ${length}; its default is 16.
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "descriptionLength", 16, Collections.singletonList("地标描述长度限制"), "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "maxPriceFailureMsg", "&4地标价格过大 请限制在 &a${price} &7之内.", null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.enable", true, null, "gui/admin.yml");
        // Unlike the comma-separated slot strings in open.yml, this button's index is a single
        // integer slot.
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.index", 40, null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.name", "     &8[&e点击传送&8]", null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.material", "ENDER_EYE", null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.isEnchant", false, null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.lore", Collections.singletonList(" &8[&a✔&8] &7点击传送"), null, "gui/admin.yml");
        HandyConfigUtil.setPathIsNotContains(ADMIN_CONFIG, "tp.custom-model-data", 0, null, "gui/admin.yml");
        // 重新加载ADMIN_CONFIG
        ADMIN_CONFIG = HandyConfigUtil.load("gui/admin.yml");

        // 修改CONFIG
        HandyConfigUtil.setPathIsNotContains(CONFIG, "permission.1", false, null, "config.yml");
        // Both permission switches default to false.
        HandyConfigUtil.setPathIsNotContains(CONFIG, "permission.2", false, null, "config.yml");
        // The default is a list holding one empty string; the key's comment says an empty entry
        // means no command runs, and ${player} stands for the player name.
        HandyConfigUtil.setPathIsNotContains(CONFIG, "tpAfterCommand", Collections.singletonList(""), Collections.singletonList("传送后执行的命令 例如: say 你好啊 (配置为空表示不执行)  ${player} 表示玩家名 同时可解析papi变量"), "config.yml");

        // Decides whether warps that players create are shown; true shows them.
        HandyConfigUtil.setPathIsNotContains(CONFIG, "display", true, Collections.singletonList("玩家创建地标是否显示 true显示 false隐藏"), "config.yml");
        // 加载刚刚修改的文件
        CONFIG = HandyConfigUtil.loadConfig();

        // 修改LIKE_CONFIG
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.enable", true, null, "gui/like.yml");
        // pointTop and pointStepOn are given the same set of keys, each with its own slot, so the
        // two buttons sit side by side at 20 and 24.
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.index", 20, null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.name", "   &8[&5ℑ&8] ▪ &8[&e顶一下&8]", null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.material", "POPPY", null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.isEnchant", true, null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.lore", Arrays.asList(
                "",
                "&f- &7点击对该商店顶一下,增加热力值",
                "",
                "&7▪ 当前热力值 &8[&a${thermal_value}&8]",
                "",
                "&8▪ &7需要支付 &a${price} &7点券"
                , "&8▪ &7当前拥有 &a${myPrice} &7点券",
                "",
                "${button}"
        ), null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.custom-model-data", 0, null, "gui/like.yml");
        // Price of one pointTop click; the lore shows it through ${price} next to the player's
        // balance in ${myPrice}.
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointTop.price", 1000, null, "gui/like.yml");

        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.enable", true, null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.index", 24, null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.name", "   &8[&5ℑ&8] ▪ &8[&e顶一下&8]", null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.material", "POPPY", null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.isEnchant", true, null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.lore", Arrays.asList(
                "",
                "&f- &7点击对该商店踩一下,减少热力值",
                "",
                "&7▪ 当前热力值 &8[&a${thermal_value}&8]",
                "",
                "&8▪ &7需要支付 &a${price} &7点券"
                , "&8▪ &7当前拥有 &a${myPrice} &7点券",
                "",
                "${button}"
        ), null, "gui/like.yml");
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.custom-model-data", 0, null, "gui/like.yml");
        // pointStepOn costs 2000, twice the pointTop price of 1000.
        HandyConfigUtil.setPathIsNotContains(LIKE_CONFIG, "pointStepOn.price", 2000, null, "gui/like.yml");
        // 重新加载LIKE_CONFIG
        LIKE_CONFIG = HandyConfigUtil.load("gui/like.yml");

    }

}
