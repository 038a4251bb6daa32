// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

/**
 * Something that tames animals.
 */
public interface AnimalTamer {

    String getName();

    UUID getUniqueId();
}
