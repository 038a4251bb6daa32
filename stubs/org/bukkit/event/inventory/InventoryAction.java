// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.inventory;

/**
 * What a click does to the items.
 */
public enum InventoryAction {
    NOTHING, PICKUP_ALL, PICKUP_HALF, MOVE_TO_OTHER_INVENTORY, CLONE_STACK
}
