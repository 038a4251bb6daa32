// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The contents of a plugin.yml: name, version, main class, commands and permissions.
 */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final String description;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
    private final Map<String, Object> permissions = new LinkedHashMap<>();

    /** Reads a plugin.yml. */
    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        this.name = String.valueOf(map.get("name"));
        this.version = String.valueOf(map.get("version"));
        this.main = String.valueOf(map.get("main"));
        this.description = map.get("description") == null ? null : String.valueOf(map.get("description"));
        Object cmds = map.get("commands");
        if (cmds instanceof Map<?, ?> m) {
            m.forEach((k, v) -> commands.put(String.valueOf(k),
                    v instanceof Map<?, ?> vm ? (Map<String, Object>) vm : new LinkedHashMap<>()));
        }
        if (map.get("permissions") instanceof Map<?, ?> p) {
            p.forEach((k, v) -> permissions.put(String.valueOf(k), v));
        }
    }

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
        this.description = null;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    /** The declared permissions, node to its settings (the stand-in keeps them as read). */
    public Map<String, Object> getPermissionNodes() {
        return permissions;
    }
}
