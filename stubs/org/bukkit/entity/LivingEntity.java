// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/**
 * An entity with health.
 */
public interface LivingEntity extends Entity, ProjectileSource {

    Player getKiller();
}
