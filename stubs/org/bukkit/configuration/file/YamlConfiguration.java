// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * A configuration in YAML, read and written with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        options.setWidth(4096);
        // With SafeConstructor and a plain Representer, a serialized Bukkit object such as a
        // stored ItemStack loads back as a plain map here, unlike Bukkit, which rebuilds it
        // through its serialization support.
        return new Yaml(new SafeConstructor(new LoaderOptions()), new Representer(options), options);
    }

    @Override
    public String saveToString() {
        Map<String, Object> values = toMaps(this);
        return values.isEmpty() ? "" : yaml().dump(values);
    }

    private static Map<String, Object> toMaps(ConfigurationSection section) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : section.getValues(false).entrySet()) {
            result.put(e.getKey(), e.getValue() instanceof ConfigurationSection s ? toMaps(s) : e.getValue());
        }
        return result;
    }

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object loaded;
        try {
            // Comments in the text are dropped here and are not written back on save, while Bukkit
            // can keep them.
            loaded = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
        }
        map.clear();
        if (loaded instanceof Map<?, ?> m) {
            m.forEach((k, v) -> set(String.valueOf(k), v));
        } else if (loaded != null) {
            throw new InvalidConfigurationException("Top level is not a map", null);
        }
    }

    /** Reads a file; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (FileNotFoundException ignored) {
            // no file yet: empty
        } catch (IOException | InvalidConfigurationException e) {
            System.err.println("[SEVERE] Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            System.err.println("[SEVERE] Cannot load configuration from stream: " + e.getMessage());
        }
        return config;
    }
}
