// Stand-in for the UltimateAdvancementAPI plug-in itself: keeps its tabs and each player's progression in memory.
package standin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.fren_gor.ultimateAdvancementAPI.AdvancementTab;
import com.fren_gor.ultimateAdvancementAPI.events.PlayerLoadingCompletedEvent;
import com.fren_gor.ultimateAdvancementAPI.exceptions.UserNotLoadedException;

/**
 * Loads a player when they join (then fires PlayerLoadingCompletedEvent) and unloads them after
 * every other quit handler has run. Progression is kept by advancement key, so it outlives a quit
 * and a tab rebuilt with the same keys, but not a new server.
 */
public class AdvancementApiStandIn extends JavaPlugin implements Listener {

    private static AdvancementApiStandIn current;

    private final Map<String, AdvancementTab> tabs = new LinkedHashMap<>();
    private final Set<UUID> loaded = new HashSet<>();
    private final Map<UUID, Map<String, Integer>> progression = new HashMap<>();

    /** The running instance. */
    public static AdvancementApiStandIn get() {
        return current;
    }

    @Override
    public void onEnable() {
        current = this;
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    /** The registered tabs by namespace, in creation order. */
    public Map<String, AdvancementTab> getTabs() {
        return tabs;
    }

    public boolean isLoaded(Player player) {
        return loaded.contains(player.getUniqueId());
    }

    public int getProgression(Player player, String key) {
        return progressionOf(player).getOrDefault(key, 0);
    }

    public void setProgression(Player player, String key, int value) {
        progressionOf(player).put(key, value);
    }

    private Map<String, Integer> progressionOf(Player player) {
        if (!isLoaded(player)) {
            throw new UserNotLoadedException(player.getUniqueId());
        }
        return progression.computeIfAbsent(player.getUniqueId(), id -> new HashMap<>());
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        loaded.add(event.getPlayer().getUniqueId());
        Bukkit.getPluginManager().callEvent(new PlayerLoadingCompletedEvent(event.getPlayer()));
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        loaded.remove(event.getPlayer().getUniqueId());
        tabs.values().forEach(tab -> tab.hideTab(event.getPlayer()));
    }
}
