/** Stand-in for Bukkit's PluginManager. */
package org.bukkit.plugin;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.util.*;

import org.bukkit.Server;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private final Server server;
    private final File pluginsFolder;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    /** Loads a plug-in jar (not enabled yet) in a class loader whose parent is the server's. */
    public Plugin loadPlugin(File jar) {
        try {
            URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
            return load(loader, loader.findResource("plugin.yml").openStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stand-in only: loads the plug-in whose plugin.yml and classes come from loader; not enabled yet. */
    public Plugin loadPlugin(ClassLoader loader) {
        return load(loader, loader.getResourceAsStream("plugin.yml"));
    }

    /** Stand-in only: registers a built plug-in (e.g. the stand-in Vault) under name and enables it. */
    public <T extends JavaPlugin> T addPlugin(T plugin, String name) {
        register(plugin, new PluginDescriptionFile(name), null);
        enablePlugin(plugin);
        return plugin;
    }

    private Plugin load(ClassLoader loader, InputStream pluginYml) {
        PluginDescriptionFile description = new PluginDescriptionFile(pluginYml);
        try {
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            register(plugin, description, loader);
            return plugin;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void register(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        plugins.put(description.getName(), plugin);
    }

    public void enablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(true);
    }

    /** Disables the plug-in and drops its tasks, services and listeners. */
    public void disablePlugin(Plugin plugin) {
        ((JavaPlugin) plugin).setEnabled(false);
        server.getScheduler().cancelTasks(plugin);
        server.getServicesManager().unregisterAll(plugin);
        handlers.removeIf(handler -> handler.plugin == plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    /** Registers each method of listener marked @EventHandler that takes one Event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only methods declared on the listener's own class count here; Bukkit also takes
        // inherited public ones.
        for (Method method : listener.getClass().getDeclaredMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.add(new Handler(listener, method, plugin, annotation));
            }
        }
        // Stable sort: same priority keeps registration order
        handlers.sort(Comparator.comparing(handler -> handler.annotation.priority()));
    }

    /** Calls the handlers for event by priority; an exception from a handler is passed on. */
    public void callEvent(Event event) {
        for (Handler handler : new ArrayList<>(handlers)) {
            if (handler.method.getParameterTypes()[0].isInstance(event)
                    && !(handler.annotation.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled())) {
                try {
                    // A handler's exception reaches the caller here, skipping later handlers;
                    // Bukkit logs it and goes on.
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
                }
            }
        }
    }

    private record Handler(Listener listener, Method method, Plugin plugin, EventHandler annotation) {
    }
}
