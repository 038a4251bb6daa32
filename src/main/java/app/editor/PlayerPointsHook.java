package app.editor;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * PlayerPointsHook - Integration with the PlayerPoints economy plugin.
 *
 * <p>Hooks into the PlayerPoints API on construction; all calls fail
 * safely if the API is unavailable.</p>
 */
public class PlayerPointsHook {

    private PlayerPointsAPI api;
    private boolean enabled;

    public PlayerPointsHook() {
        // Initialize silently
        if (Bukkit.getPluginManager().getPlugin("PlayerPoints") != null) {
            try {
                this.api = PlayerPoints.getInstance().getAPI();
                this.enabled = true;
            } catch (Exception e) {
                this.enabled = false;
            }
        } else {
            this.enabled = false;
        }
    }

    /**
     * Checks if PlayerPoints integration is active.
     *
     * @return true if PlayerPoints is installed and hooked
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Awards a player with the specified amount of points silently.
     *
     * @param player The player
     * @param amount The number of points
     * @return true if the call succeeded without error
     */
    public boolean givePoints(Player player, int amount) {
        // The amount is passed through unchecked. Any exception from the API is swallowed and
        // reported as false.
        if (!enabled || api == null) return false;
        try {
            api.give(player.getUniqueId(), amount);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets a player's current points balance safely.
     *
     * @param player The player
     * @return Their points, or 0 if error
     */
    public int getPoints(Player player) {
        if (!enabled || api == null) return 0;
        try {
            // 0 is returned both for errors and for a real zero balance, so callers cannot tell
            // them apart.
            return api.look(player.getUniqueId());
        } catch (Exception e) {
            return 0;
        }
    }
}
