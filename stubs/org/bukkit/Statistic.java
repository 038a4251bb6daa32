// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

/**
 * Player statistics.
 */
public enum Statistic {
    JUMP
}
