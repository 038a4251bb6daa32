/*
 * Writes a tab whose advancements have a completion, a counted BREAK_BLOCK goal, a requirement and
 * a hidden entry, then appends twenty extras so the stats view needs two pages. Steve joins as op.
 * The tests read results through papi placeholder expansion, "menu", "view" of the open inventory
 * and command output. They check that completions and progress outlast quit, rejoin and a new host
 * on the same directory, and they cover list, stats, take and the placeholders.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;

/**
 * Player data through the console host: progress and completions across quit, rejoin and
 * restart, list, stats, take and the placeholders.
 */
class PlayerDataTest {

    /**
     * There are 4 entries here plus 20 extras, 24 in all. miner needs 4 STONE breaks. locked and
     * secret require hero, and secret is hidden until then.
     */
    private static final String TAB = String.join("\n",
            "tab:",
            "  namespace: quest",
            "advancements:",
            "  hero:",
            "    title: Hero",
            "  miner:",
            "    title: Miner",
            "    trigger: BREAK_BLOCK",
            "    blocks: [STONE]",
            "    amount: 4",
            "  locked:",
            "    title: Locked",
            "    requires: [hero]",
            "  secret:",
            "    title: Secret",
            "    hidden: true",
            "    requires: [hero]",
            "");

    @TempDir
    Path dir;

    private ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        Path advancements = Files.createDirectories(dir.resolve("plugins/PremiumAdvancements/Advancements"));
        StringBuilder tab = new StringBuilder(TAB);
        // Each extra is a title-only advancement, e.g. "  extra1:\n    title: Extra 1".
        for (int i = 1; i <= 20; i++) {
            tab.append("  extra").append(i).append(":\n    title: Extra ").append(i).append('\n');
        }
        Files.writeString(advancements.resolve("quest.yml"), tab);
        host = ConsoleHost.start(dir);
        // The op flag lets Steve's own "as Steve" commands pass the permission checks.
        host.run("join Steve op");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Expands the placeholders in text for the player and joins the output lines.
     */
    private String papi(String player, String text) {
        return String.join("\n", host.run("papi " + player + " " + text));
    }

    @Test
    void progressAndCompletionsOutliveQuitRejoinAndRestart() {
        host.run("padv give Steve hero");
        host.run("do Steve BREAK_BLOCK STONE");
        host.run("do Steve BREAK_BLOCK STONE");
        host.run("quit Steve");
        host.run("join Steve");
        // Two of 4 breaks and the hero completion are still there after quit and rejoin.
        assertEquals("2/4 true", papi("Steve", "%premiumadvancements_progress_miner% %premiumadvancements_completed_hero%"));
        host.run("do Steve BREAK_BLOCK STONE");

        // A new host on the same directory has to read the saved data, so 3/4 proves the third
        // break was saved too.
        host.stop();
        host = ConsoleHost.start(dir);
        host.run("join Steve");
        assertEquals("3/4 true", papi("Steve", "%premiumadvancements_progress_miner% %premiumadvancements_completed_hero%"));
        String menu = String.join("\n", host.run("menu Steve"));
        assertTrue(menu.contains("hero \"Hero\"") && menu.contains("progress 1/1 granted"), menu);
        assertTrue(menu.contains("progress 3/4"), menu);
        // The fourth break reaches the amount of 4 and completes miner.
        host.run("do Steve BREAK_BLOCK STONE");
        assertEquals("true", papi("Steve", "%premiumadvancements_completed_miner%"));
    }

    @Test
    void listShowsSelfOthersAndRemovedIdsAndRefusesConsoleWithoutName() throws Exception {
        host.run("join Alex");
        host.run("padv give Steve hero");
        host.run("padv give Steve miner");
        // Without a player name the console has no list of its own.
        assertEquals("[console] Only players can use this command.", host.run("padv list").get(0));
        List<String> self = host.run("as Steve padv list");
        // subList(1, 4) skips the first output line and checks the header and the two completions.
        assertEquals(List.of("[Steve] Advancements of Steve (2)", "[Steve]  ✓ Hero (hero)", "[Steve]  ✓ Miner (miner)"),
                self.subList(1, 4));
        assertEquals("[console] Alex has not completed any advancement yet.", host.run("padv list Alex").get(2));
        // Alex is not op, so listing another player is refused.
        assertEquals("[Alex] You don't have permission to do that.", host.run("as Alex padv list Steve").get(0));

        Path file = dir.resolve("plugins/PremiumAdvancements/Advancements/quest.yml");
        // hero is removed from the file, yet Steve's stored completion stays and is listed by its
        // id as removed.
        Files.writeString(file, Files.readString(file).replace("  hero:\n    title: Hero\n", ""));
        host.run("padv reload");
        assertTrue(host.run("padv list Steve").contains("[console]  ✓ hero (removed)"));
    }

    @Test
    void statsShowsSummaryLatestLockedProgressAndPages() {
        host.run("join Alex");
        host.run("do Steve BREAK_BLOCK STONE");
        host.run("as Steve padv stats");
        List<String> view = host.run("view Steve");
        assertTrue(view.contains("title: Stats: Steve"), view.toString());
        // secret stays hidden until hero is done: 23 visible, so a second page.
        assertTrue(view.contains("slot 4: PLAYER_HEAD \"Stats of Steve\" (head of Steve) - Completed: 0/23 | Progress: 0%"),
                view.toString());
        // Slot 0 shows the latest completion, or a barrier when there is none.
        assertTrue(view.contains("slot 0: BARRIER \"No Completions\" - Nothing completed yet"), view.toString());
        // One of 4 breaks gives 25%, and the bar is 20 segments wide.
        assertTrue(view.contains("slot 11: STONE \"Miner\" -  |  | Progress: 1/4 | [" + "■".repeat(20) + "] |  | 25% done"),
                view.toString());
        // locked shows as a barrier naming its requirement until hero is done.
        assertTrue(view.contains("slot 12: BARRIER \"??? (locked)\" - Complete its requirements first |  | [Requires] hero"),
                view.toString());
        assertTrue(view.stream().anyMatch(s -> s.startsWith("slot 53: FEATHER \"Next Page\"")), view.toString());

        host.run("padv give Steve hero");
        assertEquals(List.of("[Alex] You don't have permission to do that."), host.run("as Alex padv stats Steve"));
        // The stats.others node lets Alex, who is not op, open another player's stats.
        host.run("perm Alex premiumadvancements.stats.others");
        host.run("as Alex padv stats Steve");
        view = host.run("view Alex");
        // After hero is done, secret becomes visible and the total rises to 24.
        assertTrue(view.stream().anyMatch(s -> s.startsWith("slot 4: PLAYER_HEAD \"Stats of Steve\" (head of Steve) - Completed: 1/24")),
                view.toString());
        assertTrue(view.stream().anyMatch(s -> s.startsWith("slot 0: STONE \"Hero\" - Last completed: ")), view.toString());
    }

    @Test
    void takeClearsOneOrAllAndSaysWhenThereIsNothing() {
        host.run("padv give Steve hero");
        host.run("do Steve BREAK_BLOCK STONE");
        // The namespaced form removes what completion stored under the bare id.
        assertEquals("[console] Took Hero from Steve.", host.run("padv take Steve quest:hero").get(0));
        // The completed flag for hero and the completed count both drop back to zero.
        assertEquals("false 0", papi("Steve", "%premiumadvancements_completed_hero% %premiumadvancements_completed%"));
        assertEquals("[console] Steve has neither completed nor started that advancement.",
                host.run("padv take Steve hero").get(0));

        host.run("padv give Steve hero");
        // all resets two entries: hero, which is completed, and miner, which has one break of
        // progress.
        assertEquals("[console] Reset 2 advancement(s) of Steve.", host.run("padv take Steve all").get(0));
        assertEquals("0 0/4", papi("Steve", "%premiumadvancements_completed% %premiumadvancements_progress_miner%"));
        // With progress reset, the menu shows miner at 0/4 again.
        assertTrue(String.join("\n", host.run("menu Steve")).contains("miner \"Miner\" TASK at 0.0,0.0 icon STONE parent root progress 0/4"));

        host.run("padv give Steve minecraft:story/mine_stone");
        // The bare vanilla id resolves to the minecraft namespace when taking as well as when
        // giving.
        assertEquals("[console] Revoked minecraft:story/mine_stone from Steve", host.run("padv take Steve story/mine_stone").get(0));
        assertEquals("[console] Steve hasn't completed minecraft:story/mine_stone",
                host.run("padv take Steve minecraft:story/mine_stone").get(0));
    }

    @Test
    void placeholdersAnswerFromThePlayerData() {
        host.run("join Alex");
        host.run("padv give Alex hero");
        host.run("padv give Alex locked");
        host.run("padv give Steve hero");
        host.run("do Steve BREAK_BLOCK STONE");
        // Steve has 1 of 24 done, and 1/24 shows as 4 percent. His latest is Hero, and he ranks 2
        // because Alex has 2 completions. The quest tab gives the same 1, 24 and 4. miner is at
        // 1/4, or 25 percent, and hero at 1/1.
        assertEquals("1 24 true false 4 Hero 2 1 24 4 1/4 25 1/1",
                papi("Steve", "%premiumadvancements_completed% %premiumadvancements_total% "
                        + "%premiumadvancements_completed_hero% %premiumadvancements_completed_locked% "
                        + "%premiumadvancements_percent% %premiumadvancements_latest% %premiumadvancements_ranking% "
                        + "%premiumadvancements_tab_completed_quest% %premiumadvancements_tab_total_quest% "
                        + "%premiumadvancements_tab_percent_quest% %premiumadvancements_progress_miner% "
                        + "%premiumadvancements_percent_miner% %premiumadvancements_progress_hero%"));
        // Alex's latest is locked, given after hero, and his two completions rank him first.
        assertEquals("Locked 1", papi("Alex", "%premiumadvancements_latest% %premiumadvancements_ranking%"));
    }
}
