// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/**
 * A player's own inventory: 36 storage slots, then boots, leggings, chestplate, helmet and off hand.
 */
public interface PlayerInventory extends Inventory {

    @Override
    HumanEntity getHolder();

    /** The item in the held hot bar slot. */
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
