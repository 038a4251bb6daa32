// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.advancement;

import org.bukkit.NamespacedKey;

/**
 * A vanilla advancement.
 */
public interface Advancement {

    NamespacedKey getKey();
}
