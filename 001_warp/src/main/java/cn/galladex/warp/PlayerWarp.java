/*
 * Bootstraps the warp plugin and handles its single command. On enable it loads config, opens the
 * data.db store in the plugin folder and creates the three tables. It then looks up the optional
 * economy, points, placeholder and multiworld plugins. It registers one click listener that routes
 * inventory clicks to eight page handlers, plus the chat listener used for typed answers. The
 * static fields are shared state that the rest of the plugin reads, so they only hold meaningful
 * values after onEnable has run.
 */
package cn.galladex.warp;

import cn.galladex.warp.constants.WarpTypeEnum;
import cn.galladex.warp.enter.WarpCollection;
import cn.galladex.warp.enter.WarpLikePlayer;
import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.inventory.OpenGui;
import cn.galladex.warp.inventory.ViewGui;
import cn.galladex.warp.lib.db.Db;
import cn.galladex.warp.lib.inventory.HandyClickListener;
import cn.galladex.warp.lib.util.BaseUtil;
import cn.galladex.warp.lib.util.MessageUtil;
import cn.galladex.warp.listener.WarpChatListener;
import cn.galladex.warp.listener.gui.WarpAdminClickEvent;
import cn.galladex.warp.listener.gui.WarpCreateClickEvent;
import cn.galladex.warp.listener.gui.WarpLikeClickEvent;
import cn.galladex.warp.listener.gui.WarpMeClickEvent;
import cn.galladex.warp.listener.gui.WarpOpenClickEvent;
import cn.galladex.warp.listener.gui.WarpSelectClickEvent;
import cn.galladex.warp.listener.gui.WarpSelectPayClickEvent;
import cn.galladex.warp.listener.gui.WarpViewClickEvent;
import cn.galladex.warp.param.OpenParam;
import cn.galladex.warp.util.ConfigUtil;
import cn.galladex.warp.util.WarpTaskUtil;

import com.onarandombox.MultiverseCore.MultiverseCore;

import java.io.File;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** 玩家地标 */
public class PlayerWarp extends JavaPlugin {

    /**
     * Set first in onEnable so that every later step, and any code calling getInstance, sees the
     * running plugin.
     */
    private static PlayerWarp INSTANCE;

    /** Multiverse-Core, 未安装为 null */
    public static MultiverseCore MULTIVERSE_CORE;

    /** 是否使用 PlaceholderAPI */
    public static boolean USE_PAPI;

    /**
     * Null when Vault is missing or when no Economy provider is registered; VaultUtil checks for
     * that before every use.
     */
    private static Economy ECONOMY;

    private static PlayerPoints PLAYER_POINTS;

    @Override
    public void onEnable() {
        // Must come before the rest, because services and GUIs reach the plugin through
        // getInstance.
        INSTANCE = this;
        ConfigUtil.init();
        // The database file lives in the plugin data folder, and the tables are created before any
        // listener that queries them is registered.
        Db.init(new File(getDataFolder(), "data.db"));
        Db.createTable(WarpPlayer.class);
        Db.createTable(WarpLikePlayer.class);
        Db.createTable(WarpCollection.class);
        PluginManager pluginManager = getServer().getPluginManager();
        // The services manager is only asked when Vault is present, and it can still return null
        // if no economy provider has registered.
        ECONOMY = pluginManager.getPlugin("Vault") == null ? null : getServer().getServicesManager().load(Economy.class);
        // getPlugin returns null when PlayerPoints is absent, so the cast yields null rather than
        // failing.
        PLAYER_POINTS = (PlayerPoints) pluginManager.getPlugin("PlayerPoints");
        USE_PAPI = pluginManager.getPlugin("PlaceholderAPI") != null;
        MULTIVERSE_CORE = (MultiverseCore) pluginManager.getPlugin("Multiverse-Core");
        // A single HandyClickListener receives every inventory click and is handed eight handlers,
        // one for each page type in GuiTypeEnum.
        pluginManager.registerEvents(new HandyClickListener(List.of(new WarpOpenClickEvent(), new WarpMeClickEvent(),
                new WarpLikeClickEvent(), new WarpSelectClickEvent(), new WarpCreateClickEvent(), new WarpAdminClickEvent(),
                new WarpSelectPayClickEvent(), new WarpViewClickEvent())), this);
        pluginManager.registerEvents(new WarpChatListener(), this);
        // Runs last, after the tables exist.
        WarpTaskUtil.clearThermalValue();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders only get a message, and the command still returns
        // true.
        if (!(sender instanceof Player player)) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("noPlayerMsg"));
        } else if (args.length == 0) {
            // With no arguments, opens the main list showing every type and without the collection
            // filter.
            player.openInventory(OpenGui.getInstance().createGui(player, OpenParam.builder().isCollection(false).searchType(WarpTypeEnum.ALL.getType()).build()));
        } else if ("view".equalsIgnoreCase(args[0])) {
            player.openInventory(ViewGui.getInstance().createGui(player));
        } else {
            // Any other first argument returns false, which makes Bukkit show the command usage.
            return false;
        }
        return true;
    }

    public static PlayerWarp getInstance() {
        return INSTANCE;
    }

    /** PlayerPoints, 未安装为 null */
    public static PlayerPoints getPlayerPoints() {
        return PLAYER_POINTS;
    }

    /** Vault 经济, 未安装为 null */
    public static Economy getEconomy() {
        return ECONOMY;
    }

}
