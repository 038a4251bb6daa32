// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The registered handlers. The stand-in keeps one list for all events; the plugin manager picks the
 * handlers whose parameter type fits the event, so an event class only returns a shared instance.
 */
public class HandlerList {

    private static final List<RegisteredListener> ALL = new ArrayList<>();

    /** Adds a handler (the plugin manager calls it). */
    public static void register(RegisteredListener listener) {
        ALL.add(listener);
    }

    /** Every registered handler, in registration order. */
    public static List<RegisteredListener> getAll() {
        return ALL;
    }

    public static void unregisterAll() {
        ALL.clear();
    }

    public static void unregisterAll(Plugin plugin) {
        ALL.removeIf(l -> l.getPlugin() == plugin);
    }

    /** The handlers that the plug-in registered. */
    public static ArrayList<RegisteredListener> getRegisteredListeners(Plugin plugin) {
        ArrayList<RegisteredListener> result = new ArrayList<>();
        for (RegisteredListener l : ALL) {
            if (l.getPlugin() == plugin) {
                result.add(l);
            }
        }
        return result;
    }
}
