/*
 * Writes one tab file, quest.yml, into the plug-in's Advancements folder, starts a ConsoleHost on
 * a fresh temporary directory and joins Steve and Alex, so each test begins with no completions.
 * Most tests drive the host with text commands and match the lines it prints: the notices each
 * player sees, the state it records (balance, points, permission nodes, inventory slots) and the
 * webhook body that reaches PasteStore from another thread. One test calls CompletionHandler.draw
 * directly on a RewardPool it builds by hand.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;
import standin.PasteStore;

/**
 * /padv give through the console host: the rewards and notices of a completion, the pool draw,
 * the refusals and vanilla advancements.
 */
class CompletionTest {

    /**
     * hero switches on every reward and notice. plain sets reward values and a broadcast message
     * but leaves their switches off, so the second test shows that values alone pay nothing. The
     * pool has three entries of equal weight 5 and picks 2. Night_Owl, a bare id with no slash, is
     * the custom advancement used in the vanilla test.
     */
    private static final String TAB = String.join("\n",
            "tab:",
            "  namespace: quest",
            "advancements:",
            "  hero:",
            "    title: '&6Hero'",
            "    frame: GOAL",
            "    announce: true",
            "    actionbar: true",
            "    sound: true",
            "    sound-type: ENTITY_PLAYER_LEVELUP",
            "    volume: 0.5",
            "    pitch: 2.0",
            "    broadcast: true",
            "    broadcast-message: '&e%player% is a hero'",
            "    webhook: true",
            "    reward: true",
            "    reward-commands: ['lp user %player% permission set cmd.reward true']",
            "    money: true",
            "    money-amount: 150",
            "    item-rewards:",
            "      1:",
            "        material: DIAMOND_SWORD",
            "        name: '&bBlade'",
            "        lore: ['&7Sharp', 'Old']",
            "        enchantments: {SHARPNESS: 5}",
            "        custom-model-data: 7",
            "      2:",
            "        material: BREAD",
            "        amount: 3",
            "    permission-reward: true",
            "    permissions: [vip.hero, vip.cape]",
            "    reward-points: 40",
            "    reward-pools:",
            "      loot:",
            "        picks: 2",
            "        entries:",
            "          1: {command: 'lp user %player% permission set pool.a true', weight: 5}",
            "          2: {command: 'lp user %player% permission set pool.b true', weight: 5}",
            "          3: {command: 'lp user %player% permission set pool.c true', weight: 5}",
            "  plain:",
            "    title: Plain",
            "    toast: false",
            "    actionbar: true",
            "    reward-commands: ['lp user %player% permission set cmd.plain true']",
            "    money-amount: 99",
            "    permissions: [vip.plain]",
            "    broadcast-message: 'never shown'",
            "  Night_Owl:",
            "    title: Night Owl",
            "");

    /**
     * JUnit gives each test its own directory, so files and saved data never carry over between
     * tests.
     */
    @TempDir
    Path dir;

    private ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        // The tab file must exist before ConsoleHost.start, because the advancements are loaded
        // when the host starts.
        Path advancements = Files.createDirectories(dir.resolve("plugins/PremiumAdvancements/Advancements"));
        Files.writeString(advancements.resolve("quest.yml"), TAB);
        host = ConsoleHost.start(dir);
        // Steve is the player given advancements; Alex is the second online player who receives
        // the announce and broadcast lines.
        host.run("join Steve");
        host.run("join Alex");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void giveOfCustomAdvancementPaysEveryRewardAndSendsEveryNotice() throws Exception {
        List<String> out = host.run("padv give Steve hero");
        assertTrue(out.contains("[Steve] [toast] Hero"), out.toString());
        // Announce output goes to the other players, and the "reached the goal" wording follows
        // from frame GOAL.
        assertTrue(out.contains("[Alex] Steve has reached the goal [Hero]"), out.toString());
        // The action bar shows here because it is on both in config.yml and in this advancement;
        // the second test turns the config switch off.
        assertTrue(out.contains("[Steve] [action bar] Advancement completed: Hero"), out.toString());
        // The sound line echoes sound-type, volume 0.5 and pitch 2.0 as configured.
        assertTrue(out.contains("[Steve] [sound] ENTITY_PLAYER_LEVELUP 0.5 2.0"), out.toString());
        // The broadcast message is sent with %player% replaced by the completing player's name and
        // the colour code stripped.
        assertTrue(out.contains("[Alex] Steve is a hero"), out.toString());
        assertTrue(out.contains("[console] Gave Hero to Steve."), out.toString());

        List<String> state = host.run("state Steve");
        // money-amount 150 is credited as the double 150.0.
        assertTrue(state.contains("balance: 150.0"), state.toString());
        assertTrue(state.contains("points: 40"), state.toString());
        // orElseThrow fails the test if the state output has no permissions line.
        String perms = state.stream().filter(s -> s.startsWith("permissions: ")).findFirst().orElseThrow();
        for (String node : List.of("cmd.reward=true", "vip.hero=true", "vip.cape=true")) {
            assertTrue(perms.contains(node), perms);
        }
        // Two of the three pool entries, each at most once.
        assertEquals(2, perms.split("pool\\.").length - 1, perms);
        // Item reward 1 lands in slot 0 and item 2 in slot 1. The line shows the name with its
        // colour code stripped, custom model data 7, the enchantment map and the lore joined by "
        // | ".
        assertTrue(state.contains("slot 0: DIAMOND_SWORD \"Blade\" (cmd 7) {SHARPNESS=5} - Sharp | Old"), state.toString());
        assertTrue(state.contains("slot 1: BREAD x3"), state.toString());

        // The list line shows the title and, in brackets, the id under which the completion was
        // stored.
        assertTrue(host.run("padv list Steve").contains("[console]  ✓ Hero (hero)"));
        // The webhook is matched by its advancement id. Its title keeps the raw '&6' code,
        // although the chat notices show it stripped.
        String body = webhookBody("\"advancement\":\"hero\"");
        assertTrue(body.contains("\"player\":\"Steve\"") && body.contains("\"title\":\"&6Hero\""), body);
    }

    @Test
    void switchedOffRewardsAndNoticesStayOff() throws Exception {
        Path config = dir.resolve("plugins/PremiumAdvancements/config.yml");
        // The edit relies on the exact layout of the generated config.yml. It turns the global
        // action bar off, which must win over plain's own actionbar: true.
        Files.writeString(config, Files.readString(config).replace("actionbar:\n  enabled: true", "actionbar:\n  enabled: false"));
        // Config changes take effect only after reload.
        host.run("padv reload");

        List<String> out = host.run("padv give Steve plain");
        // Comparing the whole list means any extra line fails the test: a toast (toast: false), an
        // action bar (globally off), a broadcast or any reward notice.
        assertEquals(List.of("[console] Gave Plain to Steve.", "[Steve] You have been given Plain!"), out);
        List<String> state = host.run("state Steve");
        // money-amount 99, permissions and reward-commands are set but their switches are not, so
        // nothing is paid.
        assertTrue(state.containsAll(List.of("balance: 0.0", "points: 0", "permissions: none", "inventory: empty")),
                state.toString());
        // PasteStore is checked at once, without waiting, for a body naming plain.
        assertTrue(PasteStore.bodies().stream().noneMatch(b -> b.contains("\"advancement\":\"plain\"")));
    }

    @Test
    void poolDrawsByWeightWithoutRepeats() {
        // The pool is named p and draws 1 entry per call.
        RewardPool pool = new RewardPool("p", 1);
        pool.getEntries().add(new RewardPool.PoolEntry("heavy", 99));
        pool.getEntries().add(new RewardPool.PoolEntry("light", 1));
        int heavy = 0;
        // With weights 99:1, about 198 of 200 draws are expected to be heavy. The bound of 170
        // leaves room for chance.
        for (int i = 0; i < 200; i++) {
            List<RewardPool.PoolEntry> drawn = CompletionHandler.draw(pool);
            assertEquals(1, drawn.size());
            if (drawn.get(0).getCommand().equals("heavy")) heavy++;
        }
        assertTrue(heavy > 170, "heavy drawn " + heavy + " of 200");

        // Picks 5 is more than the 2 entries. The draw is expected to stop at both entries with no
        // repeat, since a repeated command would make add return false.
        pool.setPicks(5);
        Set<String> all = new HashSet<>();
        CompletionHandler.draw(pool).forEach(e -> assertTrue(all.add(e.getCommand())));
        assertEquals(Set.of("heavy", "light"), all);
    }

    @Test
    void giveRefusesCompletedUnknownAndOffline() {
        // The first give succeeds and pays 150.
        host.run("padv give Steve hero");
        // A refused give prints only its refusal line.
        assertEquals(List.of("[console] Steve has already completed Hero."), host.run("padv give Steve hero"));
        assertEquals(List.of("[console] Advancement nope not found."), host.run("padv give Steve nope"));
        assertEquals(List.of("[console] Player Herobrine not found."), host.run("padv give Herobrine hero"));
        // The balance is still 150.0, not 300.0, so none of the refused gives paid again.
        assertTrue(host.run("state Steve").contains("balance: 150.0"));
    }

    @Test
    void giveOfVanillaAdvancementAwardsItsCriteriaAndOtherBareIdsGoToCustomOnes() {
        // A namespaced id goes to the vanilla advancement, which is granted by awarding its
        // criteria.
        assertEquals(List.of("[console] Granted minecraft:story/mine_stone to Steve"),
                host.run("padv give Steve minecraft:story/mine_stone"));
        // A bare id containing a slash is resolved under the minecraft namespace, which here finds
        // the advancement already done.
        assertEquals(List.of("[console] Steve already has minecraft:story/mine_stone completed!"),
                host.run("padv give Steve story/mine_stone"));
        assertEquals(List.of("[console] Granted minecraft:story/root to Alex"), host.run("padv give Alex story/root"));
        // A bare id without a slash goes to the custom advancement, and the message names it by
        // its title.
        assertTrue(host.run("padv give Steve Night_Owl").contains("[console] Gave Night Owl to Steve."));
        assertTrue(host.run("padv take Steve Night_Owl").contains("[console] Took Night Owl from Steve."));
    }

    /** The webhook posts off the main thread: waits for its body in the paste store. */
    private static String webhookBody(String marker) throws InterruptedException {
        // Polls up to 50 times at 100 ms each, about five seconds in all, and returns the first
        // body containing the marker. If none arrives, the error lists every body it saw.
        for (int i = 0; i < 50; i++) {
            for (String body : PasteStore.bodies()) {
                if (body.contains(marker)) return body;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no webhook body with " + marker + " in " + PasteStore.bodies());
    }
}
