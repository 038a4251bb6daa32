// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;

/**
 * A vanilla advancement with its criteria.
 */
record StandInAdvancement(NamespacedKey key, List<String> criteria) implements Advancement {

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    /** One player's awarded criteria of this advancement (public like the server's own, for reflective calls). */
    public static final class Progress implements AdvancementProgress {

        private final StandInAdvancement advancement;
        private final Set<String> awarded = new LinkedHashSet<>();

        Progress(StandInAdvancement advancement) {
            this.advancement = advancement;
        }

        @Override
        public Advancement getAdvancement() {
            return advancement;
        }

        @Override
        public boolean isDone() {
            return awarded.containsAll(advancement.criteria);
        }

        @Override
        public boolean awardCriteria(String criteria) {
            return advancement.criteria.contains(criteria) && awarded.add(criteria);
        }

        @Override
        public boolean revokeCriteria(String criteria) {
            return awarded.remove(criteria);
        }

        @Override
        public Collection<String> getAwardedCriteria() {
            return new ArrayList<>(awarded);
        }

        @Override
        public Collection<String> getRemainingCriteria() {
            List<String> remaining = new ArrayList<>(advancement.criteria);
            remaining.removeAll(awarded);
            return remaining;
        }
    }
}
