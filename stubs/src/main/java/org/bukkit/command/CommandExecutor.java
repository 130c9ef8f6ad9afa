/** Stand-in for Bukkit's CommandExecutor. */
package org.bukkit.command;

public interface CommandExecutor {

    /** Runs the command; false makes the sender see the usage. */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
