// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

/**
 * A raid on a village.
 */
public interface Raid {
}
