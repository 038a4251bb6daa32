package app.editor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * Player data: the completed advancements of each player with their completion time, and the
 * saved progress of advancements not yet completed. Kept in playerdata.yml in the data folder and
 * written on every change, so it outlives quit, rejoin and restart.
 *
 * <pre>
 * &lt;uuid&gt;:
 *   completed:
 *     &lt;id&gt;: &lt;time millis&gt;
 *   progress:
 *     &lt;id&gt;: &lt;value&gt;
 * </pre>
 */
public class ProgressData {

    private final PremiumAdvancements plugin;
    private final File file;
    /**
     * Completed ids in completion order, with their completion time.
     */
    private final Map<UUID, LinkedHashMap<String, Long>> completions = new HashMap<>();
    private final Map<UUID, LinkedHashMap<String, Integer>> progress = new HashMap<>();

    public ProgressData(PremiumAdvancements plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "playerdata.yml");
        load();
    }

    private void load() {
        if (!file.exists()) return;
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
        for (String key : yaml.getKeys(false)) {
            UUID uuid;
            try {
                uuid = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Skipping player data under '" + key + "': not a UUID");
                continue;
            }
            ConfigurationSection done = yaml.getConfigurationSection(key + ".completed");
            if (done != null) {
                List<Map.Entry<String, Long>> entries = new ArrayList<>();
                for (String id : done.getKeys(false)) {
                    entries.add(Map.entry(id, done.getLong(id)));
                }
                // Completion order is the order of the times.
                entries.sort(Map.Entry.comparingByValue());
                LinkedHashMap<String, Long> map = completed(uuid);
                entries.forEach(e -> map.put(e.getKey(), e.getValue()));
            }
            ConfigurationSection saved = yaml.getConfigurationSection(key + ".progress");
            if (saved != null) {
                for (String id : saved.getKeys(false)) {
                    progress(uuid).put(id, saved.getInt(id));
                }
            }
        }
    }

    private LinkedHashMap<String, Long> completed(UUID uuid) {
        return completions.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
    }

    private LinkedHashMap<String, Integer> progress(UUID uuid) {
        return progress.computeIfAbsent(uuid, k -> new LinkedHashMap<>());
    }

    /**
     * Writes every player's data to playerdata.yml. A failed write is logged.
     */
    public synchronized void save() {
        YamlConfiguration yaml = new YamlConfiguration();
        completions.forEach((uuid, done) -> {
            if (!done.isEmpty()) done.forEach(yaml.createSection(uuid + ".completed")::set);
        });
        progress.forEach((uuid, saved) -> {
            if (!saved.isEmpty()) saved.forEach(yaml.createSection(uuid + ".progress")::set);
        });
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * The completion record: the id with its time, after any earlier completions.
     */
    public synchronized void addCompleted(UUID uuid, String id, long timeMillis) {
        completed(uuid).remove(id);
        completed(uuid).put(id, timeMillis);
        save();
    }

    public synchronized void removeCompleted(UUID uuid, String id) {
        if (completed(uuid).remove(id) != null) save();
    }

    public synchronized boolean hasCompleted(UUID uuid, String id) {
        return completed(uuid).containsKey(id);
    }

    /**
     * The completed ids in completion order.
     */
    public synchronized List<String> getCompletedAdvancements(UUID uuid) {
        return new ArrayList<>(completed(uuid).keySet());
    }

    public List<String> getGrantedAdvancements(UUID uuid) {
        return getCompletedAdvancements(uuid);
    }

    /**
     * Completed id to completion time in millis, in completion order.
     */
    public synchronized Map<String, Long> getCompletions(UUID uuid) {
        return new LinkedHashMap<>(completed(uuid));
    }

    public synchronized int getCompletedCount(UUID uuid) {
        return completed(uuid).size();
    }

    /**
     * The completed count of every player with data.
     */
    public synchronized Map<UUID, Integer> getCompletedCounts() {
        Map<UUID, Integer> counts = new HashMap<>();
        completions.forEach((uuid, done) -> counts.put(uuid, done.size()));
        return counts;
    }

    /**
     * The id completed last, or null when the player has completed nothing.
     */
    public synchronized String getLatestCompleted(UUID uuid) {
        String latest = null;
        long latestTime = Long.MIN_VALUE;
        for (Map.Entry<String, Long> entry : completed(uuid).entrySet()) {
            if (entry.getValue() >= latestTime) {
                latestTime = entry.getValue();
                latest = entry.getKey();
            }
        }
        return latest;
    }

    /**
     * Saved progress of advancements not yet completed: id to value.
     */
    public synchronized Map<String, Integer> getSavedProgress(UUID uuid) {
        return new LinkedHashMap<>(progress(uuid));
    }

    public synchronized void saveProgress(UUID uuid, String id, int value) {
        Integer old = progress(uuid).put(id, value);
        if (old == null || old != value) save();
    }

    public synchronized void resetProgress(UUID uuid, String id) {
        if (progress(uuid).remove(id) != null) save();
    }
}
