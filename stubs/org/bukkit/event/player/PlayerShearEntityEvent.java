// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * A player shears an entity.
 */
public class PlayerShearEntityEvent extends PlayerEvent implements Cancellable {

    private final Entity what;
    private boolean cancel;

    public PlayerShearEntityEvent(Player who, Entity what, ItemStack item, EquipmentSlot hand) {
        super(who);
        this.what = what;
    }

    public Entity getEntity() {
        return what;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
