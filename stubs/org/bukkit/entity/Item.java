// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

/**
 * A dropped item stack lying in the world.
 */
public interface Item extends Entity {

    ItemStack getItemStack();
}
