// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

/**
 * A living entity starts or stops swimming.
 */
public class EntityToggleSwimEvent extends EntityEvent implements Cancellable {

    private final boolean swimming;
    private boolean cancel;

    public EntityToggleSwimEvent(LivingEntity who, boolean isSwimming) {
        super(who);
        this.swimming = isSwimming;
    }

    public boolean isSwimming() {
        return swimming;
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
