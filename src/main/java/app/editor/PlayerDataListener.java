/*
 * Restores and saves per-player advancement progress around UltimateAdvancementAPI's player
 * loading. When a player's data finishes loading, it replays the ProgressData store by
 * incrementing progression on the API advancements. Completed ones get one increment per unit of
 * their maximum, and partial ones are raised to the saved value. The progress counter is then
 * seeded from the resulting progression. On quit, partial progress that is ahead of the counter is
 * saved, and then the counter is flushed and the player is removed from it.
 */
package app.editor;

import com.fren_gor.ultimateAdvancementAPI.events.PlayerLoadingCompletedEvent;
import com.fren_gor.ultimateAdvancementAPI.exceptions.UserNotLoadedException;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import norveto.premiumAdvancements.PremiumAdvancements;

public class PlayerDataListener implements Listener {

    /**
     * MONITOR runs after every other listener of the loading event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerLoadCompleted(PlayerLoadingCompletedEvent e) {
        Player p = e.getPlayer();
        ProgressData data = PremiumAdvancements.getInstance().getProgressData();
        ProgressCounter counter = PremiumAdvancements.getInstance().getAdvancementManager().getProgressCounter();

        // Re-grant advancements saved as completed
        List<String> granted = data.getGrantedAdvancements(p.getUniqueId());
        for (String advKey : granted) {
            CustomAdvancement adv = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advKey);
            if (adv == null || adv.getApiAdvancement() == null) continue;
            // Already granted advancements are skipped; otherwise the maximum progression is added
            // in single increments, whatever the current progression is.
            if (!adv.getApiAdvancement().isGranted(p)) {
                int req = adv.getMaxProgression();
                for (int i = 0; i < req; i++) {
                    adv.getApiAdvancement().incrementProgression(p);
                }
            }
        }

        // Re-apply partial progress using getProgression comparison
        Map<String, Integer> saved = data.getSavedProgress(p.getUniqueId());
        for (Map.Entry<String, Integer> entry : saved.entrySet()) {
            String advKey = entry.getKey();
            int savedProgress = entry.getValue();
            // Completed entries were handled by the first loop.
            if (granted.contains(advKey)) continue; // already complete

            CustomAdvancement adv = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advKey);
            // Zero or negative saved progress is skipped.
            if (adv == null || adv.getApiAdvancement() == null || savedProgress <= 0) continue;

            int current = adv.getApiAdvancement().getProgression(p);
            int requirement = adv.getMaxProgression();

            // Only apply the missing delta when the saved progress is ahead of the current one
            // and still below the requirement.
            if (savedProgress > current && savedProgress < requirement) {
                // savedProgress is below requirement here, so the min is always savedProgress -
                // current: saved 7, current 3, requirement 10 adds 4 and ends at 7.
                int toAdd = Math.min(savedProgress - current, requirement - current);
                for (int i = 0; i < toAdd; i++) {
                    adv.getApiAdvancement().incrementProgression(p);
                }
                PremiumAdvancements.getInstance().getLogger().info(
                        "Restored progress for " + p.getName() + " on '" + adv.getDisplayName() + "': "
                                + savedProgress + "/" + requirement);
            }
        }

        // Seed the progress counter with the current progress of saved, not yet completed advancements
        for (Map.Entry<String, Integer> entry : saved.entrySet()) {
            String advKey = entry.getKey();
            if (granted.contains(advKey)) continue;
            CustomAdvancement adv = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advKey);
            if (adv == null || adv.getApiAdvancement() == null) continue;
            // Read after the restore, so the counter is seeded with the restored value, 7 in the
            // example above; zero progress leaves the counter unset.
            int current = adv.getApiAdvancement().getProgression(p);
            if (current > 0) {
                counter.set(p, advKey, current);
            }
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();
        // Only the listing page is cleared here; stats page and selected tab stay in
        // AdvancementGuiListener's maps.
        AdvancementGuiListener.removePage(uuid);
        ProgressCounter counter = PremiumAdvancements.getInstance().getAdvancementManager().getProgressCounter();

        // Save partial progress before cleanup
        for (CustomAdvancement adv : PremiumAdvancements.getInstance().getAdvancementManager().getAdvancements().values()) {
            if (adv.getApiAdvancement() == null) continue;
            try {
                // A UserNotLoadedException from any call in this block skips just that advancement
                // and the loop goes on.
                if (adv.getApiAdvancement().isGranted(p)) continue;
                int awarded = adv.getApiAdvancement().getProgression(p);
                int counterVal = counter.get(p, adv.getKey());
                // Only save if ahead of the counter and not yet complete
                if (awarded > counterVal && awarded < adv.getMaxProgression()) {
                    // Saved progress is what onPlayerLoadCompleted replays on the next load;
                    // anything not beyond the counter's value is not written.
                    PremiumAdvancements.getInstance().getProgressData().saveProgress(uuid, adv.getKey(), awarded);
                }
            } catch (UserNotLoadedException ignored) {}
        }

        // Now that saves are complete, clean up
        try {
            // Blocks the handling thread for 50 ms before the counter is flushed.
            Thread.sleep(50L);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
        // flush runs before remove, while the player's counter entry still exists.
        counter.flush(p);
        counter.remove(p);
    }
}
