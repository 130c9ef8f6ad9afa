/** Stand-in for Bukkit's Command. */
package org.bukkit.command;

import java.util.List;

public abstract class Command {

    private final String name;
    private final String usage;
    private final List<String> aliases;

    /**
     * Bukkit's matching constructor also takes a description, which this stub has none of.
     */
    protected Command(String name, String usage, List<String> aliases) {
        this.name = name;
        this.usage = usage == null ? "/" + name : usage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public String getUsage() {
        return usage;
    }
}
