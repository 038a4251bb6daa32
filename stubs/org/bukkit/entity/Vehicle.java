// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import java.util.List;

/**
 * An entity that carries passengers.
 */
public interface Vehicle extends Entity {

    List<Entity> getPassengers();
}
