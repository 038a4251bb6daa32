// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.potion.PotionEffect;

/**
 * A potion effect of an entity is added, changed or removed.
 */
public class EntityPotionEffectEvent extends EntityEvent implements Cancellable {

    private final PotionEffect newEffect;
    private final Action action;
    private boolean cancel;

    public EntityPotionEffectEvent(LivingEntity livingEntity, PotionEffect oldEffect, PotionEffect newEffect,
            Cause cause, Action action, boolean override) {
        super(livingEntity);
        this.newEffect = newEffect;
        this.action = action;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public PotionEffect getNewEffect() {
        return newEffect;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    /** What happens to the effect. */
    public enum Action {
        ADDED, CHANGED, CLEARED, REMOVED
    }

    /** Where the effect comes from. */
    public enum Cause {
        AREA_EFFECT_CLOUD, ARROW, ATTACK, BEACON, COMMAND, CONDUIT, EXPIRATION, FOOD, ILLUSION, MILK, PLUGIN,
        POTION_DRINK, POTION_SPLASH, TOTEM, UNKNOWN
    }
}
