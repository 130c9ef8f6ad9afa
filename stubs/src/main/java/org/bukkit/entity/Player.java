/** Stand-in for Bukkit's Player: an online player with a location, permissions, inventories and a message log. */
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.*;

public class Player implements HumanEntity, OfflinePlayer, CommandSender {

    private final Server server;
    private final String name;
    private final UUID uniqueId;
    private final List<String> messages = new ArrayList<>();
    private final Set<String> permissions = new HashSet<>();
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final InventoryView craftingView = new InventoryView(new Inventory(this, InventoryType.CRAFTING, 5, "Crafting"), this);
    private InventoryView openView;
    private Location location;

    public Player(Server server, String name, UUID uniqueId, Location location) {
        this.server = server;
        this.name = name;
        this.uniqueId = uniqueId;
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.output("[" + name + "] " + message);
    }

    /** Stand-in only: the live list of every message received, colour codes kept. */
    public List<String> getMessages() {
        return messages;
    }

    /** True for a granted node, in any case. */
    public boolean hasPermission(String name) {
        // Only nodes granted with addPermission count here; Bukkit also grants by op status and by
        // permission defaults.
        return permissions.contains(name.toLowerCase(Locale.ROOT));
    }

    /** Stand-in only: grants a permission node. */
    public void addPermission(String name) {
        permissions.add(name.toLowerCase(Locale.ROOT));
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /** Moves the player, closing any open container; false when the target world is not loaded. */
    public boolean teleport(Location location) {
        World world = location == null ? null : location.getWorld();
        if (world == null || server.getWorld(world.getName()) != world) {
            return false;
        }
        closeInventory();
        this.location = location;
        server.output("[" + name + "] teleported to " + world.getName() + " " + location.getX() + " "
                + location.getY() + " " + location.getZ());
        return true;
    }

    /** "/..." runs a command; other text fires AsyncPlayerChatEvent and, unless cancelled, goes to all as "&lt;name&gt; text". */
    public void chat(String message) {
        if (message.startsWith("/")) {
            server.dispatchCommand(this, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        server.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            for (Player recipient : server.getOnlinePlayers()) {
                recipient.sendMessage("<" + name + "> " + message);
            }
        }
    }

    /**
     * Fires no InventoryOpenEvent and drops the previous view without an InventoryCloseEvent,
     * unlike Bukkit.
     */
    public InventoryView openInventory(Inventory inventory) {
        openView = new InventoryView(inventory, this);
        return openView;
    }

    /** The open view; the crafting view when no container is open. */
    public InventoryView getOpenInventory() {
        return openView != null ? openView : craftingView;
    }

    public void closeInventory() {
        openView = null;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Stand-in only: fires an InventoryClickEvent on the open view; items are not moved. */
    public InventoryClickEvent click(int rawSlot, ClickType click) {
        InventoryClickEvent event = new InventoryClickEvent(getOpenInventory(), rawSlot, click);
        server.getPluginManager().callEvent(event);
        return event;
    }
}
