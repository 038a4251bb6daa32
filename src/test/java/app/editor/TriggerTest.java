/*
 * Writes a trial tab in which nearly every advancement listens for one trigger with filters for
 * block, item, entity, colour, dimension, travel mode, death cause, enchantment level and so on,
 * plus gates for world, permission and requirement. Each test uses act to fire matching and
 * non-matching `do` lines for Steve, then checks the result with assertDone against "padv list".
 * The checks cover that only matching events count, that counts stop at each advancement's amount,
 * and that take drops counted progress.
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
 * Triggers through the console host: `do` lines fire the game events, and the advancements whose
 * trigger and filters match complete at their amount; the others do not.
 */
class TriggerTest {

    /**
     * Each advancement is a one-line map. Those without an amount complete on their first matching
     * event, e.g. build on one OAK_PLANKS placement. hot, vip and second carry the world,
     * permission and requirement gates.
     */
    private static final String TAB = """
            tab:
              namespace: trial
            advancements:
              mine: {title: Mine, trigger: BREAK_BLOCK, blocks: [STONE], amount: 2, actionbar: true}
              build: {trigger: PLACE_BLOCK, blocks: [OAK_PLANKS]}
              farm: {trigger: HARVEST}
              chop: {trigger: CHOP_TREE, blocks: [OAK_LOG]}
              sniff: {trigger: SNIFF}
              gems: {trigger: OBTAIN_ITEM, items: [DIAMOND], amount: 5}
              craft: {trigger: CRAFT_ITEM, items: [STICK], item-custom-model-data: 7}
              smelt: {trigger: SMELT_ITEM, items: [IRON_INGOT], amount: 3}
              fish: {trigger: FISH, items: [SALMON]}
              eat: {trigger: EAT}
              drink: {trigger: CONSUME, items: [POTION]}
              drop: {trigger: DROP_ITEM, items: [DIRT]}
              armor: {trigger: ARMOR_EQUIP, items: [IRON_HELMET]}
              fill: {trigger: FILL_BUCKET, items: [LAVA_BUCKET]}
              empty: {trigger: EMPTY_BUCKET, items: [WATER_BUCKET]}
              slayer: {trigger: KILL, entities: [ZOMBIE], amount: 2}
              breeder: {trigger: BREED, entities: [COW]}
              tamer: {trigger: TAME, entities: [WOLF]}
              shearer: {trigger: SHEAR, sheep-color: RED}
              milker: {trigger: MILK, entities: [MOOSHROOM]}
              trader: {trigger: TRADE, profession: LIBRARIAN}
              raider: {trigger: RAID_WIN}
              nether: {trigger: ENTER_DIMENSION, dimension: NETHER}
              walk: {trigger: TRAVEL_DISTANCE, travel-mode: WALKING, amount: 10}
              sail: {trigger: TRAVEL_DISTANCE, travel-mode: BOAT, amount: 3}
              roam: {trigger: TRAVEL_DISTANCE, amount: 12}
              jumper: {trigger: JUMP, amount: 3}
              climber: {trigger: CLIMB, amount: 2}
              glider: {trigger: GLIDE}
              swimmer: {trigger: SWIM}
              riptide: {trigger: RIPTIDE}
              fall: {trigger: DEATH, death-cause: FALL}
              pvp: {trigger: DEATH, death-cause: PVP}
              mobbed: {trigger: DEATH, death-cause: MOB}
              hitter: {trigger: DAMAGE_DEALT, amount: 2}
              hurt: {trigger: DAMAGE_TAKEN, amount: 3}
              crossbow: {trigger: CROSSBOW_SHOT}
              target: {trigger: TARGET_BLOCK}
              enchanter: {trigger: ENCHANT_ITEM, enchant-item: DIAMOND_SWORD}
              sharp: {trigger: ENCHANT, enchantment: SHARPNESS, min-level: 3}
              speedy: {trigger: POTION_EFFECT, potion-effect: SPEED, amplifier: 1}
              anvil: {trigger: ANVIL_USE}
              grind: {trigger: GRINDSTONE_USE}
              regular: {trigger: JOIN, amount: 2}
              composter: {trigger: COMPOSTER_USE}
              bell: {trigger: BELL_RING}
              rocket: {trigger: FIREWORK}
              sleeper: {trigger: SLEEP, bed-color: BLUE}
              manual: {trigger: MANUAL}
              placeholder: {trigger: PLACEHOLDER}
              hot: {trigger: BREAK_BLOCK, worlds: [world_nether]}
              vip: {trigger: BREAK_BLOCK, permission: trial.vip}
              first: {trigger: RIPTIDE}
              second: {trigger: BREAK_BLOCK, requires: [first]}
            """;

    @TempDir
    Path dir;

    private ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        Path advancements = Files.createDirectories(dir.resolve("plugins/PremiumAdvancements/Advancements"));
        Files.writeString(advancements.resolve("trial.yml"), TAB);
        host = ConsoleHost.start(dir);
        // This join already counts once toward regular's JOIN amount of 2.
        host.run("join Steve");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /** Runs `do Steve <line>` for each line. */
    private void act(String... lines) {
        for (String line : lines) {
            host.run("do Steve " + line);
        }
    }

    /** Fails unless exactly the advancements named as done are completed among all named. */
    private void assertDone(List<String> done, List<String> notDone) {
        List<String> list = host.run("padv list Steve");
        for (String id : done) {
            assertTrue(list.stream().anyMatch(l -> l.endsWith("(" + id + ")")), id + " not done: " + list);
        }
        for (String id : notDone) {
            assertFalse(list.stream().anyMatch(l -> l.endsWith("(" + id + ")")), id + " done: " + list);
        }
    }

    @Test
    void blockTriggersCountTheirBlocksAndShowProgress() {
        act("BREAK_BLOCK DIRT");
        // DIRT did not count, so this STONE break is 1/2. The action bar progress is the only
        // output.
        assertEquals(List.of("[Steve] [action bar] Mine 1/2"), host.run("do Steve BREAK_BLOCK STONE"));
        // Each of these misses its filter. farm and sniff have no block list, yet HARVEST DIRT and
        // SNIFF STONE are expected not to count.
        act("PLACE_BLOCK STONE", "HARVEST DIRT", "CHOP_TREE BIRCH_LOG", "SNIFF STONE");
        assertDone(List.of(), List.of("mine", "build", "farm", "chop", "sniff"));
        // The second STONE break makes 2/2. HARVEST WHEAT and SNIFF MOSS_BLOCK are expected to
        // count where DIRT and STONE did not.
        act("BREAK_BLOCK STONE", "PLACE_BLOCK OAK_PLANKS", "HARVEST WHEAT", "CHOP_TREE OAK_LOG", "SNIFF MOSS_BLOCK");
        assertDone(List.of("mine", "build", "farm", "chop", "sniff"), List.of());
    }

    @Test
    void itemTriggersCountMatchingItemsAndAmounts() {
        // DIAMOND 3 counts 3 of 5 and EMERALD none. A STICK without #7 misses the custom model
        // data. Two ingots are 2 of 3. EAT POTION completes drink, the CONSUME trigger for POTION,
        // but not eat.
        act("OBTAIN_ITEM DIAMOND 3", "OBTAIN_ITEM EMERALD 5", "CRAFT_ITEM STICK", "SMELT_ITEM IRON_INGOT 2",
                "FISH COD", "EAT POTION", "DROP_ITEM STONE", "ARMOR_EQUIP DIAMOND_HELMET", "FILL_BUCKET WATER_BUCKET",
                "EMPTY_BUCKET LAVA_BUCKET");
        assertDone(List.of("drink"),
                List.of("gems", "craft", "smelt", "fish", "eat", "drop", "armor", "fill", "empty"));
        // Two more diamonds make 5, and STICK#7 carries model data 7. One more ingot makes 3, and
        // EAT APPLE completes eat.
        act("OBTAIN_ITEM DIAMOND 2", "CRAFT_ITEM STICK#7", "SMELT_ITEM IRON_INGOT", "FISH SALMON", "EAT APPLE",
                "DROP_ITEM DIRT", "ARMOR_EQUIP IRON_HELMET", "FILL_BUCKET LAVA_BUCKET", "EMPTY_BUCKET WATER_BUCKET");
        assertDone(List.of("gems", "craft", "smelt", "fish", "eat", "drop", "armor", "fill", "empty"), List.of());
    }

    @Test
    void entityTriggersCountTheirEntitiesColourAndProfession() {
        // Each line misses the entity, sheep colour or profession filter, and one ZOMBIE kill is 1
        // of 2.
        act("KILL SKELETON", "KILL ZOMBIE", "BREED PIG", "TAME CAT", "SHEAR SHEEP WHITE", "MILK COW", "TRADE FARMER");
        assertDone(List.of(), List.of("slayer", "breeder", "tamer", "shearer", "milker", "trader"));
        // The second zombie makes 2. raider has no filter, so a single RAID_WIN completes it.
        act("KILL ZOMBIE", "BREED COW", "TAME WOLF", "SHEAR SHEEP RED", "MILK MOOSHROOM", "TRADE LIBRARIAN",
                "RAID_WIN");
        assertDone(List.of("slayer", "breeder", "tamer", "shearer", "milker", "trader", "raider"), List.of());
    }

    @Test
    void movementTriggersCountDimensionDistanceByModeAndStatistics() {
        // THE_END is not NETHER. 9.5 blocks of walking fall short of 10 for walk and 12 for roam.
        // Jumps are 2 of 3 and climbs 1 of 2.
        act("ENTER_DIMENSION THE_END", "TRAVEL_DISTANCE 9.5", "JUMP 2", "CLIMB 1");
        assertDone(List.of(), List.of("nether", "walk", "sail", "roam", "jumper", "climber"));
        // Three blocks by boat complete sail. roam has no travel mode, so 9.5 + 3 = 12.5 reaches
        // 12. walk counts only walking and stays at 9.5.
        act("TRAVEL_DISTANCE 3 BOAT");
        assertDone(List.of("sail", "roam"), List.of("walk"));
        // Another 0.5 walking makes 10. JUMP and CLIMB without a number count one each, reaching 3
        // and 2.
        act("TRAVEL_DISTANCE 0.5", "ENTER_DIMENSION NETHER", "JUMP", "CLIMB", "GLIDE", "SWIM", "RIPTIDE");
        assertDone(List.of("walk", "nether", "jumper", "climber", "glider", "swimmer", "riptide"), List.of());
    }

    @Test
    void combatTriggersCountDeathCausesAndDamage() {
        // Alex is joined to be the killer in the PVP death.
        host.run("join Alex");
        // LAVA is not FALL, one hit is 1 of 2, and a BOW shot and a STONE target miss their
        // filters.
        act("DEATH LAVA", "DAMAGE_DEALT", "CROSSBOW_SHOT BOW", "TARGET_BLOCK STONE");
        assertDone(List.of(), List.of("fall", "pvp", "mobbed", "hitter", "hurt", "crossbow", "target"));
        // No DAMAGE_TAKEN line is run, yet hurt (amount 3) is expected done, so the other lines
        // here count toward it. A MOB death does not satisfy pvp.
        act("DEATH FALL", "DEATH MOB SKELETON", "DAMAGE_DEALT", "CROSSBOW_SHOT", "TARGET_BLOCK");
        assertDone(List.of("fall", "mobbed", "hitter", "hurt", "crossbow", "target"), List.of("pvp"));
        act("DEATH PVP Alex");
        assertDone(List.of("pvp"), List.of());
    }

    @Test
    void enchantAndPotionTriggersNeedTheirItemEnchantmentLevelAndAmplifier() {
        // IRON_SWORD is not DIAMOND_SWORD, and SHARPNESS 2 is below min-level 3. A plain SPEED
        // line is below amplifier 1, and SLOWNESS is the wrong effect.
        act("ENCHANT_ITEM IRON_SWORD SHARPNESS:2", "POTION_EFFECT SPEED", "POTION_EFFECT SLOWNESS:2");
        assertDone(List.of(), List.of("enchanter", "sharp", "speedy", "anvil", "grind"));
        // The one ENCHANT line completes both enchanter and sharp: its item matches, and one of
        // its enchantments reaches level 3.
        act("ENCHANT DIAMOND_SWORD UNBREAKING:1 SHARPNESS:3", "POTION_EFFECT SPEED:1", "ANVIL_USE", "GRINDSTONE_USE");
        assertDone(List.of("enchanter", "sharp", "speedy", "anvil", "grind"), List.of());
    }

    @Test
    void miscTriggersCountAndManualOnesOnlyThroughGive() {
        // MANUAL cannot be fired by a game action, so the `do` line is refused with this message.
        assertEquals(List.of("MANUAL has no game action; it completes through /padv give"),
                host.run("do Steve MANUAL"));
        // A RED bed misses bed-color BLUE, and a PLACEHOLDER line completes nothing.
        act("SLEEP RED", "PLACEHOLDER");
        assertDone(List.of(), List.of("regular", "sleeper", "manual", "placeholder"));
        // One more JOIN plus the join in setup makes 2 for regular.
        act("JOIN", "SLEEP BLUE", "COMPOSTER_USE", "BELL_RING", "FIREWORK");
        assertDone(List.of("regular", "sleeper", "composter", "bell", "rocket"), List.of("manual", "placeholder"));
        host.run("padv give Steve manual");
        assertDone(List.of("manual"), List.of());
    }

    @Test
    void worldPermissionAndRequirementsGateCounting() {
        // Steve is in the default world, lacks trial.vip and has not done first, so the break
        // counts for none of the three.
        act("BREAK_BLOCK STONE");
        assertDone(List.of(), List.of("hot", "vip", "second"));
        host.run("perm Steve trial.vip");
        // RIPTIDE completes first before the break, so the break now counts for second as well as
        // vip.
        act("RIPTIDE", "BREAK_BLOCK STONE");
        assertDone(List.of("vip", "first", "second"), List.of("hot"));
        // After the move to world_nether, the same break also counts for hot.
        host.run("world Steve world_nether");
        act("BREAK_BLOCK STONE");
        assertDone(List.of("hot"), List.of());
    }

    @Test
    void takeDropsCountedProgressAndDistance() {
        // 3.5 walking blocks are counted, then take drops them.
        act("TRAVEL_DISTANCE 3.5");
        host.run("padv take Steve walk");
        act("TRAVEL_DISTANCE 6.5");
        // 3.5 + 6.5 would reach 10, so walk not being done shows the earlier distance was dropped.
        // The 6.5 shows as the whole number 6.
        assertDone(List.of(), List.of("walk"));
        assertEquals(List.of("6/10"), host.run("papi Steve %premiumadvancements_progress_walk%"));
    }
}
