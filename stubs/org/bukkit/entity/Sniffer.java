// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

/**
 * A sniffer, which digs seeds out of the ground.
 */
public interface Sniffer extends LivingEntity {
}
