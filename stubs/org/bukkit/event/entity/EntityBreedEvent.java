// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * Two animals breed; the child is the entity.
 */
public class EntityBreedEvent extends EntityEvent implements Cancellable {

    private final LivingEntity breeder;
    private final ItemStack bredWith;
    private boolean cancel;

    public EntityBreedEvent(LivingEntity child, LivingEntity mother, LivingEntity father, LivingEntity breeder,
            ItemStack bredWith, int experience) {
        super(child);
        this.breeder = breeder;
        this.bredWith = bredWith;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public LivingEntity getBreeder() {
        return breeder;
    }

    public ItemStack getBredWith() {
        return bredWith;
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
