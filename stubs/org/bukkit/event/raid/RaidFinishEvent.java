// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.raid;

import java.util.List;

import org.bukkit.Raid;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A raid ends in a win for its heroes.
 */
public class RaidFinishEvent extends Event {

    private final List<Player> winners;

    public RaidFinishEvent(Raid raid, World world, List<Player> winners) {
        this.winners = winners;
    }

    public List<Player> getWinners() {
        return winners;
    }
}
