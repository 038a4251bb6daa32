// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A block in a world.
 */
public interface Block {

    Material getType();

    World getWorld();

    Location getLocation();
}
