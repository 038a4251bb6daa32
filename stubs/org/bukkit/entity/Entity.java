// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Anything that lives in a world.
 */
public interface Entity extends CommandSender {

    UUID getUniqueId();

    EntityType getType();

    World getWorld();

    Location getLocation();

    /** The last damage the entity took; null if none. */
    EntityDamageEvent getLastDamageCause();

    void setLastDamageCause(EntityDamageEvent event);
}
