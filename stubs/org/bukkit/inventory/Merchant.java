// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.inventory;

/**
 * Something a player trades with.
 */
public interface Merchant {
}
