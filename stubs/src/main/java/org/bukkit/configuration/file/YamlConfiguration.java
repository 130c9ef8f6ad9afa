/** Stand-in for Bukkit's YamlConfiguration: YAML through snakeyaml, keeping key order and comments. */
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.comments.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.nodes.*;

public class YamlConfiguration extends FileConfiguration {

    /** Writes each key with its comments above it; sections here, other values dumped by snakeyaml. */
    @Override
    public String saveToString() {
        StringBuilder out = new StringBuilder();
        write(out, this, "");
        return out.toString();
    }

    /** Reads YAML text; keys become strings (so "1:" is "1"), maps become sections, the comments above keys are kept. */
    public void loadFromString(String contents) {
        // Text that does not parse, or a top level that is not a map, throws an unchecked
        // exception here; Bukkit's loadFromString throws the checked
        // InvalidConfigurationException.
        Map<?, ?> data = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
        if (data != null) {
            data.forEach((key, value) -> set(String.valueOf(key), value));
        }
        LoaderOptions options = new LoaderOptions();
        options.setProcessComments(true);
        Node root = new Yaml(options).compose(new StringReader(contents));
        if (root instanceof MappingNode mapping) {
            readComments(mapping, "", root.getBlockComments());
        }
    }

    /** Loads file; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            return new YamlConfiguration();
        }
    }

    /** Loads from reader; text that does not parse gives an empty (or partial) configuration. */
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            StringWriter text = new StringWriter();
            reader.transferTo(text);
            config.loadFromString(text.toString());
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load configuration: " + e);
        }
        return config;
    }

    // Comments above each mapping key go on its dotted path; the document's leading comments go to the first key
    private void readComments(MappingNode node, String prefix, List<CommentLine> leading) {
        for (NodeTuple tuple : node.getValue()) {
            String path = prefix + ((ScalarNode) tuple.getKeyNode()).getValue();
            List<String> lines = toLines(leading);
            leading = null;
            lines.addAll(toLines(tuple.getKeyNode().getBlockComments()));
            setComments(path, lines);
            if (tuple.getValueNode() instanceof MappingNode child) {
                readComments(child, path + ".", null);
            }
        }
    }

    // Comment lines without "# "; a blank line is null
    private static List<String> toLines(List<CommentLine> comments) {
        List<String> lines = new ArrayList<>();
        if (comments != null) {
            for (CommentLine comment : comments) {
                lines.add(comment.getCommentType() == CommentType.BLANK_LINE ? null : comment.getValue().replaceFirst("^ ", ""));
            }
        }
        return lines;
    }

    private static void write(StringBuilder out, ConfigurationSection section, String indent) {
        section.getValues(false).forEach((key, value) -> {
            for (String line : section.getComments(key)) {
                out.append(line == null ? "" : indent + (line.isEmpty() ? "#" : "# " + line)).append('\n');
            }
            if (value instanceof ConfigurationSection child && !child.getKeys(false).isEmpty()) {
                // "key: {}" less " {}" gives the key as snakeyaml would quote it
                String head = dump(key, Map.of()).trim();
                out.append(indent).append(head, 0, head.length() - 3).append('\n');
                write(out, child, indent + "  ");
            } else {
                for (String line : dump(key, value instanceof ConfigurationSection ? Map.of() : value).split("\n")) {
                    out.append(indent).append(line).append('\n');
                }
            }
        });
    }

    // One "key: value" entry in block style
    private static String dump(String key, Object value) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndicatorIndent(2);
        options.setIndentWithIndicator(true);
        options.setSplitLines(false);
        return new Yaml(options).dump(Map.of(key, value));
    }
}
