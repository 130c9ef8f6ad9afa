/** Stand-in for Bukkit's PluginDescriptionFile. */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public class PluginDescriptionFile {

    private final Map<String, Object> map;

    /**
     * No checks here, unlike Bukkit, which throws InvalidDescriptionException when name or main is
     * missing or invalid.
     */
    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
    }

    public PluginDescriptionFile(String pluginName) {
        map = Map.of("name", pluginName);
    }

    public String getName() {
        return (String) map.get("name");
    }

    public String getMain() {
        return (String) map.get("main");
    }

    /** Command name to its plugin.yml entries (aliases, usage, ...). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }
}
