/*
 * Gives each test a server with Vault, PlayerPoints, PlaceholderAPI and Multiverse-Core registered
 * and PlayerWarp enabled, plus helpers that act as a player and read back what the player sees.
 * Tests set balances and save warps, then drive the plugin only through chat lines and left
 * clicks. They read inventory titles, item names, lore and messages with colour codes stripped,
 * and re-read warps from the service to see saved changes.
 */
package cn.galladex.warp;

import cn.galladex.warp.enter.WarpPlayer;
import cn.galladex.warp.service.WarpPlayerService;
import com.onarandombox.MultiverseCore.MultiverseCore;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import me.clip.placeholderapi.PlaceholderAPIPlugin;
import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;
import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a stand-in server with the hooked plug-ins and enables PlayerWarp in it, as a server does.
 */
public abstract class WarpTestBase {

    /**
     * A new folder is made per test, so each server is built on its own empty folder.
     */
    @TempDir
    Path dir;

    protected Server server;

    @BeforeEach
    void enable() {
        server = new Server(dir.toFile());
        PluginManager pluginManager = server.getPluginManager();
        // The hooked plug-ins are added before PlayerWarp is loaded from the test class loader and
        // enabled, so they are present when it enables.
        pluginManager.addPlugin(new Vault(), "Vault");
        pluginManager.addPlugin(new PlayerPoints(), "PlayerPoints");
        pluginManager.addPlugin(new PlaceholderAPIPlugin(), "PlaceholderAPI");
        pluginManager.addPlugin(new MultiverseCore(), "Multiverse-Core");
        pluginManager.enablePlugin(pluginManager.loadPlugin(getClass().getClassLoader()));
    }

    protected Player join(String name) {
        return server.addPlayer(name, "world");
    }

    protected Economy economy() {
        return Bukkit.getServicesManager().load(Economy.class);
    }

    protected void money(Player player, double amount) {
        economy().depositPlayer(player, amount);
    }

    /**
     * Sets the point balance to the amount rather than adding to it.
     */
    protected void points(Player player, int amount) {
        ((PlayerPoints) Bukkit.getPluginManager().getPlugin("PlayerPoints")).getAPI().set(player.getUniqueId(), amount);
    }

    /** Saves a displayed warp of type 1 at world 10 64 10, created by the given player. */
    protected WarpPlayer warp(String name, String creator, int thermalValue) {
        WarpPlayer warpPlayer = new WarpPlayer();
        warpPlayer.setName(name);
        warpPlayer.setType("1");
        warpPlayer.setCreator(creator);
        warpPlayer.setCreateTime(new Date());
        warpPlayer.setPrice(0);
        warpPlayer.setTpNumber(0);
        warpPlayer.setThermalValue(thermalValue);
        warpPlayer.setDisplay(true);
        warpPlayer.setLogoName("DIAMOND");
        warpPlayer.setWarpLocation("world,10.0,64.0,10.0,0.0,0.0");
        WarpPlayerService.getInstance().add(warpPlayer);
        return warpPlayer;
    }

    protected WarpPlayer reload(WarpPlayer warpPlayer) {
        // Returns null once the warp is deleted, which the tests use to check deletion.
        return WarpPlayerService.getInstance().findById(warpPlayer.getId()).orElse(null);
    }

    protected void click(Player player, int slot) {
        player.click(slot, ClickType.LEFT);
    }

    protected String title(Player player) {
        return ChatColor.stripColor(player.getOpenInventory().getTitle());
    }

    /** The plain display name in a slot of the open inventory, or null for an empty slot. */
    protected String name(Player player, int slot) {
        ItemStack item = player.getOpenInventory().getTopInventory().getItem(slot);
        // Assumes any filled slot carries item meta.
        return item == null ? null : ChatColor.stripColor(item.getItemMeta().getDisplayName());
    }

    protected List<String> lore(Player player, int slot) {
        // Unlike name, this throws on an empty slot, so call it only on filled slots.
        return player.getOpenInventory().getTopInventory().getItem(slot).getItemMeta().getLore();
    }

    protected String lastMessage(Player player) {
        List<String> messages = player.getMessages();
        // Returns an empty string when no message has arrived, so contains checks simply fail.
        return messages.isEmpty() ? "" : ChatColor.stripColor(messages.get(messages.size() - 1));
    }
}
