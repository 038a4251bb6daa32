/*
 * Builds a tab with root settings and three advancements, then reads the menu through the host's
 * "menu <player>" command. That command prints a header, then one line for each shown advancement:
 * id, title, frame, position, icon with #model data, parent, progress and "granted" once done. The
 * tests check the first build, a rebuild after reload that keeps the player's progress, and a
 * hidden advancement that appears and disappears with its requirement.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
 * The advancement menu as the console host shows it: the build of a custom tab, its rebuild, and
 * the hidden rule.
 */
class DisplayManagerTest {

    /**
     * digger sets connection-target miner, so its parent is miner, not root, and it has a
     * fractional y. miner needs amount 3. secret is hidden, requires miner and sets no icon.
     */
    private static final String TAB = String.join("\n",
            "tab:",
            "  namespace: quest",
            "  display-name: '&6Quests'",
            "  root-icon: BOOK",
            "  root-icon-custom-model-data: 7",
            "  background: textures/block/dirt.png",
            "advancements:",
            "  digger:",
            "    title: Digger",
            "    icon: DIAMOND_PICKAXE",
            "    frame: CHALLENGE",
            "    x: 2",
            "    y: 1.5",
            "    connection-target: miner",
            "  miner:",
            "    title: Miner",
            "    icon: STONE_PICKAXE",
            "    custom-model-data: 3",
            "    frame: GOAL",
            "    x: 1",
            "    amount: 3",
            "    announce: true",
            "  secret:",
            "    title: Secret",
            "    hidden: true",
            "    requires: [miner]",
            "    x: 3",
            "");

    @TempDir
    Path dir;

    private ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        Path advancements = Files.createDirectories(dir.resolve("plugins/PremiumAdvancements/Advancements"));
        Files.writeString(advancements.resolve("quest.yml"), TAB);
        host = ConsoleHost.start(dir);
        host.run("join Steve");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void buildsTheTabWithPositionsFramesAndParents() {
        // The root line comes from the tab keys: display-name with its colour code stripped,
        // root-icon with model data 7, frame TASK at 0,0. miner has no y or connection-target, so
        // it sits at y 0.0 under root. secret is left out while miner is not done.
        assertEquals(List.of(
                "tab quest (background textures/block/dirt.png)",
                "  root \"Quests\" TASK at 0.0,0.0 icon BOOK#7 progress 0/1",
                "  miner \"Miner\" GOAL at 1.0,0.0 icon STONE_PICKAXE#3 parent root progress 0/3",
                "  digger \"Digger\" CHALLENGE at 2.0,1.5 icon DIAMOND_PICKAXE parent miner progress 0/1"),
                host.run("menu Steve"));
    }

    @Test
    void rebuildKeepsProgressionAndShowsTheEdit() throws Exception {
        host.run("join Alex");
        // Giving miner fills all 3 of its progress and, with announce true, sends Alex the goal
        // line.
        List<String> give = host.run("padv give Steve miner");
        assertTrue(give.contains("[Steve] [toast] Miner"), give.toString());
        assertTrue(give.contains("[Alex] Steve has reached the goal [Miner]"), give.toString());

        Path file = dir.resolve("plugins/PremiumAdvancements/Advancements/quest.yml");
        // The title of miner changes, and digger's frame becomes BIG, which is not a known frame.
        Files.writeString(file, Files.readString(file).replace("title: Miner", "title: Quarry")
                .replace("frame: CHALLENGE", "frame: BIG"));
        host.run("padv reload");
        List<String> menu = host.run("menu Steve");
        // After the reload the new title is shown, and the 3/3 progress and granted mark survive
        // the rebuild.
        assertTrue(menu.contains(
                "  miner \"Quarry\" GOAL at 1.0,0.0 icon STONE_PICKAXE#3 parent root progress 3/3 granted"), menu.toString());
        assertTrue(menu.contains("  digger \"Digger\" TASK at 2.0,1.5 icon DIAMOND_PICKAXE parent miner progress 0/1"),
                "an unknown frame is a TASK: " + menu);
    }

    @Test
    void hiddenAdvancementShowsOnceItsRequirementIsDone() {
        assertFalse(String.join("\n", host.run("menu Steve")).contains("secret"));
        host.run("padv give Steve miner");
        // Once miner is done, secret shows with the default icon STONE. Its parent is root,
        // because requires does not set the parent.
        assertTrue(host.run("menu Steve").contains(
                "  secret \"Secret\" TASK at 3.0,0.0 icon STONE parent root progress 0/1"));
        // Taking miner back hides secret again, so the rule is checked on each build.
        host.run("padv take Steve miner");
        assertFalse(String.join("\n", host.run("menu Steve")).contains("secret"));
    }
}
