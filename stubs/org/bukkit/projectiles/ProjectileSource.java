// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.projectiles;

/**
 * Something that shoots projectiles.
 */
public interface ProjectileSource {
}
