// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

/**
 * A loaded world.
 */
public interface World {

    String getName();

    Environment getEnvironment();

    org.bukkit.block.Block getBlockAt(int x, int y, int z);

    /** The dimension a world belongs to. */
    enum Environment {
        NORMAL, NETHER, THE_END, CUSTOM
    }
}
