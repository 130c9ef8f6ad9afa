/** Stand-in for Bukkit's Server: worlds, players, plug-ins, scheduler and commands on one thread. */
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Consumer;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

    private final Map<String, World> worlds = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ServicesManager servicesManager = new ServicesManager();
    private final PluginManager pluginManager;
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private Consumer<String> output = line -> {
    };

    /** A server whose plug-ins keep their data in pluginsFolder; it also becomes Bukkit.getServer(). */
    public Server(File pluginsFolder) {
        this.pluginManager = new PluginManager(this, pluginsFolder);
        Bukkit.setServer(this);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /** Runs a command line without "/": a plug-in command by name or alias (any case), or "say". */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ");
        String label = parts[0].toLowerCase(Locale.ENGLISH);
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(label);
            if (command != null) {
                command.execute(sender, label, args);
                return true;
            }
        }
        if (label.equals("say")) {
            String text = "[Server] " + String.join(" ", args);
            for (Player player : players) {
                player.sendMessage(text);
            }
            console.sendMessage(text);
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** The online player with this name (any case), or null. */
    public Player getPlayer(String name) {
        // Whole names only, unlike Bukkit, which falls back to a name prefix.
        for (Player player : players) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players);
    }

    /** The online player of that name, else an offline player with the offline-mode UUID. */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayer(name);
        // Always the offline-mode UUID; an online-mode Bukkit server looks the name up instead.
        return online != null ? online : new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return offlineUuid(name);
            }
        };
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // There is no size check here, unlike Bukkit, which rejects sizes that are not a multiple
        // of 9.
        return new Inventory(owner, InventoryType.CHEST, size, title);
    }

    /** Stand-in only: a player joins, standing at the spawn of the world (made if missing). */
    public Player addPlayer(String name, String world) {
        Player player = new Player(this, name, offlineUuid(name), addWorld(world).getSpawnLocation());
        players.add(player);
        return player;
    }

    /** Stand-in only: the world with this name, made when missing. */
    public World addWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** Unloads a world; false when it is missing or a player is in it. */
    public boolean unloadWorld(String name, boolean save) {
        World world = worlds.get(name);
        if (world == null || players.stream().anyMatch(player -> player.getWorld() == world)) {
            return false;
        }
        worlds.remove(name);
        return true;
    }

    /** Stand-in only: advances the scheduler n ticks. */
    public void tick(long n) {
        scheduler.tick(n);
    }

    /** Stand-in only: receives every line a player or the console is sent, and every teleport. */
    public void setOutput(Consumer<String> output) {
        this.output = output;
    }

    /** Stand-in only. */
    public void output(String line) {
        output.accept(line);
    }

    /** Stand-in only: the live list of messages the console received. */
    public List<String> getConsoleMessages() {
        return console.getMessages();
    }

    private static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
