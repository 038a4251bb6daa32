// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.inventory;

/**
 * Kinds of inventory.
 */
public enum InventoryType {
    CHEST, PLAYER, CRAFTING;

    /** Where a clicked slot lies. */
    public enum SlotType {
        CONTAINER, QUICKBAR, ARMOR, OUTSIDE
    }
}
