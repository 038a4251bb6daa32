// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/**
 * A shot entity (arrow, trident, hook...).
 */
public interface Projectile extends Entity {

    ProjectileSource getShooter();
}
