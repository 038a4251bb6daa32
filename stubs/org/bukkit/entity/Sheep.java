// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.DyeColor;

/**
 * A sheep and its wool colour.
 */
public interface Sheep extends LivingEntity {

    DyeColor getColor();
}
