/** Stand-in for the PlaceholderAPI plug-in: its presence turns placeholders on. */
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
