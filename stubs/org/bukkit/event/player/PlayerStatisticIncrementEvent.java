// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A statistic of a player goes up.
 */
public class PlayerStatisticIncrementEvent extends PlayerEvent implements Cancellable {

    private final Statistic statistic;
    private final int initialValue;
    private final int newValue;
    private boolean cancel;

    public PlayerStatisticIncrementEvent(Player player, Statistic statistic, int initialValue, int newValue) {
        super(player);
        this.statistic = statistic;
        this.initialValue = initialValue;
        this.newValue = newValue;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public int getPreviousValue() {
        return initialValue;
    }

    public int getNewValue() {
        return newValue;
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
