// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.inventory;

/**
 * What owns an inventory.
 */
public interface InventoryHolder {

    Inventory getInventory();
}
