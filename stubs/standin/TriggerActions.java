// Part of the stand-in for the Bukkit/Spigot server (stubs/): the game actions behind trigger names,
// fired as the real events (the console host's `do <player> <TRIGGER> [argument]` line).
package standin;

import java.util.ArrayList;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;

/**
 * Performs the action behind a trigger name for a player.
 */
public final class TriggerActions {

    private TriggerActions() {
    }

    /**
     * Fires the event(s) of the action; returns a reply for the console (an error, or that the event
     * was cancelled), or null.
     */
    public static String perform(Player player, String trigger, String arg) {
        StandInServer server = StandInServer.get();
        switch (trigger.toUpperCase(Locale.ROOT)) {
            case "JOIN" -> {
                server.quit((StandInPlayer) player);
                server.join(player.getName(), player.isOp());
                return null;
            }
            case "BREAK_BLOCK" -> {
                Material type = material(arg);
                if (type == null || !type.isBlock()) {
                    return "Unknown block: " + arg;
                }
                BlockBreakEvent event = new BlockBreakEvent(new StandInBlock(type, player.getLocation()), player);
                Bukkit.getPluginManager().callEvent(event);
                return event.isCancelled() ? "BlockBreakEvent was cancelled" : null;
            }
            case "KILL" -> {
                EntityType type;
                try {
                    type = EntityType.valueOf(String.valueOf(arg).toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException e) {
                    return "Unknown entity type: " + arg;
                }
                Bukkit.getPluginManager().callEvent(new EntityDeathEvent(
                        new StandInEntity(type, player.getLocation(), player), new ArrayList<>()));
                return null;
            }
            default -> {
                return "Unknown trigger: " + trigger;
            }
        }
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(String.valueOf(name).toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
