// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

import java.util.UUID;

/**
 * A player who may or may not be online.
 */
public interface OfflinePlayer {

    UUID getUniqueId();

    String getName();

    boolean isOnline();
}
