/** Stand-in for Multiverse-Core's MVWorldManager. */
package com.onarandombox.MultiverseCore.api;

import java.util.*;

import org.bukkit.Bukkit;

public class MVWorldManager {

    private final Map<String, MultiverseWorld> worlds = new HashMap<>();

    /** The Multiverse world of a loaded world, or null when the server lacks it. */
    public MultiverseWorld getMVWorld(String name) {
        return Bukkit.getWorld(name) == null ? null : worlds.computeIfAbsent(name, MultiverseWorld::new);
    }
}
