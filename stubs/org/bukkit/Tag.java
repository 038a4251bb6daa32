// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

import java.util.EnumSet;

/**
 * A named group of game values.
 */
public interface Tag<T> {

    /** The blocks a player climbs when moving up inside them. */
    Tag<Material> CLIMBABLE = EnumSet.of(Material.LADDER, Material.VINE, Material.SCAFFOLDING,
            Material.WEEPING_VINES, Material.WEEPING_VINES_PLANT, Material.TWISTING_VINES,
            Material.TWISTING_VINES_PLANT, Material.CAVE_VINES, Material.CAVE_VINES_PLANT)::contains;

    boolean isTagged(T item);
}
