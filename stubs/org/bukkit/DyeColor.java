// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

/**
 * The sixteen dye colours.
 */
public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN,
    GREEN, RED, BLACK
}
