// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.block;

/**
 * The faces of a block.
 */
public enum BlockFace {
    NORTH, EAST, SOUTH, WEST, UP, DOWN, SELF
}
