// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Fired once the API has loaded a joining player's progression.
 */
public class PlayerLoadingCompletedEvent extends Event {

    private final Player player;

    public PlayerLoadingCompletedEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
