// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.inventory;

/**
 * The trading view's inventory.
 */
public interface MerchantInventory extends Inventory {

    Merchant getMerchant();
}
