/** Stand-in for Bukkit's JavaPlugin. */
package org.bukkit.plugin.java;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.plugin.*;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader classLoader;
    private boolean enabled;
    private final List<PluginCommand> commands = new ArrayList<>();

    /** Called by the PluginManager (classLoader null for addPlugin); builds the plugin.yml commands. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
        this.server = server;
        this.name = description.getName();
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object aliases = entry.getValue().getOrDefault("aliases", List.of());
            commands.add(new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage"),
                    aliases instanceof List ? (List<String>) aliases : List.of((String) aliases), this));
        }
    }

    /** Called by the PluginManager; onEnable runs when it turns on. */
    public final void setEnabled(boolean enabled) {
        // Turning off calls no onDisable here, unlike Bukkit.
        if (enabled && !this.enabled) {
            onEnable();
        }
        this.enabled = enabled;
    }

    public void onEnable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public final String getName() {
        return name;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public final Server getServer() {
        return server;
    }

    /** The command of this plug-in with that name or alias (any case), or null. */
    public PluginCommand getCommand(String name) {
        for (PluginCommand command : commands) {
            if (command.getName().equalsIgnoreCase(name) || command.getAliases().stream().anyMatch(name::equalsIgnoreCase)) {
                return command;
            }
        }
        return null;
    }

    /** A resource from the plug-in's own jar (or class loader), or null. */
    public InputStream getResource(String filename) {
        ClassLoader loader = classLoader != null ? classLoader : getClass().getClassLoader();
        URL url = loader instanceof URLClassLoader ? ((URLClassLoader) loader).findResource(filename) : loader.getResource(filename);
        try {
            return url == null ? null : url.openStream();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Copies a resource to the same path in the data folder; an existing file is kept unless replace. */
    public void saveResource(String resourcePath, boolean replace) {
        File target = new File(dataFolder, resourcePath);
        if (target.exists() && !replace) {
            return;
        }
        // A missing resource fails with a NullPointerException here; Bukkit throws
        // IllegalArgumentException.
        try (InputStream in = getResource(resourcePath)) {
            Files.createDirectories(target.getParentFile().toPath());
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The loaded plug-in whose class loader loaded clazz (plug-ins added with addPlugin are never returned). */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
            if (((JavaPlugin) plugin).classLoader == clazz.getClassLoader()) {
                return (JavaPlugin) plugin;
            }
        }
        throw new IllegalArgumentException(clazz.getName());
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        for (Plugin plugin : Bukkit.getServer().getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalStateException(clazz.getName());
    }
}
