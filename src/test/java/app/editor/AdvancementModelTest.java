/*
 * Runs the plugin end to end through ConsoleHost. Each test starts a host in its own temporary
 * server folder with an op player Steve, sends it lines (console commands, joins, menu clicks,
 * chat answers, ticks) and asserts on the text it prints back and on the files under
 * plugins/PremiumAdvancements. restart stops the host and starts it again on the same folder, so
 * only what reached disk survives it. Menu helpers find slots by parsing lines of the form "slot
 * N: MATERIAL ..." in the view output.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import norveto.premiumAdvancements.PremiumAdvancements;
import standin.ConsoleHost;

/**
 * Tabs, advancements and their storage through the console host (issue 3): the tab and info
 * commands, tab completion, the menus that create, edit and delete advancements, tab settings,
 * and what is saved coming back after a reload and a restart.
 */
class AdvancementModelTest {

    /**
     * A fresh folder per test means each test starts from the first-start defaults, which the
     * first test checks.
     */
    @TempDir
    Path dir;

    private ConsoleHost host;

    @BeforeEach
    void start() {
        host = ConsoleHost.start(dir);
        host.run("join Steve op");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    private String run(String line) {
        // The host answers with a list of lines; joining them lets tests use contains and split
        // the text again.
        return String.join("\n", host.run(line));
    }

    private Path advancements() {
        return dir.resolve("plugins/PremiumAdvancements/Advancements");
    }

    private void restart() {
        // Reuses the same folder, so a restart only keeps what the plugin wrote to disk; Steve is
        // joined again so later menu and give lines have him.
        host.stop();
        host = ConsoleHost.start(dir);
        host.run("join Steve op");
    }

    /** Opens the default tab's view from the tab selector (its place depends on the orders). */
    private void openDefaultTab() {
        String selector = run("as Steve padv gui") + run("view Steve");
        int slot = -1;
        for (String line : selector.split("\n")) {
            if (line.contains("Namespace: default")) {
                // For "slot 15: NETHER_STAR ..." the substring after "slot " up to the first colon
                // gives 15. The last matching line wins, and with no match the click goes to slot
                // -1.
                slot = Integer.parseInt(line.substring(5, line.indexOf(':')));
            }
        }
        host.run("click Steve " + slot);
    }

    /** What the host's tab line offers (the console's suggestions, or none). */
    private List<String> complete(String sender, String partial) {
        String offered = run("tab " + sender + " padv " + partial).replace("completions: ", "");
        // The host prints "completions: a, b" or "completions: none"; none becomes an empty list
        // and anything else is split on ", ".
        return offered.equals("none") ? List.of() : List.of(offered.split(", "));
    }

    @Test
    void firstStartWritesADefaultTabThatTabsInfoAndCompletionShow() {
        String tabs = run("padv tabs");
        assertTrue(tabs.contains("default - Premium Advancements (1 advancements)"), tabs);
        assertTrue(tabs.contains("vanilla_story"), tabs);
        assertTrue(Files.isRegularFile(advancements().resolve("default.yml")));

        String info = run("padv info default:stone_breaker");
        assertTrue(info.contains("ID: stone_breaker") && info.contains("Tab: default"), info);
        assertTrue(info.contains("Trigger: BREAK_BLOCK") && info.contains("Block: STONE"), info);
        assertTrue(info.contains("Amount required: 10"), info);
        // An unknown id and an id from the vanilla story tab are both expected to be reported as
        // not found.
        assertTrue(run("padv info nosuch").contains("nosuch not found"));
        assertTrue(run("padv info vanilla_story:story/root").contains("not found"));

        assertEquals(List.of("stone_breaker"), complete("console", "info st"));
        assertTrue(complete("console", "give Steve default:").contains("default:stone_breaker"));
        assertTrue(complete("Steve", "give Steve st").contains("stone_breaker"));
        assertTrue(complete("console", "give Steve minecraft:story/m").contains("minecraft:story/mine_stone"));
        // Tab completion is expected to offer nothing for the vanilla_ prefix, while minecraft:
        // ids are offered.
        assertEquals(List.of(), complete("console", "give Steve vanilla_"));
        host.run("join Alex");
        // Alex joins without op, so only help is offered and give is not.
        assertEquals(List.of("help"), complete("Alex", "h"));
        assertEquals(List.of(), complete("Alex", "g"));
    }

    @Test
    void guiShowsTheTabSelectorPagesAndTheTabButton() throws IOException {
        // Writes 22 advancements a1 to a22 into one tab, one more than the 21 the first page is
        // expected to show.
        StringBuilder yaml = new StringBuilder("tab:\n  display-name: Many\n  order: 0\nadvancements:\n");
        for (int i = 1; i <= 22; i++) {
            yaml.append("  a").append(i).append(":\n    title: Number ").append(i).append("\n");
        }
        Files.writeString(advancements().resolve("many.yml"), yaml);
        assertTrue(run("padv reload").contains("reloaded"));

        String selector = run("as Steve padv gui") + run("view Steve");
        assertTrue(selector.contains("title: Select Tab"), selector);
        assertTrue(selector.contains("slot 10: NETHER_STAR \"Many\""), selector);
        // Slot 11 holds another tab; clicking it is expected to answer read-only and leave the
        // selector open.
        assertTrue(run("click Steve 11").contains("read-only"));
        assertTrue(run("view Steve").contains("title: Select Tab"));

        host.run("click Steve 10");
        String page1 = run("view Steve");
        assertTrue(page1.contains("title: Tab: Many") && page1.contains("Number 21"), page1);
        assertFalse(page1.contains("Number 22"), page1);
        // Slot 53 turns to the next page, where Number 22 appears and Number 21 does not; slot 48
        // then returns to the selector.
        host.run("click Steve 53");
        String page2 = run("view Steve");
        assertTrue(page2.contains("Number 22") && !page2.contains("Number 21"), page2);
        host.run("click Steve 48");
        assertTrue(run("view Steve").contains("title: Select Tab"));

        // Each viewer's grid answers for the page that viewer sees.
        host.run("click Steve 10");
        host.run("join Alex op");
        host.run("as Alex padv gui");
        host.run("click Alex 16");
        host.run("click Steve 10");
        assertTrue(run("view Steve").contains("title: Edit: Number 1"));

        // A prompt left unanswered ends when another advancement's editor opens.
        host.run("click Steve 10");
        host.run("as Steve padv gui");
        host.run("click Steve 10");
        host.run("click Steve 11");
        assertTrue(run("view Steve").contains("Current: Number 2"));
        host.run("close Steve");
        host.run("tick 3");
        assertFalse(run("chat Steve hello").contains("Title updated"));
    }

    @Test
    void createPutsTheNewAdvancementIntoTheViewedTab() throws IOException {
        Files.writeString(advancements().resolve("zeta.yml"), "tab:\n  display-name: Zeta\n  order: 0\n");
        host.run("padv reload");
        host.run("as Steve padv gui");
        host.run("click Steve 10");
        host.run("click Steve 49");
        assertTrue(run("view Steve").contains("title: Create Advancement"));

        host.run("click Steve 10");
        host.run("chat Steve Crop Keeper");
        host.run("click Steve 12");
        // A bad material keeps the prompt from completing, so slot 12 is clicked again before
        // WHEAT is entered.
        assertTrue(run("chat Steve NOT_A_MATERIAL").contains("Unknown material"));
        host.run("click Steve 12");
        host.run("chat Steve WHEAT");
        host.run("click Steve 19");
        host.run("chat Steve harvest");
        host.run("click Steve 28");
        // STONE is not in HARVEST's block list, so no block is added; CARROTS on the next prompt
        // is.
        assertFalse(run("chat Steve STONE").contains("Block added"));
        host.run("click Steve 28");
        host.run("chat Steve CARROTS");
        // The info below expects Amount required: 11 after this right-click on slot 29.
        host.run("click Steve 29 right");
        host.run("tick");
        host.run("click Steve 42");
        host.run("chat Steve world_nether");
        // The worlds prompt takes one world per chat line and ends on done.
        host.run("chat Steve done");
        assertTrue(run("view Steve").contains("Current: Crop Keeper"), "the world input keeps the draft");
        host.run("click Steve 40");
        host.run("chat Steve default:stone_breaker");
        host.run("click Steve 49");

        String info = run("padv info zeta:crop_keeper");
        assertTrue(info.contains("Tab: zeta") && info.contains("Icon: WHEAT"), info);
        assertTrue(info.contains("Trigger: HARVEST") && info.contains("Block: CARROTS"), info);
        assertTrue(info.contains("Amount required: 11") && info.contains("Worlds: world_nether"), info);
        assertTrue(Files.readString(advancements().resolve("zeta.yml")).contains("crop_keeper:"));
        assertFalse(Files.readString(advancements().resolve("default.yml")).contains("crop_keeper"));
        restart();
        assertTrue(run("padv info crop_keeper").contains("Tab: zeta"));
        host.run("world Steve world_nether");
        // This harvest comes before stone_breaker is granted, so it does not count; only the one
        // after the give does, leaving the progress at 1/11.
        host.run("do Steve HARVEST CARROTS");
        host.run("padv give Steve default:stone_breaker");
        host.run("do Steve HARVEST CARROTS");
        assertEquals("1/11", run("papi Steve %premiumadvancements_progress_crop_keeper%"), "a tab:id requirement is met");
    }

    @Test
    void editAndDeleteAreSavedAndComeBackAfterReloadAndRestart() {
        openDefaultTab();
        host.run("click Steve 10");
        assertTrue(run("view Steve").contains("title: Edit: Stone Breaker"));
        host.run("click Steve 10");
        host.run("chat Steve Rock Star");
        host.run("click Steve 28");
        assertTrue(run("chat Steve OAK_LOG").contains("Block added"));
        host.run("click Steve 14");
        // Wizard answers in order: material, amount, display name, lore lines split at " | ",
        // enchantment name:level and custom model data. The final assertions show &b becoming §b
        // and sharpness stored as SHARPNESS with level 5.
        for (String step : new String[] { "DIAMOND", "3", "&bShiny", "&7one | two", "sharpness:5", "7" }) {
            host.run("chat Steve " + step);
        }
        host.run("click Steve 24");
        // A pool entry takes its command and then its weight, read back below as "say hi x5".
        host.run("chat Steve say hi");
        host.run("chat Steve 5");
        host.run("click Steve 15 right");
        host.run("chat Steve vip.rock");
        host.run("click Steve 15");
        host.run("click Steve 16 right");
        host.run("chat Steve 25");
        host.run("click Steve 34 right");
        host.run("chat Steve &aWell done");
        host.run("click Steve 34");
        host.run("click Steve 23");
        host.run("click Steve 40");
        // The requirement names the advancement itself, which info then lists as Requires:
        // stone_breaker.
        host.run("chat Steve default:stone_breaker");
        host.run("click Steve 49");

        host.run("padv reload");
        String info = run("padv info stone_breaker");
        assertTrue(info.contains("Requires: stone_breaker"), info);
        assertTrue(info.contains("Title: Rock Star") && info.contains("STONE") && info.contains("OAK_LOG"), info);
        assertTrue(info.contains("Has item rewards") && info.contains("Has permission rewards"), info);
        assertTrue(info.contains("PlayerPoints: 25") && info.contains("Has random reward pools"), info);
        assertTrue(info.contains("Broadcast on completion"), info);
        restart();
        // The whole info text must match the one read after the reload, so every edited field has
        // to be written to default.yml.
        assertEquals(info, run("padv info stone_breaker"));
        CustomAdvancement adv = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement("stone_breaker");
        RewardItem item = adv.getItemRewards().get(0);
        assertEquals(List.of(3, "§bShiny", List.of("§7one", "two"), 5, 7), List.of(item.getAmount(),
                item.getDisplayName(), item.getLore(), item.getEnchantments().get("SHARPNESS"), item.getCustomModelData()));
        RewardPool.PoolEntry entry = adv.getRewardPools().get(0).getEntries().get(0);
        assertEquals("say hi x5", entry.getCommand() + " x" + entry.getWeight());
        assertEquals(List.of("vip.rock"), adv.getPermissions());
        assertEquals("GOAL &aWell done", adv.getFrame() + " " + adv.getBroadcastMessage());

        openDefaultTab();
        host.run("click Steve 10 right");
        assertTrue(run("view Steve").contains("title: Confirm Delete"));
        // Slot 11 of the Confirm Delete menu confirms; the restart then shows the removal reached
        // the tab file.
        host.run("click Steve 11");
        assertTrue(run("padv info stone_breaker").contains("not found"));
        restart();
        assertTrue(run("padv tabs").contains("default - Premium Advancements (0 advancements)"));
    }

    @Test
    void backDropsUnsavedRewardsAndTheEnchantItemSlotsSetTheItem() {
        AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();
        openDefaultTab();
        host.run("click Steve 10");
        host.run("click Steve 24");
        host.run("chat Steve say loot");
        host.run("chat Steve 5");
        // Slot 49 saves the pool entry; the changes made after the editor is opened again are
        // never saved.
        host.run("click Steve 49");
        host.run("click Steve 10");
        host.run("click Steve 24 shift_left");
        host.run("chat Steve 3");
        host.run("click Steve 15 right");
        host.run("chat Steve vip.back");
        host.run("click Steve 14");
        for (String step : new String[] { "DIAMOND", "1", "none", "none", "none", "0" }) {
            host.run("chat Steve " + step);
        }
        // Slot 53 leaves without saving, so the pool keeps its saved picks of 1 instead of 3, and
        // the item and permission rewards stay empty.
        host.run("click Steve 53");
        CustomAdvancement adv = manager.getAdvancement("stone_breaker");
        assertEquals(List.of(1, List.of(), List.of()),
                List.of(adv.getRewardPools().get(0).getPicks(), adv.getItemRewards(), adv.getPermissions()));

        host.run("click Steve 10");
        host.run("click Steve 19");
        // With ENCHANT_ITEM the slot 28 prompt sets the item to enchant, shown in slot 28, instead
        // of adding a block.
        host.run("chat Steve ENCHANT_ITEM");
        host.run("click Steve 28");
        host.run("chat Steve DIAMOND_SWORD");
        assertTrue(run("view Steve").contains("slot 28: DIAMOND_SWORD"));
        host.run("click Steve 53");
        // Slot 49 in the tab view opens the create menu, where the same ENCHANT_ITEM steps must
        // work before the first save.
        host.run("click Steve 49");
        host.run("click Steve 10");
        host.run("chat Steve ★★★");
        host.run("click Steve 19");
        host.run("chat Steve ENCHANT_ITEM");
        host.run("click Steve 28");
        host.run("chat Steve DIAMOND_SWORD");
        assertTrue(run("view Steve").contains("slot 28: DIAMOND_SWORD"));
        host.run("click Steve 49");
        CustomAdvancement created = manager.getAdvancements().values().stream()
                .filter(a -> a.getTitle().equals("★★★")).findFirst().orElseThrow();
        // A title of only ★ characters is expected to give a generated id starting adv_, unlike
        // Crop Keeper, which became crop_keeper.
        assertTrue(created.getId().startsWith("adv_") && created.getEnchantItem() == Material.DIAMOND_SWORD, created.getId());
    }

    @Test
    void editorChecksBlocksAgainstTheTriggersBlockLists() {
        openDefaultTab();
        host.run("click Steve 10");
        String[][] cases = { { "HARVEST", "STONE", "no" }, { "HARVEST", "PITCHER_CROP", "yes" },
                { "SNIFF", "OAK_LOG", "no" }, { "SNIFF", "MOSS_BLOCK", "yes" },
                { "CHOP_TREE", "WHEAT", "no" }, { "CHOP_TREE", "CRIMSON_STEM", "yes" },
                { "BREAK_BLOCK", "DIAMOND", "no" } };
        for (String[] c : cases) {
            host.run("click Steve 19");
            host.run("chat Steve " + c[0]);
            host.run("click Steve 28");
            String reply = run("chat Steve " + c[1]);
            // The block is expected to be accepted exactly when the third column says yes, judged
            // by the Block added reply.
            assertEquals(c[2].equals("yes"), reply.contains("Block added"), String.join(" ", c) + ": " + reply);
        }
    }

    @Test
    void tabSettingsSaveToTheTabFileOrToConfig() throws IOException {
        host.run("as Steve padv gui");
        String view = run("view Steve");
        assertTrue(view.contains("slot 10: NETHER_STAR \"Minecraft: Story\""), view);
        // Right-click on a tab in the selector opens its settings; slot 11 sets the order and slot
        // 26 saves.
        host.run("click Steve 10 right");
        host.run("click Steve 11");
        host.run("chat Steve 7");
        // The vanilla story tab has no tab file, so its settings are expected to go to config.yml,
        // read back as story: 7.
        assertTrue(run("click Steve 26").contains("saved to config.yml"));

        openDefaultTab();
        host.run("click Steve 48");
        String selector = run("view Steve");
        // Finds the default tab's slot by reducing its selector line to the number between "slot "
        // and the colon.
        int slot = Integer.parseInt(selector.lines().filter(l -> l.contains("Namespace: default")).findFirst()
                .orElseThrow().replaceAll("slot (\\d+):.*", "$1"));
        host.run("click Steve " + slot + " right");
        host.run("click Steve 11");
        host.run("chat Steve -4");
        host.run("click Steve 13");
        host.run("chat Steve 42");
        assertTrue(run("click Steve 26").contains("saved to default.yml"));

        String file = Files.readString(advancements().resolve("default.yml"));
        // After the -4 order answer and the root icon model data of 42, the test expects
        // default.yml to contain order: 0 and root-icon-custom-model-data: 42.
        assertTrue(file.contains("order: 0") && file.contains("root-icon-custom-model-data: 42"), file);
        assertTrue(Files.readString(dir.resolve("plugins/PremiumAdvancements/config.yml")).contains("story: 7"));
        restart();
        host.run("as Steve padv gui");
        String after = run("view Steve");
        // After the restart the default tab is expected in slot 10, ahead of the story tab, which
        // moves to slot 15.
        assertTrue(after.contains("slot 10: NETHER_STAR \"Premium Advancements\""), after);
        assertTrue(after.contains("slot 15: NETHER_STAR \"Minecraft: Story\""), after);
    }
}
