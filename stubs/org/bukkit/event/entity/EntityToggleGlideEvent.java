// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/**
 * A living entity starts or stops gliding with an elytra.
 */
public class EntityToggleGlideEvent extends EntityEvent implements Cancellable {

    private final boolean gliding;
    private boolean cancel;

    public EntityToggleGlideEvent(LivingEntity who, boolean isGliding) {
        super(who);
        this.gliding = isGliding;
    }

    public boolean isGliding() {
        return gliding;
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
