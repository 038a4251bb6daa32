// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player launches with a riptide trident.
 */
public class PlayerRiptideEvent extends PlayerEvent {

    private final ItemStack item;

    public PlayerRiptideEvent(Player who, ItemStack item) {
        super(who);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
