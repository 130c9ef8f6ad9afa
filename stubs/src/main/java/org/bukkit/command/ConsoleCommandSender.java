/** Stand-in for Bukkit's ConsoleCommandSender: records what it is sent. */
package org.bukkit.command;

import java.util.*;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;
    private final List<String> messages = new ArrayList<>();

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.output("[console] " + message);
    }

    /** Stand-in only: the live list of messages received. */
    public List<String> getMessages() {
        return messages;
    }
}
