// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * A block as it was at a moment.
 */
public interface BlockState {

    Material getType();
}
