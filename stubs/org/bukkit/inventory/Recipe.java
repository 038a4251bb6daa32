// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.inventory;

/**
 * A recipe and what it makes.
 */
public interface Recipe {

    ItemStack getResult();
}
