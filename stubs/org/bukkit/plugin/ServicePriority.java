// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.plugin;

/**
 * Which provider of a service wins.
 */
public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
