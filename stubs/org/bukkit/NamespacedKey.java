// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

/**
 * A "namespace:key" identifier; the namespace defaults to minecraft.
 */
public final class NamespacedKey {

    public static final String MINECRAFT = "minecraft";

    private final String namespace;
    private final String key;

    public NamespacedKey(String namespace, String key) {
        this.namespace = namespace;
        this.key = key;
    }

    public static NamespacedKey minecraft(String key) {
        return new NamespacedKey(MINECRAFT, key);
    }

    /** Parses "namespace:key" or a bare "key"; null for an empty or invalid string (uppercase is invalid). */
    public static NamespacedKey fromString(String string) {
        if (string == null || string.isEmpty()) {
            return null;
        }
        String[] parts = string.split(":", -1);
        if (parts.length > 2 || parts[parts.length - 1].isEmpty()
                || !parts[parts.length - 1].matches("[a-z0-9/._-]+")) {
            return null;
        }
        if (parts.length == 1) {
            return minecraft(parts[0]);
        }
        return new NamespacedKey(parts[0].isEmpty() ? MINECRAFT : parts[0], parts[1]);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NamespacedKey other && namespace.equals(other.namespace) && key.equals(other.key);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
