/** Stand-in for Bukkit's ConfigurationSection: ordered keys, dotted paths, nested sections and comments. */
package org.bukkit.configuration;

import java.util.*;

public class ConfigurationSection {

    private final Map<String, Object> map = new LinkedHashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();

    public Object get(String path) {
        ConfigurationSection section = parentOf(path, false);
        // No defaults are consulted, and an empty path gives null. Bukkit's MemorySection falls
        // back to defaults and returns itself for an empty path.
        return section == null ? null : section.map.get(lastKey(path));
    }

    /** Sets a dotted path, making the sections on the way; null removes it; a Map becomes a section. */
    public void set(String path, Object value) {
        ConfigurationSection section = parentOf(path, value != null);
        String key = lastKey(path);
        if (value == null) {
            if (section != null) {
                section.map.remove(key);
                section.comments.remove(key);
            }
        } else if (value instanceof Map<?, ?> values) {
            ConfigurationSection child = new ConfigurationSection();
            values.forEach((k, v) -> child.set(String.valueOf(k), v));
            section.map.put(key, child);
        } else {
            section.map.put(key, value);
        }
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The value's text (a number gives its digits). */
    public String getString(String path) {
        return getString(path, null);
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    /** The number at path as an int; anything else (a string too) gives 0. */
    public int getInt(String path) {
        return getInt(path, 0);
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    public long getLong(String path) {
        return getLong(path, 0);
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number number ? number.longValue() : def;
    }

    public double getDouble(String path) {
        return get(path) instanceof Number number ? number.doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean bool ? bool : def;
    }

    /** The strings, numbers and booleans of the list at path as text; empty when absent. */
    public List<String> getStringList(String path) {
        List<String> result = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object object : list) {
                if (object instanceof String || object instanceof Number || object instanceof Boolean) {
                    result.add(object.toString());
                }
            }
        }
        return result;
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(getValues(deep).keySet());
    }

    /** The values in order; deep adds the dotted paths inside sections. */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof ConfigurationSection child) {
                child.getValues(true).forEach((innerKey, inner) -> result.put(key + "." + innerKey, inner));
            }
        });
        return result;
    }

    /** Sets the comment lines written above the key at path (null entries are blank lines). */
    public void setComments(String path, List<String> lines) {
        ConfigurationSection section = parentOf(path, false);
        if (section != null) {
            section.comments.put(lastKey(path), lines == null ? List.of() : new ArrayList<>(lines));
        }
    }

    /** The comment lines above the key at path; empty when none. */
    public List<String> getComments(String path) {
        ConfigurationSection section = parentOf(path, false);
        return section == null ? List.of() : section.comments.getOrDefault(lastKey(path), List.of());
    }

    // The section holding the last key of path; missing sections (and plain values in the way) are made when create
    private ConfigurationSection parentOf(String path, boolean create) {
        ConfigurationSection section = this;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1 && section != null; i++) {
            Object value = section.map.get(keys[i]);
            if (create && !(value instanceof ConfigurationSection)) {
                value = new ConfigurationSection();
                section.map.put(keys[i], value);
            }
            section = value instanceof ConfigurationSection child ? child : null;
        }
        return section;
    }

    private static String lastKey(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
