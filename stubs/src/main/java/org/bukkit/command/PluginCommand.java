/** Stand-in for Bukkit's PluginCommand. */
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {

    private final Plugin owningPlugin;

    public PluginCommand(String name, String usage, List<String> aliases, Plugin owner) {
        super(name, usage, aliases);
        this.owningPlugin = owner;
    }

    /** Calls the plug-in's onCommand; when it returns false the sender gets the usage. */
    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // There is no permission or enabled check here, unlike Bukkit.
        boolean success = ((CommandExecutor) owningPlugin).onCommand(sender, this, commandLabel, args);
        if (!success) {
            sender.sendMessage(getUsage());
        }
        return success;
    }
}
