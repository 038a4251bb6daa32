/*
 * Resolves PlaceholderAPI placeholders under the "premiumadvancements" identifier into text for
 * one player. onPlaceholderRequest tests the text after the identifier against fixed names and
 * prefixes in turn, and builds each answer from the plugin's AdvancementManager, its
 * ProgressCounter and the ProgressData store. Counts and percentages come back as plain integer
 * strings. Unknown ids or namespaces give "0", "0/0" or "None" instead of failing. The list from
 * getPlaceholders is never consulted while matching.
 */
package app.editor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

import norveto.premiumAdvancements.PremiumAdvancements;

public class PremiumPlaceholderExpansion extends PlaceholderExpansion {

    private final PremiumAdvancements plugin;

    public PremiumPlaceholderExpansion(PremiumAdvancements plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "premiumadvancements";
    }

    @Override
    public String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public boolean persist() {
        return true; // survives PAPI reloads
    }

    @Override
    public List<String> getPlaceholders() {
        return Arrays.asList(
            "%premiumadvancements_completed%",
            "%premiumadvancements_total%",
            "%premiumadvancements_progress_<id>%",
            "%premiumadvancements_completed_<id>%",
            "%premiumadvancements_percent%",
            "%premiumadvancements_percent_<id>%",
            "%premiumadvancements_latest%",
            "%premiumadvancements_ranking%",
            "%premiumadvancements_tab_completed_<namespace>%",
            "%premiumadvancements_tab_total_<namespace>%",
            "%premiumadvancements_tab_percent_<namespace>%"
        );
    }

    @Override
    public String onPlaceholderRequest(Player player, String params) {
        // Requests without a player give an empty string, since most branches need the Player or
        // its UUID.
        if (player == null) return "";

        AdvancementManager mgr = plugin.getAdvancementManager();
        ProgressCounter counter = mgr.getProgressCounter();
        ProgressData data = plugin.getProgressData();
        UUID uuid = player.getUniqueId();

        // ── COMPLETED ─────────────────────────────────────────────
        if (params.equals("completed")) {
            return String.valueOf(data.getCompletedCount(uuid));
        }

        // ── TOTAL ─────────────────────────────────────────────────
        if (params.equals("total")) {
            return String.valueOf(mgr.getAdvancements().size());
        }

        // ── PROGRESS_<id> — returns "X/Y" ────────────────────────
        if (params.startsWith("progress_")) {
            // The id is everything after the prefix, so "progress_mining_1" looks up id
            // "mining_1"; an unknown id gives "0/0" rather than null.
            String id = params.substring("progress_".length());
            CustomAdvancement adv = mgr.getAdvancement(id);
            if (adv == null) return "0/0";
            int progress = counter.getProgress(player, id);
            // Current progress comes from the counter for this Player, and the target is the
            // advancement's configured amount.
            return progress + "/" + adv.getAmount();
        }

        // ── COMPLETED_<id> — returns true/false ──────────────────
        if (params.startsWith("completed_")) {
            String id = params.substring("completed_".length());
            return data.hasCompleted(uuid, id) ? "true" : "false";
        }

        // ── PERCENT — overall completion ──────────────────────────
        if (params.equals("percent")) {
            int total = mgr.getAdvancements().size();
            // With no advancements loaded this returns "0" and avoids dividing by zero.
            if (total == 0) return "0";
            // Rounds to the nearest whole percent, so 2 completed of 3 gives 66.67 and returns
            // "67".
            return String.valueOf(
                (int) Math.round((data.getCompletedCount(uuid) * 100.0) / total));
        }

        // ── PERCENT_<id> — specific advancement progress ──────────
        if (params.startsWith("percent_")) {
            String id = params.substring("percent_".length());
            CustomAdvancement adv = mgr.getAdvancement(id);
            if (adv == null) return "0";
            int max = adv.getAmount();
            // Guards an advancement whose amount is 0, which would otherwise divide by zero.
            if (max == 0) return "0";
            int progress = counter.getProgress(player, id);
            return String.valueOf(
                (int) Math.round((progress * 100.0) / max));
        }

        // ── LATEST — most recently completed advancement name ─────
        if (params.equals("latest")) {
            String latestId = data.getLatestCompleted(uuid);
            if (latestId == null) return "None";
            CustomAdvancement adv = mgr.getAdvancement(latestId);
            // Falls back to the raw stored id when it no longer matches a loaded advancement.
            return adv != null ? adv.getDisplayName() : latestId;
        }

        // ── RANKING — player rank on leaderboard ─────────────────
        if (params.equals("ranking")) {
            int completed = data.getCompletedCount(uuid);
            Map<UUID, Integer> all = data.getCompletedCounts();
            // Rank is one plus the number of players with strictly more completions, so ties share
            // a rank. With counts 8, 8, 5 and 3 and the player at 5, two entries are higher and
            // the result is "3". The player's own entry is never greater and adds nothing.
            int rank = 1;
            for (Map.Entry<UUID, Integer> entry : all.entrySet()) {
                if (entry.getValue() > completed) rank++;
            }
            return String.valueOf(rank);
        }

        // ── TAB_COMPLETED_<namespace> ─────────────────────────────
        if (params.startsWith("tab_completed_")) {
            String ns = params.substring("tab_completed_".length());
            AdvancementTab tab = mgr.getTab(ns);
            if (tab == null) return "0";
            int count = 0;
            // Counts the tab's listed ids that ProgressData marks as completed for this player.
            for (String id : tab.getAdvancementIds()) {
                if (data.hasCompleted(uuid, id)) count++;
            }
            return String.valueOf(count);
        }

        // ── TAB_TOTAL_<namespace> ─────────────────────────────────
        if (params.startsWith("tab_total_")) {
            String ns = params.substring("tab_total_".length());
            AdvancementTab tab = mgr.getTab(ns);
            return tab != null ? String.valueOf(tab.getAdvancementCount()) : "0";
        }

        // ── TAB_PERCENT_<namespace> ───────────────────────────────
        if (params.startsWith("tab_percent_")) {
            String ns = params.substring("tab_percent_".length());
            AdvancementTab tab = mgr.getTab(ns);
            // Checks the count before dividing; the loop below repeats the tab_completed count,
            // then 3 done of 8 rounds 37.5 up to "38".
            if (tab == null || tab.getAdvancementCount() == 0) return "0";
            int done = 0;
            for (String id : tab.getAdvancementIds()) {
                if (data.hasCompleted(uuid, id)) done++;
            }
            return String.valueOf(
                (int) Math.round((done * 100.0) / tab.getAdvancementCount()));
        }

        // Any text that matches none of the names or prefixes above ends up here.
        return null; // not our placeholder
    }
}
