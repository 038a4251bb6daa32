package app.editor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * The players' live trigger progress, per player and advancement id, kept in memory while they are
 * online. Unfinished values are saved through ProgressData when flushed.
 */
public class ProgressCounter {

    private final Map<UUID, Map<String, Integer>> counts = new ConcurrentHashMap<>();

    /**
     * The value held in memory; 0 when there is none.
     */
    public int get(Player player, String id) {
        Map<String, Integer> values = counts.get(player.getUniqueId());
        Integer value = values != null ? values.get(id) : null;
        return value != null ? value : 0;
    }

    public void set(Player player, String id, int value) {
        counts.computeIfAbsent(player.getUniqueId(), k -> new ConcurrentHashMap<>()).put(id, value);
    }

    /**
     * The player's progress: the amount once completed, else the value in memory, or the saved
     * progress when none is held yet.
     */
    public int getProgress(Player player, String id) {
        CustomAdvancement adv = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(id);
        if (adv != null && PremiumAdvancements.getInstance().getProgressData().hasCompleted(player.getUniqueId(), id)) {
            return adv.getAmount();
        }
        Map<String, Integer> values = counts.get(player.getUniqueId());
        if (values != null && values.containsKey(id)) {
            return values.get(id);
        }
        Integer saved = PremiumAdvancements.getInstance().getProgressData()
                .getSavedProgress(player.getUniqueId()).get(id);
        return saved != null ? saved : 0;
    }

    /**
     * Adds one to the player's progress and returns the new value.
     */
    public int increment(Player player, String id) {
        int value = getProgress(player, id) + 1;
        set(player, id, value);
        return value;
    }

    /**
     * Saves the player's values that are above 0 and below their advancement's amount.
     */
    public void flush(Player player) {
        Map<String, Integer> values = counts.get(player.getUniqueId());
        if (values == null) return;
        ProgressData data = PremiumAdvancements.getInstance().getProgressData();
        AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();
        for (Map.Entry<String, Integer> entry : values.entrySet()) {
            CustomAdvancement adv = manager.getAdvancement(entry.getKey());
            int value = entry.getValue();
            if (adv != null && value > 0 && value < adv.getAmount()
                    && !data.hasCompleted(player.getUniqueId(), entry.getKey())) {
                data.saveProgress(player.getUniqueId(), entry.getKey(), value);
            }
        }
    }

    public void remove(Player player) {
        remove(player.getUniqueId());
    }

    /** Drops every value of the player. */
    public void remove(UUID uuid) {
        counts.remove(uuid);
    }

    /** Drops the player's value of one advancement. */
    public void remove(UUID uuid, String id) {
        Map<String, Integer> values = counts.get(uuid);
        if (values != null) values.remove(id);
    }
}
