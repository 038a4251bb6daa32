package app.editor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * LuckPerms permission sync.
 *
 * <p>Grants and revokes permissions through LuckPerms console commands.
 * Only activates if LuckPerms is present at runtime.</p>
 */
public class LuckPermsHook {

    private boolean available;

    public LuckPermsHook() {
        // Checked once at construction. LuckPerms loaded later is not detected until a new hook is
        // created.
        this.available = Bukkit.getPluginManager().getPlugin("LuckPerms") != null;
    }

    public boolean isAvailable() { return available; }

    /**
     * Grants a permission to a player via LuckPerms console command.
     *
     * @param player     The player to grant the permission to
     * @param permission The permission node
     * @return true if the command was dispatched successfully
     */
    public boolean grantPermission(Player player, String permission) {
        if (!available) return false;
        try {
            // The command is assembled from the player name and node and run as the console. true
            // means it was dispatched, not that LuckPerms applied it.
            String cmd = "lp user " + player.getName() + " permission set " + permission + " true";
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Removes a permission from a player via LuckPerms console command.
     *
     * @param player     The player
     * @param permission The permission node
     * @return true if the command was dispatched
     */
    public boolean revokePermission(Player player, String permission) {
        if (!available) return false;
        try {
            // "unset" removes the node entirely rather than setting it to false.
            String cmd = "lp user " + player.getName() + " permission unset " + permission;
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
