// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event;

/**
 * Marks a class whose {@link EventHandler} methods receive events.
 */
public interface Listener {
}
