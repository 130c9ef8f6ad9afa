/** Stand-in for Bukkit's FileConfiguration. */
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    /** The whole configuration as text, comments included. */
    public abstract String saveToString();

    /** Writes saveToString() to file in UTF-8, making the parent folders. */
    public void save(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(file.toPath(), saveToString());
    }
}
