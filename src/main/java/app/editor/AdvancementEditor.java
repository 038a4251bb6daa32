/*
 * Provides an in-game chest menu for changing an existing custom advancement. Each setting appears
 * as an item, clicks edit a per-player working copy, and settings that need text are asked for in
 * chat. Session state lives in static maps keyed by player UUID: the edited id, the working copy,
 * the pending chat prompt, and staging for multi-step reward items and pools. openEditor must
 * register a session before handleClick or handleChatInput act, since both return quietly without
 * one. An edit either rebuilds the menu through a new AdvancementEditor or closes it and waits for
 * chat. Slot 49 writes the copy back and saves; slot 53 drops it.
 */
package app.editor;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * GUI editor for existing CustomAdvancement advancements
 */
public class AdvancementEditor {

    /**
     * Maps each player to the id of the advancement being edited. handleClick and handleChatInput
     * return early when it is missing, and they use it to fetch the stored advancement again by
     * id.
     */
    private static final Map<UUID, String> editingIds = new HashMap<>();
    /**
     * Holds the chat prompt each player is answering. A click that needs text sets a mode here and
     * closes the menu. A missing entry and NONE both mean no prompt; getInputMode maps both to
     * null. The mode returns to NONE after an answer is applied, and openEditor sets NONE on every
     * open.
     */
    private static final Map<UUID, InputMode> inputModes = new HashMap<>();
    /**
     * Holds the working copy that every click and chat answer changes. The stored advancement is
     * untouched until slot 49 copies these values back. clearSession removes the entry, so leaving
     * through slot 53 discards all unsaved edits.
     */
    private static final Map<UUID, CustomAdvancement> editingAdvancements = new HashMap<>();

    // Temporary storage for reward item creation and reward pools
    private static final Map<UUID, RewardItem> pendingRewardItems = new HashMap<>();
    /**
     * Holds the pool started by a REWARD_POOL_COMMAND answer until its weight arrives. The
     * REWARD_POOL_WEIGHT step removes it and adds it to the working copy with one entry, so each
     * command typed this way becomes a pool of its own.
     */
    private static final Map<UUID, RewardPool> pendingRewardPools = new HashMap<>();
    /**
     * Holds the command text from the first pool step, waiting for its weight. It is paired with
     * pendingRewardPools, and the weight step removes both; a pool is added only when both are
     * present.
     */
    private static final Map<UUID, String> pendingPoolCommands = new HashMap<>();

    /**
     * The player whose UUID keys every static map for this menu.
     */
    private final Player player;
    /**
     * The stored advancement passed in by the caller. It supplies the inventory title and the id
     * compared in renderItems, and it is drawn only when no working copy with the same id exists.
     */
    private final CustomAdvancement advancement;
    /**
     * Built once per instance and never refreshed. Each change creates a new editor with a fresh
     * inventory, so slots that the current trigger does not use stay empty. handleClick relies on
     * this, because it ignores clicks on empty slots.
     */
    private final Inventory inventory;

    /**
     * Builds and fills the menu but does not show it; openEditor does that. Callers pass the
     * stored advancement, so the window title shows the saved title even after a TITLE answer has
     * changed the copy, until the edit is saved.
     */
    public AdvancementEditor(Player player, CustomAdvancement advancement) {
        this.player = player;
        this.advancement = advancement;

        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        // 54 slots make six rows of nine, so slot n sits in row n / 9 and column n % 9. For
        // example, save at 49 is row 5, column 4, the bottom row's centre. The holder is null, so
        // the inventory is tied to no block or entity.
        this.inventory = Bukkit.createInventory(null, 54,
                lang.getMessage("gui.edit-title", "{title}", advancement.getTitle()));

        // renderItems reads editingAdvancements, so a rebuild made after a click or chat answer
        // already shows that change.
        renderItems();
    }

    /**
     * Fills every settings slot from one advancement. The trigger-specific blocks below can write
     * the same slots 20, 28 and 29, and several can match one trigger, so a later block's write
     * replaces an earlier one.
     */
    private void renderItems() {
        UUID playerId = player.getUniqueId();
        // The working copy in editingAdvancements takes priority over the advancement passed in,
        // so every rebuilt editor shows unsaved edits. On the very first open no copy exists yet,
        // because openEditor creates it only after this constructor has run, and a copy left from
        // another advancement is replaced there. In both cases the stored advancement is rendered,
        // and it holds the same values the new copy will get.
        CustomAdvancement working = editingAdvancements.get(playerId);
        CustomAdvancement adv = working != null && working.getId().equals(advancement.getId()) ? working : advancement;
        // This is the server-wide action-bar switch, read once per render. When it is off, slot 32
        // shows a barrier whatever the advancement's own flag holds.
        final boolean actionBarEnabled = PremiumAdvancements.getInstance().isActionBarEnabled();
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();

        // Title
        inventory.setItem(10, GuiItems.createItem(Material.NAME_TAG,
                lang.getMessage("creation.title-slot"),
                lang.getMessage("creation.title-current", "{title}", adv.getTitle()),
                lang.getMessage("creation.title-click")));

        // Description
        inventory.setItem(11, GuiItems.createItem(Material.BOOK,
                lang.getMessage("creation.description-slot"),
                lang.getMessage("creation.description-current", "{description}", adv.getDescription()),
                lang.getMessage("creation.description-click")));

        // Icon
        ItemStack iconItem = new ItemStack(adv.getIcon());
        // For materials that have no meta, such as AIR, getItemMeta returns null, and the stack is
        // placed with no name or lore.
        org.bukkit.inventory.meta.ItemMeta meta = iconItem.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(lang.getMessage("creation.icon-slot"));
            List<String> lore = new ArrayList<>();
            lore.add(lang.getMessage("creation.icon-current", "{icon}", adv.getIcon().name()));
            lore.add(lang.getMessage("creation.icon-click"));
            meta.setLore(lore);
            // Applying the model data makes the icon slot preview the modelled look. The chat and
            // right-click paths store -1 to turn it off.
            if (adv.hasCustomModelData()) {
                meta.setCustomModelData(adv.getCustomModelData());
            }
            iconItem.setItemMeta(meta);
        }
        inventory.setItem(12, iconItem);

        // Custom Model Data for Icon
        if (adv.hasCustomModelData()) {
            // Both branches use the same controls lore and differ only in item and title: a
            // NAME_TAG showing the value when one is set, and PAPER when not. The pattern "\\n" is
            // the regex escape for a newline, so it splits the same way as the plain "\n" used
            // elsewhere.
            String[] cmdLore = lang.getMessage("creation.icon-cmd-lore").split("\\n");
            inventory.setItem(13, GuiItems.createItem(Material.NAME_TAG,
                    lang.getMessage("creation.icon-cmd-slot-enabled", "{cmd}",
                            String.valueOf(adv.getCustomModelData())),
                    cmdLore));
        } else {
            String[] cmdLore = lang.getMessage("creation.icon-cmd-lore").split("\\n");
            inventory.setItem(13, GuiItems.createItem(Material.PAPER,
                    lang.getMessage("creation.icon-cmd-slot-disabled"),
                    cmdLore));
        }

        // Trigger type
        List<String> triggerLore = new ArrayList<>();
        // The trigger name is shown exactly as stored, which is the uppercase form accepted by the
        // TRIGGER chat case.
        triggerLore.add(lang.getMessage("creation.trigger-current", "{trigger}", adv.getTriggerType()));
        triggerLore.add(lang.getMessage("creation.trigger-click"));
        inventory.setItem(19, GuiItems.createItem(Material.TRIPWIRE_HOOK,
                lang.getMessage("creation.trigger-slot"), triggerLore.toArray(new String[0])));

        // Show trigger-specific options
        if (adv != null) {
            // Block triggers get a block filter in slot 28 and a counter in slot 29. The counter
            // block further down also matches these triggers and rewrites slot 29 with the same
            // PAPER layout.
            if (adv.getTriggerType().equals("BREAK_BLOCK") ||
                    adv.getTriggerType().equals("PLACE_BLOCK") ||
                    adv.getTriggerType().equals("HARVEST") ||
                    adv.getTriggerType().equals("SNIFF") ||
                    adv.getTriggerType().equals("CHOP_TREE")) {
                // Shows the first block in the set's iteration order as the slot item. A BARRIER
                // means no filter is set, so any block counts.
                Material displayMaterial = adv.hasBlocks()
                        ? adv.getSpecificBlocks().iterator().next()
                        : Material.BARRIER;

                List<String> blockLore = new ArrayList<>();
                if (adv.hasBlocks()) {
                    blockLore.add(lang.getMessage("creation.block-current", "{block}",
                            String.join(", ", adv.getSpecificBlocks().stream().map(Enum::name).toList())));
                } else {
                    blockLore.add(lang.getMessage("creation.block-any"));
                }
                blockLore.add("");
                // The controls text may hold several lines. Each line becomes its own lore line
                // after a blank spacer.
                blockLore.addAll(Arrays.asList(lang.getMessage("creation.block-controls").split("\n")));

                inventory.setItem(28, GuiItems.createItem(displayMaterial,
                        lang.getMessage("creation.block-slot"), blockLore.toArray(new String[0])));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.PAPER,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            // Item triggers get only the item filter in slot 28 here. Their counter in slot 29 and
            // the item model-data slot 20 come from the counter block below.
            if (adv.getTriggerType().equals("OBTAIN_ITEM") ||
                    adv.getTriggerType().equals("CRAFT_ITEM") ||
                    adv.getTriggerType().equals("SMELT_ITEM") ||
                    adv.getTriggerType().equals("FISH") ||
                    adv.getTriggerType().equals("CONSUME") ||
                    adv.getTriggerType().equals("EAT") ||
                    adv.getTriggerType().equals("DROP_ITEM") ||
                    adv.getTriggerType().equals("ARMOR_EQUIP") ||
                    adv.getTriggerType().equals("FILL_BUCKET") ||
                    adv.getTriggerType().equals("EMPTY_BUCKET")) {

                // As with blocks, the first item in iteration order is drawn, or a BARRIER when
                // the filter is empty.
                Material displayMaterial = adv.hasItems()
                        ? adv.getSpecificItems().iterator().next()
                        : Material.BARRIER;

                List<String> itemLore = new ArrayList<>();
                if (adv.hasItems()) {
                    itemLore.add(lang.getMessage("creation.item-current", "{item}",
                            String.join(", ", adv.getSpecificItems().stream().map(Enum::name).toList())));
                } else {
                    itemLore.add(lang.getMessage("creation.item-any"));
                }
                itemLore.add("");
                itemLore.addAll(Arrays.asList(lang.getMessage("creation.item-controls").split("\n")));

                inventory.setItem(28, GuiItems.createItem(displayMaterial,
                        lang.getMessage("creation.item-slot"), itemLore.toArray(new String[0])));
            }

            // Entity triggers draw the entity filter in slot 28. KILL is listed here and also in
            // the last counter block, which gives it slot 29.
            if (adv.getTriggerType().equals("BREED") ||
                    adv.getTriggerType().equals("TAME") ||
                    adv.getTriggerType().equals("KILL") ||
                    adv.getTriggerType().equals("SHEAR") ||
                    adv.getTriggerType().equals("MILK")) {

                Material displayMaterial = Material.BARRIER;
                if (adv.hasEntities()) {
                    // The first stored entity name becomes the slot item by adding "_SPAWN_EGG",
                    // so COW shows as COW_SPAWN_EGG. When no material has that name, valueOf
                    // throws, and the catch leaves the BARRIER in place.
                    String entityType = adv.getSpecificEntities().iterator().next();
                    try {
                        displayMaterial = Material.valueOf(entityType + "_SPAWN_EGG");
                    } catch (IllegalArgumentException e) {
                    }
                }

                List<String> entityLore = new ArrayList<>();
                if (adv.hasEntities()) {
                    entityLore.add(lang.getMessage("creation.entity-current", "{entity}",
                            String.join(", ", adv.getSpecificEntities())));
                } else {
                    entityLore.add(lang.getMessage("creation.entity-any"));
                }
                entityLore.add("");
                entityLore.addAll(Arrays.asList(lang.getMessage("creation.entity-controls").split("\n")));

                inventory.setItem(28, GuiItems.createItem(displayMaterial,
                        lang.getMessage("creation.entity-slot"), entityLore.toArray(new String[0])));
            }

            if (adv.getTriggerType().equals("TRADE")) {
                // A null profession is shown as ANY. hasProfession chooses between the "current"
                // line and the "any" line.
                String profession = adv.getProfession() != null ? adv.getProfession() : "ANY";
                inventory.setItem(28, GuiItems.createItem(Material.VILLAGER_SPAWN_EGG,
                        lang.getMessage("creation.profession-slot"),
                        adv.hasProfession()
                                ? lang.getMessage("creation.profession-current", "{profession}", profession)
                                : lang.getMessage("creation.profession-any"),
                        "", lang.getMessage("creation.profession-click")));

                // TRADE appears in no later block, so this EMERALD counter is what slot 29 keeps.
                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.EMERALD,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            // Amount for item, block and entity triggers
            if (adv.getTriggerType().equals("OBTAIN_ITEM") ||
                    adv.getTriggerType().equals("CRAFT_ITEM") ||
                    adv.getTriggerType().equals("SMELT_ITEM") ||
                    adv.getTriggerType().equals("FISH") ||
                    adv.getTriggerType().equals("BREED") ||
                    adv.getTriggerType().equals("TAME") ||
                    adv.getTriggerType().equals("CONSUME") ||
                    adv.getTriggerType().equals("EAT") ||
                    adv.getTriggerType().equals("DROP_ITEM") ||
                    adv.getTriggerType().equals("ARMOR_EQUIP") ||
                    adv.getTriggerType().equals("FILL_BUCKET") ||
                    adv.getTriggerType().equals("EMPTY_BUCKET") ||
                    adv.getTriggerType().equals("BREAK_BLOCK") ||
                    adv.getTriggerType().equals("PLACE_BLOCK") ||
                    adv.getTriggerType().equals("HARVEST") ||
                    adv.getTriggerType().equals("SNIFF") ||
                    adv.getTriggerType().equals("SHEAR") ||
                    adv.getTriggerType().equals("MILK") ||
                    adv.getTriggerType().equals("CHOP_TREE")) {
                // This block writes the counter for item, block and entity triggers, replacing any
                // earlier slot 29 item. For example, BREED ends with the entity filter in 28, this
                // counter in 29, and the item model-data toggle in 20.
                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.PAPER,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));

                // Custom Model Data for item triggers (not for SHEAR or MILK)
                if (!adv.getTriggerType().equals("SHEAR") && !adv.getTriggerType().equals("MILK")) {
                    // The item filter's model data uses the same convention as the icon's, with -1
                    // stored by the disable paths. NAME_TAG means a value is set and PAPER means
                    // none.
                    if (adv.hasItemCustomModelData()) {
                        String[] modelLore = lang.getMessage("creation.custom-model-data-lore").split("\n");
                        inventory.setItem(20, GuiItems.createItem(Material.NAME_TAG,
                                lang.getMessage("creation.custom-model-data-enabled", "{cmd}",
                                        String.valueOf(adv.getItemCustomModelData())),
                                modelLore));
                    } else {
                        String[] modelLore = lang.getMessage("creation.custom-model-data-lore").split("\n");
                        inventory.setItem(20, GuiItems.createItem(Material.PAPER,
                                lang.getMessage("creation.custom-model-data-disabled"),
                                modelLore));
                    }
                }
            }

            if (adv.getTriggerType().equals("ENTER_DIMENSION")) {
                // split always returns at least one element, so dimensionLore[0] exists even when
                // the text has no newline. Only that first line is shown under the current value.
                // This trigger has no counter slot.
                String[] dimensionLore = lang.getMessage("creation.dimension-lore").split("\n");
                inventory.setItem(28, GuiItems.createItem(Material.OBSIDIAN,
                        lang.getMessage("creation.dimension-slot"),
                        adv.hasDimension()
                                ? lang.getMessage("creation.dimension-current", "{dimension}",
                                        adv.getDimension())
                                : lang.getMessage("creation.dimension-any"),
                        "", dimensionLore[0]));
            }

            if (adv.getTriggerType().equals("TRAVEL_DISTANCE")) {
                // A null travel mode is shown as TOTAL, the same value the slot 28 click cycle
                // treats null as. The counter in slot 29 is labelled as distance but stores the
                // same amount field as other triggers.
                String travelMode = adv.getTravelMode() != null ? adv.getTravelMode() : "TOTAL";
                String[] modeLore = lang.getMessage("creation.travel-mode-lore").split("\n");
                List<String> modeItemLore = new ArrayList<>();
                modeItemLore.add(lang.getMessage("creation.travel-mode-current", "{mode}", travelMode));
                modeItemLore.add("");
                modeItemLore.addAll(Arrays.asList(modeLore));

                inventory.setItem(28, GuiItems.createItem(Material.LEATHER_BOOTS,
                        lang.getMessage("creation.travel-mode-slot"), modeItemLore.toArray(new String[0])));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.distance-current", "{distance}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.COMPASS,
                        lang.getMessage("creation.distance-slot"), amountLore.toArray(new String[0])));
            }

            if (adv.getTriggerType().equals("ENCHANT_ITEM")) {
                // ENCHANT_ITEM draws slot 28 from the single getEnchantItem material, not from the
                // specific-items set, with a BARRIER and the "any" line when that material is
                // null.
                inventory.setItem(28, GuiItems.createItem(
                        adv.getEnchantItem() != null ? adv.getEnchantItem() : Material.BARRIER,
                        lang.getMessage("creation.item-slot"),
                        adv.getEnchantItem() != null
                                ? lang.getMessage("creation.item-current", "{item}",
                                        adv.getEnchantItem().name())
                                : lang.getMessage("creation.item-any"),
                        "", lang.getMessage("creation.item-click")));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.ENCHANTING_TABLE,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            if (adv.getTriggerType().equals("ENCHANT")) {
                // ENCHANT uses three slots: the enchantment name in 20, the minimum level in 28
                // and the counter in 29. A null enchantment name is shown with the "any" line.
                String[] enchantLines = lang.getMessage("creation.enchantment-lore").split("\n");
                List<String> enchantLore = new ArrayList<>();
                enchantLore.add(adv.getEnchantmentType() != null
                        ? lang.getMessage("creation.enchantment-current", "{enchant}",
                                adv.getEnchantmentType())
                        : lang.getMessage("creation.enchantment-any"));
                enchantLore.addAll(Arrays.asList(enchantLines));

                inventory.setItem(20, GuiItems.createItem(Material.ENCHANTED_BOOK,
                        lang.getMessage("creation.enchantment-slot"), enchantLore.toArray(new String[0])));

                String[] levelLines = lang.getMessage("creation.minimum-level-controls").split("\n");
                List<String> levelLore = new ArrayList<>();
                levelLore.add(lang.getMessage("creation.minimum-level-current", "{level}",
                        String.valueOf(adv.getMinimumLevel())));
                levelLore.addAll(Arrays.asList(levelLines));

                inventory.setItem(28, GuiItems.createItem(Material.EXPERIENCE_BOTTLE,
                        lang.getMessage("creation.minimum-level-slot"), levelLore.toArray(new String[0])));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.ENCHANTING_TABLE,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            if (adv.getTriggerType().equals("POTION_EFFECT")) {
                // POTION_EFFECT mirrors ENCHANT: the effect name in 20, the minimum amplifier in
                // 28 and the counter in 29.
                String[] potionLines = lang.getMessage("creation.potion-effect-lore").split("\n");
                List<String> potionLore = new ArrayList<>();
                potionLore.add(adv.hasPotionEffect()
                        ? lang.getMessage("creation.potion-effect-current", "{effect}",
                                adv.getPotionEffectType())
                        : lang.getMessage("creation.potion-effect-any"));
                potionLore.addAll(Arrays.asList(potionLines));

                inventory.setItem(20, GuiItems.createItem(Material.POTION,
                        lang.getMessage("creation.potion-effect-slot"), potionLore.toArray(new String[0])));

                String[] amplifierLines = lang.getMessage("creation.amplifier-controls").split("\n");
                List<String> amplifierLore = new ArrayList<>();
                amplifierLore.add(lang.getMessage("creation.amplifier-current", "{level}",
                        String.valueOf(adv.getMinimumAmplifier())));
                amplifierLore.addAll(Arrays.asList(amplifierLines));

                inventory.setItem(28, GuiItems.createItem(Material.BLAZE_POWDER,
                        lang.getMessage("creation.amplifier-slot"), amplifierLore.toArray(new String[0])));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.BREWING_STAND,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            if (adv.getTriggerType().equals("DEATH")) {
                // A null cause is shown as ANY. The slot 28 click cycle stores null when it comes
                // back round to ANY.
                String deathCause = adv.getDeathCause() != null ? adv.getDeathCause() : "ANY";
                String[] causeLines = lang.getMessage("creation.death-cause-lore").split("\n");
                List<String> causeLore = new ArrayList<>();
                causeLore.add(lang.getMessage("creation.death-cause-current", "{cause}", deathCause));
                causeLore.add("");
                causeLore.addAll(Arrays.asList(causeLines));

                inventory.setItem(28, GuiItems.createItem(Material.SKELETON_SKULL,
                        lang.getMessage("creation.death-cause-slot"), causeLore.toArray(new String[0])));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.IRON_SWORD,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            // SHEAR specific
            if (adv.getTriggerType().equals("SHEAR")) {
                // SHEAR adds only the sheep colour in slot 20. Its entity filter in 28 and counter
                // in 29 come from the entity and counter blocks, and the item model-data slot is
                // skipped for SHEAR.
                String sheepColor = adv.getSheepColor() != null ? adv.getSheepColor() : "ANY";
                String[] colorLines = lang.getMessage("creation.sheep-color-lore").split("\n");
                List<String> colorLore = new ArrayList<>();
                colorLore.add(adv.hasSheepColor()
                        ? lang.getMessage("creation.sheep-color-current", "{color}",
                                sheepColor)
                        : lang.getMessage("creation.sheep-color-any"));
                colorLore.add("");
                colorLore.addAll(Arrays.asList(colorLines));

                inventory.setItem(20, GuiItems.createItem(Material.WHITE_WOOL,
                        lang.getMessage("creation.sheep-color-slot"), colorLore.toArray(new String[0])));
            }

            if (adv.getTriggerType().equals("SLEEP")) {
                // SLEEP has a bed colour in slot 20 and a counter in slot 29, both drawn with
                // RED_BED. A null colour is shown as ANY.
                String bedColor = adv.getBedColor() != null ? adv.getBedColor() : "ANY";
                String[] colorLines = lang.getMessage("creation.bed-color-lore").split("\n");
                List<String> colorLore = new ArrayList<>();
                colorLore.add(adv.hasBedColor()
                        ? lang.getMessage("creation.bed-color-current", "{color}", bedColor)
                        : lang.getMessage("creation.bed-color-any"));
                colorLore.add("");
                colorLore.addAll(Arrays.asList(colorLines));

                inventory.setItem(20, GuiItems.createItem(Material.RED_BED,
                        lang.getMessage("creation.bed-color-slot"), colorLore.toArray(new String[0])));

                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                inventory.setItem(29, GuiItems.createItem(Material.RED_BED,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }

            // These triggers have no filter and only a counter in slot 29, whose item is chosen by
            // the switch below. KILL is also here, so this block rather than the entity block sets
            // its slot 29.
            if (adv.getTriggerType().equals("ANVIL_USE") ||
                    adv.getTriggerType().equals("GRINDSTONE_USE") ||
                    adv.getTriggerType().equals("KILL") ||
                    adv.getTriggerType().equals("DAMAGE_DEALT") ||
                    adv.getTriggerType().equals("DAMAGE_TAKEN") ||
                    adv.getTriggerType().equals("JUMP") ||
                    adv.getTriggerType().equals("RIPTIDE") ||
                    adv.getTriggerType().equals("COMPOSTER_USE") ||
                    adv.getTriggerType().equals("RAID_WIN") ||
                    adv.getTriggerType().equals("TARGET_BLOCK") ||
                    adv.getTriggerType().equals("BELL_RING") ||
                    adv.getTriggerType().equals("CROSSBOW_SHOT") ||
                    adv.getTriggerType().equals("FIREWORK") ||
                    adv.getTriggerType().equals("GLIDE") ||
                    adv.getTriggerType().equals("SWIM") ||
                    adv.getTriggerType().equals("CLIMB")) {
                String[] amountLines = lang.getMessage("creation.amount-controls").split("\n");
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.getMessage("creation.amount-current", "{amount}",
                        String.valueOf(adv.getAmount())));
                amountLore.addAll(Arrays.asList(amountLines));

                // For example, FIREWORK gets FIREWORK_ROCKET. KILL, JUMP, DAMAGE_DEALT and every
                // other trigger not named in the switch fall to the IRON_SWORD default.
                Material amountMaterial = switch (adv.getTriggerType()) {
                    case "ANVIL_USE" -> Material.ANVIL;
                    case "GRINDSTONE_USE" -> Material.GRINDSTONE;
                    case "COMPOSTER_USE" -> Material.COMPOSTER;
                    case "FIREWORK" -> Material.FIREWORK_ROCKET;
                    case "GLIDE" -> Material.ELYTRA;
                    case "SWIM" -> Material.WATER_BUCKET;
                    case "CLIMB" -> Material.LADDER;
                    default -> Material.IRON_SWORD;
                };

                inventory.setItem(29, GuiItems.createItem(amountMaterial,
                        lang.getMessage("creation.amount-slot"), amountLore.toArray(new String[0])));
            }
        }

        // X Position
        String[] xPosLines = lang.getMessage("creation.position-controls").split("\n");
        List<String> xPosLore = new ArrayList<>();
        // The tree position is shown as the raw float. Slot 21 click steps change it by 0.5, or by
        // 1.0 with shift.
        xPosLore.add(lang.getMessage("creation.position-current", "{position}",
                String.valueOf(adv.getGuiX())));
        xPosLore.add("");
        xPosLore.addAll(Arrays.asList(xPosLines));
        inventory.setItem(21, GuiItems.createItem(Material.COMPASS,
                lang.getMessage("creation.position-x"), xPosLore.toArray(new String[0])));

        // Y Position
        List<String> yPosLore = new ArrayList<>();
        yPosLore.add(lang.getMessage("creation.position-current", "{position}",
                String.valueOf(adv.getGuiY())));
        yPosLore.add("");
        // The Y slot reuses the X controls text, because both slots respond to clicks in the same
        // way.
        yPosLore.addAll(Arrays.asList(xPosLines));
        inventory.setItem(22, GuiItems.createItem(Material.COMPASS,
                lang.getMessage("creation.position-y"), yPosLore.toArray(new String[0])));

        // Frame Type
        Material frameMaterial = switch (adv.getFrame()) {
            case "GOAL" -> Material.IRON_BLOCK;
            case "CHALLENGE" -> Material.GOLD_BLOCK;
            default -> Material.STONE;
        };
        // GOAL is drawn as iron, CHALLENGE as gold, and TASK or any other frame as stone. The
        // order matches the slot 23 click cycle TASK, GOAL, CHALLENGE.
        String[] frameLines = lang.getMessage("creation.frame-types").split("\n");
        List<String> frameLore = new ArrayList<>();
        frameLore.add(lang.getMessage("creation.frame-current", "{frame}", adv.getFrame()));
        frameLore.add("");
        frameLore.addAll(Arrays.asList(frameLines));
        inventory.setItem(23, GuiItems.createItem(frameMaterial,
                lang.getMessage("creation.frame-slot"), frameLore.toArray(new String[0])));

        // Reward Pools
        String[] poolLines = lang.getMessage("creation.reward-pools-lore").split("\\n");
        // The slot shows only whether pools are enabled, not the pools themselves. A middle-click
        // on slot 24 prints them in chat.
        inventory.setItem(24, GuiItems.createItem(
                adv.isRewardPoolsEnabled() ? Material.MAGMA_CREAM : Material.SLIME_BALL,
                adv.isRewardPoolsEnabled() ? lang.getMessage("creation.reward-pools-enabled")
                        : lang.getMessage("creation.reward-pools-disabled"),
                poolLines));

        // Webhook toggle (on the same row as reward pools)
        String[] webhookLines = lang.getMessage("creation.webhook-lore").split("\\n");
        // Toggles draw their state by swapping materials; here a command block means on and a
        // comparator means off.
        inventory.setItem(25, GuiItems.createItem(
                adv.isWebhookEnabled() ? Material.COMMAND_BLOCK : Material.COMPARATOR,
                adv.isWebhookEnabled() ? lang.getMessage("creation.webhook-on")
                        : lang.getMessage("creation.webhook-off"),
                webhookLines));

        // Toast
        String[] toastLines = lang.getMessage("creation.toast-lore").split("\n");
        // Toast, announce, action bar and sound each pair an "on" material with an "off" one, so
        // the state can be read without opening the lore.
        inventory.setItem(30, GuiItems.createItem(
                adv.hasToast() ? Material.BELL : Material.IRON_BARS,
                adv.hasToast() ? lang.getMessage("creation.toast-on") : lang.getMessage("creation.toast-off"),
                toastLines));

        // Announce
        String[] announceLines = lang.getMessage("creation.announce-lore").split("\n");
        inventory.setItem(31, GuiItems.createItem(
                adv.hasAnnounce() ? Material.WRITABLE_BOOK : Material.BOOK,
                adv.hasAnnounce() ? lang.getMessage("creation.announce-on") : lang.getMessage("creation.announce-off"),
                announceLines));

        // ActionBar
        if (actionBarEnabled) {
            String[] actionBarLines = lang.getMessage("creation.actionbar-lore").split("\n");
            inventory.setItem(32, GuiItems.createItem(
                    adv.hasActionBar() ? Material.PAPER : Material.MAP,
                    adv.hasActionBar() ? lang.getMessage("creation.actionbar-on")
                            : lang.getMessage("creation.actionbar-off"),
                    actionBarLines));
        } else {
            // With the global switch off, slot 32 is a barrier with its own text, and clicking it
            // only sends a message.
            String[] actionBarLines = lang.getMessage("creation.actionbar-disabled-lore").split("\n");
            inventory.setItem(32, GuiItems.createItem(Material.BARRIER,
                    lang.getMessage("creation.actionbar-disabled"),
                    actionBarLines));
        }

        // Sound
        String[] soundLines = lang.getMessage("creation.sound-lore",
                "{sound}", adv.getSoundType().name(),
                "{volume}", String.valueOf(adv.getSoundVolume()),
                "{pitch}", String.valueOf(adv.getSoundPitch())).split("\n");
        // The sound name, volume and pitch are filled in whether or not sound is enabled. Only the
        // type can be changed from this menu, through a right-click on slot 33.
        inventory.setItem(33, GuiItems.createItem(
                adv.hasSound() ? Material.NOTE_BLOCK : Material.MUSIC_DISC_13,
                adv.hasSound() ? lang.getMessage("creation.sound-on") : lang.getMessage("creation.sound-off"),
                soundLines));

        // ============ REWARD CATEGORIES ============

        // Reward Category 1: Commands
        String[] rewardLines = lang.getMessage("creation.reward-lore").split("\n");
        // Slot 37 is the main switch for command rewards. Slot 38 is drawn only while it is on, so
        // while it is off slot 38 is empty and clicks there are ignored.
        inventory.setItem(37, GuiItems.createItem(
                adv.hasReward() ? Material.EMERALD : Material.COAL,
                adv.hasReward() ? lang.getMessage("creation.reward-on") : lang.getMessage("creation.reward-off"),
                rewardLines));

        if (adv.hasReward()) {
            List<String> rewardLore = new ArrayList<>();
            rewardLore.add(lang.getMessage("creation.reward-commands-lore-header"));
            if (adv.getRewardCommands().isEmpty()) {
                rewardLore.add(lang.getMessage("creation.reward-commands-none"));
            } else {
                for (int i = 0; i < adv.getRewardCommands().size(); i++) {
                    // Commands are numbered from 1 in list order, so two commands show as "1. …"
                    // and "2. …".
                    rewardLore.add("§f" + (i + 1) + ". " + adv.getRewardCommands().get(i));
                }
            }
            rewardLore.addAll(Arrays.asList(lang.getMessage("creation.reward-commands-controls").split("\n")));
            inventory.setItem(38, GuiItems.createItem(Material.COMMAND_BLOCK,
                    lang.getMessage("creation.reward-commands"), rewardLore.toArray(new String[0])));
        }

        // Reward Category 2: Money
        if (VaultEconomyHook.isAvailable()) {
            // The Vault hook decides the slot: with it present, the amount is formatted by
            // VaultEconomyHook.format; without it, a barrier explains it is unavailable.
            String[] moneyLines = lang
                    .getMessage("creation.money-lore", "{amount}", VaultEconomyHook.format(adv.getMoneyReward()))
                    .split("\n");
            inventory.setItem(39, GuiItems.createItem(adv.hasMoneyReward() ? Material.GOLD_INGOT : Material.IRON_INGOT,
                    adv.hasMoneyReward() ? lang.getMessage("creation.money-on") : lang.getMessage("creation.money-off"),
                    moneyLines));
        } else {
            String[] moneyLines = lang.getMessage("creation.money-unavailable-lore").split("\n");
            inventory.setItem(39, GuiItems.createItem(Material.BARRIER,
                    lang.getMessage("creation.money-unavailable"),
                    moneyLines));
        }

        // Reward Category 3: Items
        List<String> itemsLore = new ArrayList<>();
        // The add and remove hints are appended only when there are item rewards. They match slot
        // 14's left-click, which starts the six-step item chain, and its right-click, which drops
        // the last item.
        itemsLore.addAll(Arrays.asList(lang.getMessage("creation.reward-items-lore").split("\\n")));
        if (adv.hasItemRewards()) {
            itemsLore.add("");
            itemsLore.add("§7Items:");
            for (int i = 0; i < adv.getItemRewards().size(); i++) {
                RewardItem item = adv.getItemRewards().get(i);
                // Each item shows its position, material and count, for example "1. DIAMOND x3".
                // Its name, lore and enchantments are not listed.
                itemsLore.add("§f" + (i + 1) + ". " + item.getMaterial().name() + " x" + item.getAmount());
            }
            itemsLore.add("");
            itemsLore.add("§eLeft-click: §aAdd item");
            itemsLore.add("§eRight-click: §cRemove last item");
        }
        inventory.setItem(14, GuiItems.createItem(adv.hasItemRewards() ? Material.CHEST : Material.BARREL,
                adv.hasItemRewards() ? lang.getMessage("creation.reward-items-enabled")
                        : lang.getMessage("creation.reward-items-disabled"),
                itemsLore.toArray(new String[0])));

        // Reward Category 4: Permissions
        boolean luckPermsAvailable = PremiumAdvancements.getInstance().getPermissionManager().isAvailable();
        // Whether LuckPerms is available is read once per render. Without it, the slot becomes a
        // barrier and the click case refuses all actions.
        boolean hasPermissionReward = adv.hasPermissionReward();

        List<String> permLore = new ArrayList<>();
        if (luckPermsAvailable) {
            permLore.addAll(Arrays.asList(lang.getMessage("creation.reward-permissions-lore").split("\\n")));
            if (adv.hasPermissions()) {
                permLore.add("");
                permLore.add("§7Permissions:");
                for (int i = 0; i < adv.getPermissions().size(); i++) {
                    permLore.add("§f" + (i + 1) + ". " + adv.getPermissions().get(i));
                }
                permLore.add("");
            }

            // The hints follow the order the slot 15 click case tests: shift removes the last
            // node, right adds a node, and a plain left click toggles the reward flag.
            if (hasPermissionReward) {
                permLore.add("§eLeft-click: §aToggle OFF");
                permLore.add("§eRight-click: §aAdd permission");
                if (adv.hasPermissions()) {
                    permLore.add("§eShift + right-click: §cRemove last permission");
                }
            } else {
                permLore.add("");
                permLore.add("§eLeft-click: §aToggle ON");
                permLore.add("§eRight-click: §aAdd permission node");
            }
        } else {
            permLore.add("§cLuckPerms not detected");
            permLore.add("§7Install LuckPerms to enable");
            permLore.add("§7permission rewards");
        }

        inventory.setItem(15, GuiItems.createItem(
                !luckPermsAvailable ? Material.BARRIER : (hasPermissionReward ? Material.TRIPWIRE_HOOK : Material.LEVER),
                !luckPermsAvailable ? lang.getMessage("creation.reward-permissions-disabled")
                        : (hasPermissionReward ? lang.getMessage("creation.reward-permissions-enabled")
                                : lang.getMessage("creation.reward-permissions-disabled")),
                permLore.toArray(new String[0])));

        // Reward Category 5: PlayerPoints
        if (PremiumAdvancements.getInstance().getPlayerPointsHook().isEnabled()) {
            // The PlayerPoints slot reads the hook's isEnabled, not the Vault check used for
            // money.
            String[] ppLines = lang
                    .getMessage("creation.reward-points-lore", "{amount}", String.valueOf(adv.getPlayerPoints()))
                    .split("\\n");
            inventory.setItem(16, GuiItems.createItem(
                    adv.hasPlayerPointsReward() ? Material.SUNFLOWER : Material.POPPY,
                    adv.hasPlayerPointsReward() ? lang.getMessage("creation.reward-points-on")
                            : lang.getMessage("creation.reward-points-off"),
                    ppLines));
        } else {
            String[] ppLines = lang.getMessage("creation.reward-points-unavailable-lore").split("\\n");
            inventory.setItem(16, GuiItems.createItem(Material.BARRIER,
                    lang.getMessage("creation.reward-points-unavailable"),
                    ppLines));
        }

        // Reward Category 6: Broadcast
        List<String> broadcastLore = new ArrayList<>();
        broadcastLore.addAll(Arrays.asList(lang.getMessage("creation.reward-broadcast-lore").split("\\n")));
        // The stored message is shown only when it is non-empty, passed through
        // AdvancementManager.colorize so its colour codes appear as they will in chat.
        if (adv.getBroadcastMessage() != null && !adv.getBroadcastMessage().isEmpty()) {
            broadcastLore.add("");
            broadcastLore.add(
                    "§7" + "Message: §f" + AdvancementManager.colorize(adv.getBroadcastMessage()));
        }
        inventory.setItem(34, GuiItems.createItem(
                adv.hasBroadcast() ? Material.BELL : Material.NOTE_BLOCK,
                adv.hasBroadcast() ? lang.getMessage("creation.reward-broadcast-enabled")
                        : lang.getMessage("creation.reward-broadcast-disabled"),
                broadcastLore.toArray(new String[0])));

        // Requires
        List<String> requiresLore = new ArrayList<>();
        // Each required id gets its own line. The header is shown with an explicit "none" line
        // when the list is empty.
        requiresLore.add(lang.getMessage("creation.requires-lore-header"));
        if (adv.getRequires().isEmpty()) {
            requiresLore.add(lang.getMessage("creation.requires-none"));
        } else {
            for (String req : adv.getRequires()) {
                requiresLore.add("§f- " + req);
            }
        }
        requiresLore.addAll(Arrays.asList(lang.getMessage("creation.requires-controls").split("\n")));
        inventory.setItem(40, GuiItems.createItem(Material.CHAIN,
                adv.hasRequires() ? lang.getMessage("creation.requires-on") : lang.getMessage("creation.requires-off"),
                requiresLore.toArray(new String[0])));

        // Hidden
        List<String> hiddenLore = new ArrayList<>();
        // Hidden can be set only when at least one requirement exists. Otherwise a barrier is
        // drawn, and the slot 41 click case refuses in the same situation.
        if (!adv.hasRequires()) {
            hiddenLore.add(lang.getMessage("creation.hidden-locked"));
            inventory.setItem(41, GuiItems.createItem(Material.BARRIER,
                    lang.getMessage("creation.hidden-locked-title"), hiddenLore.toArray(new String[0])));
        } else {
            hiddenLore.addAll(Arrays.asList(lang.getMessage("creation.hidden-lore").split("\n")));
            inventory.setItem(41, GuiItems.createItem(
                    adv.isHidden() ? Material.ENDER_EYE : Material.ENDER_PEARL,
                    adv.isHidden() ? lang.getMessage("creation.hidden-on") : lang.getMessage("creation.hidden-off"),
                    hiddenLore.toArray(new String[0])));
        }

        // Worlds
        List<String> worldsLore = new ArrayList<>();
        worldsLore.add(lang.getMessage("creation.worlds-lore-header"));
        // An empty world list is shown as "all worlds", which is what clearing it with right-click
        // produces.
        if (adv.getWorlds().isEmpty()) {
            worldsLore.add(lang.getMessage("creation.worlds-all"));
        } else {
            for (String world : adv.getWorlds()) {
                worldsLore.add("§f- " + world);
            }
        }
        worldsLore.addAll(Arrays.asList(lang.getMessage("creation.worlds-controls").split("\n")));
        inventory.setItem(42, GuiItems.createItem(Material.GRASS_BLOCK,
                lang.getMessage("creation.worlds-slot"), worldsLore.toArray(new String[0])));

        // Permission
        String[] permLines = lang
                .getMessage("creation.permission-lore",
                        "{permission}", adv.getPermission() != null ? adv.getPermission() : "None")
                .split("\n");
        // A null permission is shown as "None". hasPermission chooses the item and title.
        inventory.setItem(43, GuiItems.createItem(
                adv.hasPermission() ? Material.DIAMOND : Material.IRON_INGOT,
                adv.hasPermission() ? lang.getMessage("creation.permission-on")
                        : lang.getMessage("creation.permission-off"),
                permLines));

        // --- Visual Connection Target ---
        List<String> connectionLore = new ArrayList<>();
        // A null target is shown as a link to the root. The CONNECTION_TARGET chat case stores
        // null for none, clear or root.
        if (adv.hasConnectionTarget()) {
            connectionLore.add("§7Connected to: §f" + adv.getConnectionTarget());
        } else {
            connectionLore.add("§7Connected to: §fRoot (default)");
        }
        connectionLore.add("");
        connectionLore.add("§eClick to change connection target");
        connectionLore.add("§eRight-click to clear");
        inventory.setItem(44, GuiItems.createItem(
                adv.hasConnectionTarget() ? Material.CHAIN : Material.LEVER,
                "§6Visual Connection Target",
                connectionLore.toArray(new String[0])));

        // Save and Back buttons
        inventory.setItem(49, GuiItems.createItem(Material.GREEN_WOOL, lang.getMessage("creation.save-edit-button")));
        // Save and back are the only slots that end the session. Both call clearSession and return
        // to the advancement list.
        inventory.setItem(53, GuiItems.createItem(Material.BARRIER, lang.getMessage("creation.back-button")));

        // Filler
        ItemStack filler = GuiItems.createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // The panes frame the grid: the top row 0–8, the left column 9, 18, 27, 36 and 45, the
        // right column 17, 26 and 35, and the bottom row except 49. Slots 44, 49 and 53 hold
        // buttons.
        int[] fillerSlots = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 45, 46, 47, 48, 50, 51, 52 };
        for (int slot : fillerSlots) {
            inventory.setItem(slot, filler);
        }
    }

    public void openEditor() {
        // Opening registers the session. A copy with the same id is kept, so a rebuild after a
        // click keeps unsaved edits, while opening a different advancement replaces the copy.
        UUID playerId = player.getUniqueId();
        editingIds.put(playerId, advancement.getId());
        CustomAdvancement existing = editingAdvancements.get(playerId);
        if (existing == null || !existing.getId().equals(advancement.getId())) {
            editingAdvancements.put(playerId, copyAdvancement(advancement));
        }
        // An open menu captures no chat, so a prompt left unanswered ends here.
        inputModes.put(playerId, InputMode.NONE);
        // The inventory was filled in the constructor, so it is shown as rendered.
        player.openInventory(inventory);
    }

    /**
     * Builds the working copy. Reward commands, requires, worlds, item rewards, permissions, pools
     * and the filter sets are placed in new collections, so clearing or adding to them on the copy
     * leaves the stored advancement unchanged until save.
     */
    private CustomAdvancement copyAdvancement(CustomAdvancement original) {
        // The five constructor values set the copy's id, text, icon and trigger. The setters below
        // carry every other field across in the same set that slot 49 writes back.
        CustomAdvancement copy = new CustomAdvancement(
                original.getId(),
                original.getTitle(),
                original.getDescription(),
                original.getIcon(),
                original.getTriggerType());
        copy.setCustomModelData(original.getCustomModelData());
        copy.setManualComplete(original.isManualComplete());
        copy.setEnchantItem(original.getEnchantItem());
        copy.setItemCustomModelData(original.getItemCustomModelData());
        copy.setAmount(original.getAmount());
        copy.setReward(original.hasReward());
        copy.setRewardCommands(new ArrayList<>(original.getRewardCommands()));
        copy.setGuiX(original.getGuiX());
        copy.setGuiY(original.getGuiY());
        copy.setFrame(original.getFrame());
        copy.setToast(original.hasToast());
        copy.setAnnounce(original.hasAnnounce());
        copy.setActionBar(original.hasActionBar());
        copy.setSound(original.hasSound());
        copy.setSoundType(original.getSoundType());
        copy.setSoundVolume(original.getSoundVolume());
        copy.setSoundPitch(original.getSoundPitch());
        copy.setMoneyRewardEnabled(original.hasMoneyReward());
        copy.setMoneyReward(original.getMoneyReward());
        copy.setRequires(new ArrayList<>(original.getRequires()));
        copy.setWorlds(new ArrayList<>(original.getWorlds()));
        copy.setPermission(original.getPermission());
        copy.setTravelMode(original.getTravelMode());
        copy.setTargetBlock(original.getTargetBlock());
        copy.setDimension(original.getDimension());
        copy.setProfession(original.getProfession());
        copy.setEnchantmentType(original.getEnchantmentType());
        copy.setMinimumLevel(original.getMinimumLevel());
        copy.setPotionEffectType(original.getPotionEffectType());
        copy.setMinimumAmplifier(original.getMinimumAmplifier());
        copy.setDeathCause(original.getDeathCause());
        copy.setSheepColor(original.getSheepColor());
        copy.setBedColor(original.getBedColor());
        // The item reward list is new, but the RewardItem objects in it are the same instances as
        // in the stored list.
        copy.setItemRewards(new ArrayList<>(original.getItemRewards()));
        copy.setPermissions(new ArrayList<>(original.getPermissions()));
        copy.setPermissionReward(original.hasPermissionReward());
        copy.setPlayerPoints(original.getPlayerPoints());
        // Each pool is copied too, since setting picks changes the pool itself.
        List<RewardPool> pools = new ArrayList<>();
        for (RewardPool pool : original.getRewardPools()) {
            // The pool keeps its id and picks. Its entry list is new, while the PoolEntry objects
            // inside it are shared with the stored pool.
            RewardPool poolCopy = new RewardPool(pool.getId(), pool.getPicks());
            poolCopy.getEntries().addAll(pool.getEntries());
            pools.add(poolCopy);
        }
        copy.setRewardPools(pools);
        copy.setBroadcast(original.hasBroadcast());
        copy.setBroadcastMessage(original.getBroadcastMessage());

        // Copy trigger filter sets
        copy.setSpecificBlocks(new HashSet<>(original.getSpecificBlocks()));
        copy.setSpecificItems(new HashSet<>(original.getSpecificItems()));
        copy.setSpecificEnchantments(new HashSet<>(original.getSpecificEnchantments()));
        copy.setSpecificPotionEffects(new HashSet<>(original.getSpecificPotionEffects()));
        copy.setSpecificEntities(new HashSet<>(original.getSpecificEntities()));

        // These last three fields are also among those written back at save, so the copy and save
        // lists cover the same fields.
        copy.setHidden(original.isHidden());
        copy.setConnectionTarget(original.getConnectionTarget());
        copy.setWebhookEnabled(original.isWebhookEnabled());

        // Any field missing from this copy would start at the constructor's default in the editor
        // and overwrite the stored value on save.
        return copy;
    }

    /**
     * The result is true only when both the id and the working copy are present. That is the same
     * condition the two handlers need before they act.
     */
    public static boolean isEditing(UUID uuid) {
        return editingIds.containsKey(uuid) && editingAdvancements.containsKey(uuid);
    }

    /**
     * Returns null both for no entry and for NONE, so a caller can treat any non-null result as an
     * open chat prompt.
     */
    public static InputMode getInputMode(UUID uuid) {
        InputMode mode = inputModes.get(uuid);
        return (mode != null && mode != InputMode.NONE) ? mode : null;
    }

    /**
     * Applies one chat answer to the working copy according to the player's current mode. Most
     * cases break to the shared end, which clears the mode and reopens the menu. Cases that return
     * keep a prompt going, as the reward item and pool chains do, or keep the menu closed for
     * another try.
     */
    public static void handleChatInput(Player player, String input) {
        UUID playerId = player.getUniqueId();
        String advId = editingIds.get(playerId);
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        // Returns with no effect when no session exists, for example after slot 49 or 53 has
        // called clearSession.
        if (advId == null)
            return;

        CustomAdvancement adv = editingAdvancements.get(playerId);
        if (adv == null)
            return;

        // The raw map value is used here, not getInputMode, so NONE reaches the switch and ends at
        // the default branch.
        InputMode mode = inputModes.get(playerId);

        switch (mode) {
            case TITLE:
                adv.setTitle(input);
                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.title-updated"));
                break;
            case DESCRIPTION:
                adv.setDescription(input);
                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.description-updated"));
                break;
            case TRIGGER:
                // The answer is uppercased before it is checked, so "break_block" becomes
                // BREAK_BLOCK. Changing the trigger leaves the filters, amount and other trigger
                // fields as they were.
                String trigger = input.toUpperCase();
                // JOIN, MANUAL and PLACEHOLDER are accepted here but match none of the trigger
                // blocks in renderItems, so they leave slots 20, 28 and 29 empty.
                List<String> validTriggers = Arrays.asList("JOIN", "BREAK_BLOCK", "PLACE_BLOCK", "KILL",
                        "OBTAIN_ITEM", "CRAFT_ITEM", "SMELT_ITEM", "ANVIL_USE", "GRINDSTONE_USE", "ENCHANT_ITEM",
                        "ENCHANT", "ENTER_DIMENSION", "TRAVEL_DISTANCE", "FISH", "BREED", "TAME", "CONSUME", "EAT",
                        "HARVEST", "TRADE", "POTION_EFFECT", "DEATH", "DAMAGE_DEALT", "DAMAGE_TAKEN", "JUMP",
                        "DROP_ITEM", "SHEAR", "MILK", "COMPOSTER_USE", "ARMOR_EQUIP", "FILL_BUCKET", "EMPTY_BUCKET",
                        "SNIFF", "RIPTIDE", "RAID_WIN", "TARGET_BLOCK", "BELL_RING", "CROSSBOW_SHOT", "FIREWORK",
                        "GLIDE", "SWIM", "CLIMB", "SLEEP", "CHOP_TREE", "MANUAL", "PLACEHOLDER");

                if (validTriggers.contains(trigger)) {
                    adv.setTriggerType(trigger);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.trigger-updated", "{trigger}", trigger));
                } else {
                    // A rejected trigger ends the prompt and reopens the menu at once. That is the
                    // same result as the shared end, but reached through an early return.
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.trigger-invalid"));
                    inputModes.put(playerId, InputMode.NONE);
                    CustomAdvancement original = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advId);
                    new AdvancementEditor(player, original).openEditor();
                    return;
                }
                break;
            case BLOCK:
                // The three clearing words are matched case-insensitively and empty the block
                // filter, which the menu then shows as "any block".
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.clearBlocks();
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.filter-cleared", "{filter}", "block"));
                } else {
                    try {
                        // Names are uppercased, so "oak_log" becomes OAK_LOG. isBlock then turns
                        // away item-only materials such as DIAMOND with the block-not-valid
                        // message, and an unknown name lands in the catch below.
                        Material material = Material.valueOf(input.toUpperCase());
                        if (material.isBlock()) {
                            // Beyond being a block, HARVEST accepts only BlockLists.CROPS, SNIFF
                            // only SNIFFABLE and CHOP_TREE only LOGS. Every other block
                            // trigger takes any block material.
                            if (adv.getTriggerType().equals("HARVEST") && !BlockLists.CROPS.contains(material)) {
                                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.block-not-crop"));
                            } else if (adv.getTriggerType().equals("SNIFF") && !BlockLists.SNIFFABLE.contains(material)) {
                                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.block-not-sniffable"));
                            } else if (adv.getTriggerType().equals("CHOP_TREE") && !BlockLists.LOGS.contains(material)) {
                                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.block-not-log"));
                            } else {
                                adv.addBlock(material);
                                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.block-updated"));
                            }
                        } else {
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.block-not-valid"));
                        }
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-material"));
                    }
                }
                break;
            case ITEM:
                // Clearing the item filter also turns off the item model data by storing -1,
                // because that value narrows the item match.
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.clearItems();
                    adv.setItemCustomModelData(-1);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.filter-cleared", "{filter}", "item"));
                } else {
                    try {
                        // Unlike BLOCK, any material is accepted here, including block materials,
                        // and no further check is made.
                        Material material = Material.valueOf(input.toUpperCase());
                        adv.addItem(material);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.item-updated"));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-material"));
                    }
                }
                break;
            case ENTITY:
                // Clearing the entity filter also stores -1 as the item model data, the same reset
                // the ITEM case performs.
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.clearEntities();
                    adv.setItemCustomModelData(-1);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.filter-cleared", "{filter}", "entity"));
                } else {
                    // The material lookup only detects spawn eggs. When it fails, the uppercased
                    // text is kept as the entity name unchecked, so "zombie" is stored as ZOMBIE.
                    String entity = input.toUpperCase();
                    Material parsedMaterial = null;
                    try {
                        parsedMaterial = Material.valueOf(entity);
                    } catch (IllegalArgumentException ignored) {
                    }

                    // Spawn egg names are accepted and mapped to their entity type
                    String entityType = entity;
                    // Removing the suffix maps an egg to its entity, so "cow_spawn_egg" is stored
                    // as COW. The message below echoes the typed name, COW_SPAWN_EGG.
                    if (parsedMaterial != null && parsedMaterial.name().endsWith("_SPAWN_EGG")) {
                        entityType = parsedMaterial.name().replace("_SPAWN_EGG", "");
                    }

                    // SHEAR accepts only SHEEP, SNOW_GOLEM and MOOSHROOM, and MILK accepts only
                    // COW and MOOSHROOM, after the egg mapping. break skips the add, and the
                    // shared end reopens the menu.
                    if (adv.getTriggerType().equals("SHEAR") && !entityType.equals("SHEEP") && 
                        !entityType.equals("SNOW_GOLEM") && !entityType.equals("MOOSHROOM")) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-shear-entity"));
                        break;
                    }
                    if (adv.getTriggerType().equals("MILK") && !entityType.equals("COW") && 
                        !entityType.equals("MOOSHROOM")) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-milk-entity"));
                        break;
                    }
                    adv.addEntity(entityType);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.entity-updated", "{entity}", entity));
                }
                break;
            case ICON:
                try {
                    // Any material name is accepted as the icon, with no check that it can be
                    // shown as an item.
                    Material icon = Material.valueOf(input.toUpperCase());
                    adv.setIcon(icon);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.icon-updated"));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-material"));
                }
                break;
            case ICON_CUSTOM_MODEL_DATA:
                try {
                    // A negative number turns the icon model data off by storing -1, so "-5"
                    // stores -1 while "0" stores 0. Text that is not a number leaves the value
                    // unchanged.
                    int modelData = Integer.parseInt(input);
                    if (modelData < 0) {
                        adv.setCustomModelData(-1);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.icon-cmd-disabled"));
                    } else {
                        adv.setCustomModelData(modelData);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.icon-cmd-updated", "{cmd}", String.valueOf(modelData)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number-cmd"));
                }
                break;
            case REWARD_COMMAND:
                // Each answer appends one command exactly as typed. Slot 38's right-click is the
                // only way to remove them, and it clears them all.
                adv.addRewardCommand(input);
                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.command-added"));
                break;
            case SOUND_TYPE:
                try {
                    // The name is uppercased first, so "entity_player_levelup" resolves to
                    // ENTITY_PLAYER_LEVELUP. An unknown name keeps the old sound.
                    Sound sound = Sound.valueOf(input.toUpperCase());
                    adv.setSoundType(sound);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.sound-updated", "{sound}", sound.toString()));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-sound"));
                }
                break;
            case MONEY_AMOUNT:
                try {
                    // Any non-negative decimal is accepted, so "12.5" is stored and "0" is
                    // allowed. Setting the amount does not enable the reward; slot 39's left-click
                    // toggles that separately.
                    double amount = Double.parseDouble(input);
                    if (amount < 0) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.amount-positive"));
                    } else {
                        adv.setMoneyReward(amount);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.money-updated", "{amount}", VaultEconomyHook.format(amount)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                }
                break;
            case CUSTOM_MODEL_DATA:
                try {
                    // The item filter's model data follows the icon rule: a negative number stores
                    // -1 to turn it off, and zero or more is stored as given.
                    int data = Integer.parseInt(input);
                    if (data < 0) {
                        adv.setItemCustomModelData(-1);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.custom-model-data-disabled"));
                    } else {
                        adv.setItemCustomModelData(data);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.custom-model-data-updated", "{cmd}", String.valueOf(data)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number-cmd"));
                }
                break;
            case REQUIRES:
                // The id is trimmed and must name an existing advancement. An id already in the
                // list is refused, so this path never adds a duplicate requirement. A tab:id is stored
                // as the bare id that completions are recorded under.
                CustomAdvancement required = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(input.trim());
                String requireId = required != null ? required.getId() : input.trim();
                if (required != null) {
                    if (!adv.getRequires().contains(requireId)) {
                        adv.getRequires().add(requireId);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.requires-added", "{id}", requireId));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.requires-already-added"));
                    }
                } else {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.advancement-not-found", "{id}", requireId));
                }
                break;
            case PERMISSION:
                // The node is trimmed and stored without a check against any permission system.
                String perm = input.trim();
                adv.setPermission(perm);
                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.permission-updated", "{permission}", perm));
                break;
            case DIMENSION:
                String dimension = input.toUpperCase();
                // Only the three dimension names NORMAL, NETHER and THE_END are accepted, compared
                // after uppercasing. The clearing words store null, which the menu shows as "any".
                if (dimension.equals("ANY") || dimension.equals("NONE") || dimension.equals("CLEAR")) {
                    adv.setDimension(null);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.filter-cleared", "{filter}", "dimension"));
                } else if (Arrays.asList("NORMAL", "NETHER", "THE_END").contains(dimension)) {
                    adv.setDimension(dimension);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.dimension-updated", "{dimension}", dimension));
                } else {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.dimension-invalid"));
                }
                break;
            case PROFESSION:
                // Villager.Profession.valueOf checks only that the name exists and throws
                // IllegalArgumentException otherwise. The uppercased string is what gets stored.
                String profession = input.toUpperCase();
                if (profession.equals("ANY") || profession.equals("NONE") || profession.equals("CLEAR")) {
                    adv.setProfession(null);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.filter-cleared", "{filter}", "profession"));
                } else {
                    try {
                        Villager.Profession.valueOf(profession);
                        adv.setProfession(profession);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.profession-updated", "{profession}", profession));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.profession-invalid"));
                    }
                }
                break;
            case ENCHANTMENT_TYPE:
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.setEnchantmentType(null);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.enchantment-cleared"));
                } else {
                    // Any other text is stored uppercased with no lookup, so a name that matches
                    // no enchantment is kept as typed.
                    adv.setEnchantmentType(input.toUpperCase());
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.enchantment-updated", "{enchant}", input.toUpperCase()));
                }
                break;
            case POTION_EFFECT_TYPE:
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.setPotionEffectType(null);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.potion-effect-cleared"));
                } else {
                    String effectTypeStr = input.toUpperCase();
                    // The name is looked up as a lowercase key in the minecraft namespace and
                    // stored uppercase. For example, "Speed" is checked as minecraft:speed and
                    // stored as SPEED. A name with characters a key can't hold names no effect.
                    if (effectTypeStr.toLowerCase().matches("[a-z0-9/._-]+")
                            && PotionEffectType.getByKey(NamespacedKey.minecraft(effectTypeStr.toLowerCase())) != null) {
                        adv.setPotionEffectType(effectTypeStr);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.potion-effect-updated", "{effect}", effectTypeStr));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-potion-effect"));
                    }
                }
                break;
            case SHEEP_COLOR:
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.setSheepColor(null);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.sheep-color-cleared"));
                } else {
                    // DyeColor.valueOf checks the name, so "light_blue" is stored as LIGHT_BLUE,
                    // and an unknown colour keeps the old value.
                    String color = input.toUpperCase();
                    try {
                        DyeColor.valueOf(color);
                        adv.setSheepColor(color);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.sheep-color-updated", "{color}", color));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-color"));
                    }
                }
                break;
            case BED_COLOR:
                if (input.equalsIgnoreCase("any") || input.equalsIgnoreCase("none") || input.equalsIgnoreCase("clear")) {
                    adv.setBedColor(null);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.bed-color-cleared"));
                } else {
                    // The bed colour follows the sheep colour rule, but its error message repeats
                    // the rejected name.
                    String color = input.toUpperCase();
                    try {
                        DyeColor.valueOf(color);
                        adv.setBedColor(color);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.bed-color-updated", "{color}", color));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.bed-color-not-exists", "{color}", color));
                    }
                }
                break;
            case REWARD_ITEM_MATERIAL:
                try {
                    // This is the first step of a six-step chain: material, amount, name, lore,
                    // enchantments and custom model data. Each step updates pendingRewardItems,
                    // moves the mode forward and returns without reopening the menu. An unknown
                    // material also returns, keeping this mode so the next line is another try.
                    // The amount 1 is a starting value for the next step.
                    Material mat = Material.valueOf(input.toUpperCase());
                    pendingRewardItems.put(playerId, new RewardItem(mat, 1));
                    inputModes.put(playerId, InputMode.REWARD_ITEM_AMOUNT);
                    player.sendMessage(lang.getMessage("input.reward-item-amount"));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-material"));
                }
                return;
            case REWARD_ITEM_AMOUNT:
                try {
                    // Amounts below 1 become 1, so "0" and "-3" both give 1. A non-number keeps
                    // this step for another try. If no pending item exists, the mode is not
                    // advanced.
                    int amount = Integer.parseInt(input);
                    if (amount < 1)
                        amount = 1;
                    RewardItem item = pendingRewardItems.get(playerId);
                    if (item != null) {
                        item.setAmount(amount);
                        pendingRewardItems.put(playerId, item);
                        player.sendMessage(lang.getMessage("input.reward-item-name"));
                        inputModes.put(playerId, InputMode.REWARD_ITEM_NAME);
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                }
                return;
            case REWARD_ITEM_NAME:
                RewardItem item = pendingRewardItems.get(playerId);
                if (item != null) {
                    // "none" in any case skips the name. Otherwise & is turned into § for colour
                    // codes, so "&6Gold" becomes "§6Gold".
                    if (!input.equalsIgnoreCase("none")) {
                        item.setDisplayName(input.replace('&', '§'));
                    }
                    pendingRewardItems.put(playerId, item);
                    player.sendMessage(lang.getMessage("input.reward-item-lore"));
                    inputModes.put(playerId, InputMode.REWARD_ITEM_LORE);
                }
                return;
            case REWARD_ITEM_LORE:
                item = pendingRewardItems.get(playerId);
                if (item != null) {
                    if (!input.equalsIgnoreCase("none")) {
                        List<String> lore = new ArrayList<>();
                        // Lore lines are separated by "|". "&aFirst | &7Second" becomes the two
                        // lines "§aFirst" and "§7Second", each trimmed.
                        String[] lines = input.split("\\|");
                        for (String line : lines) {
                            lore.add(line.trim().replace('&', '§'));
                        }
                        item.setLore(lore);
                    }
                    pendingRewardItems.put(playerId, item);
                    player.sendMessage(lang.getMessage("input.reward-item-enchant"));
                    inputModes.put(playerId, InputMode.REWARD_ITEM_ENCHANT);
                }
                return;
            case REWARD_ITEM_ENCHANT:
                item = pendingRewardItems.get(playerId);
                if (item != null) {
                    if (!input.equalsIgnoreCase("none")) {
                        Map<String, Integer> enchants = new HashMap<>();
                        // Pairs are comma-separated name:level entries. "sharpness:5,
                        // unbreaking:3" gives SHARPNESS 5 and UNBREAKING 3. A pair without exactly
                        // one colon, or with a level that is not a number such as "fire:x", is
                        // skipped without a message.
                        String[] pairs = input.split(",");
                        for (String pair : pairs) {
                            String[] parts = pair.trim().split(":");
                            if (parts.length == 2) {
                                try {
                                    enchants.put(parts[0].toUpperCase(), Integer.parseInt(parts[1]));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                        item.setEnchantments(enchants);
                    }
                    pendingRewardItems.put(playerId, item);
                    player.sendMessage(lang.getMessage("input.reward-item-cmd"));
                    inputModes.put(playerId, InputMode.REWARD_ITEM_CMD);
                }
                return;
            case REWARD_ITEM_CMD:
                item = pendingRewardItems.get(playerId);
                if (item != null) {
                    try {
                        // Only a positive number is set as the model data. "0", a negative number
                        // or text that is not a number leaves it unset, and in every case the item
                        // is added and the pending entry removed. break then reaches the shared
                        // end, which reopens the menu.
                        int cmd = Integer.parseInt(input);
                        if (cmd > 0)
                            item.setCustomModelData(cmd);
                        adv.addItemReward(item);
                        pendingRewardItems.remove(playerId);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-item-added"));
                    } catch (NumberFormatException e) {
                        adv.addItemReward(item);
                        pendingRewardItems.remove(playerId);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-item-added"));
                    }
                }
                break;
            case REWARD_PERMISSION_NODE:
                // The node is trimmed and appended. Slot 15's shift-click removes nodes from the
                // end.
                adv.addPermission(input.trim());
                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-permission-added"));
                break;
            case REWARD_PLAYERPOINTS_AMOUNT:
                try {
                    // Negative point counts become 0, which is also what slot 16's left-click
                    // stores to turn the reward off.
                    int points = Integer.parseInt(input);
                    if (points < 0)
                        points = 0;
                    adv.setPlayerPoints(points);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-playerpoints-updated", "{amount}", String.valueOf(points)));
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                }
                break;
            case BROADCAST_MESSAGE:
                // The message is stored raw. Colour codes are translated only where it is shown,
                // as in renderItems through colorize.
                adv.setBroadcastMessage(input);
                player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-broadcast-set"));
                break;
            case REWARD_POOL_COMMAND:
                // The first pool step creates a new pool whose id is "pool" followed by the
                // current time in milliseconds, with 1 pick. The command waits in
                // pendingPoolCommands for its weight.
                String cmdInput = input.trim();
                pendingPoolCommands.put(playerId, cmdInput);
                pendingRewardPools.put(playerId, new RewardPool("pool" + System.currentTimeMillis(), 1));
                inputModes.put(playerId, InputMode.REWARD_POOL_WEIGHT);
                player.sendMessage(lang.getMessage("input.reward-pool-weight"));
                return;
            case REWARD_POOL_WEIGHT:
                try {
                    // Weights below 1 become 1. A non-number fails before either pending entry is
                    // removed, ends the prompt without adding a pool, and leaves those entries for
                    // the next REWARD_POOL_COMMAND answer to overwrite.
                    int weight = Integer.parseInt(input);
                    if (weight < 1)
                        weight = 1;
                    String command = pendingPoolCommands.remove(playerId);
                    RewardPool pool = pendingRewardPools.remove(playerId);
                    if (pool != null && command != null) {
                        pool.getEntries().add(new RewardPool.PoolEntry(command, weight));
                        adv.addRewardPool(pool);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pool-added"));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                }
                break;
            case REWARD_POOL_PICKS:
                try {
                    // Picks are set on the last pool in the list, so with pools A and B, "3" sets
                    // B to 3. Values below 1 become 1.
                    int picks = Integer.parseInt(input);
                    if (picks < 1)
                        picks = 1;
                    if (adv.isRewardPoolsEnabled()) {
                        List<RewardPool> pools = adv.getRewardPools();
                        RewardPool lastPool = pools.get(pools.size() - 1);
                        lastPool.setPicks(picks);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pool-picks-updated"));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pool-picks-none"));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                }
                break;
            case REWARD_POOL_REMOVE_INDEX:
                try {
                    // The typed number is 1-based, matching the middle-click listing, so "1"
                    // removes the first pool. "0" or a number past the end gets the invalid-number
                    // message.
                    int index = Integer.parseInt(input) - 1;
                    List<RewardPool> pools = adv.getRewardPools();
                    if (index >= 0 && index < pools.size()) {
                        adv.removeRewardPool(index);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pool-entry-removed", "{index}", String.valueOf(index + 1)));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.invalid-number"));
                }
                break;
            case CONNECTION_TARGET:
                String targetId = input.trim();
                // none, clear and root are matched case-insensitively and store null, which links
                // the advancement to the root. Any other text must be an existing advancement id.
                if (targetId.equalsIgnoreCase("none") || targetId.equalsIgnoreCase("clear") || targetId.equalsIgnoreCase("root")) {
                    adv.setConnectionTarget(null);
                    player.sendMessage(lang.getPrefix() + "§aConnection target cleared. Will connect to root.");
                } else {
                    if (PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(targetId) != null) {
                        adv.setConnectionTarget(targetId);
                        player.sendMessage(lang.getPrefix() + "§aConnection target set to §f'" + targetId + "'");
                    } else {
                        player.sendMessage(lang.getPrefix() + "§cAdvancement '" + targetId + "' not found!");
                        player.sendMessage(lang.getPrefix() + "§eEnter a valid advancement ID, or 'none'/'clear'/'root' to clear:");
                        // An unknown id returns before the shared end. The mode stays
                        // CONNECTION_TARGET and the menu stays closed, so the next chat line is
                        // another try.
                        return;
                    }
                }
                break;
            default:
                break;
        }

        // This is the shared end for completed answers. It clears the prompt and rebuilds from the
        // stored advancement, and openEditor keeps the working copy because the ids match.
        inputModes.put(playerId, InputMode.NONE);
        CustomAdvancement original = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advId);
        new AdvancementEditor(player, original).openEditor();
    }

    /**
     * Handles one click on slot index slot of the editor. A slot either edits the copy at once and
     * rebuilds the menu, or sets an input mode, closes the menu and prompts, so that the next chat
     * line goes to handleChatInput. Where one slot uses several modifiers, they are tested in code
     * order.
     */
    public static void handleClick(Player player, int slot, boolean isRight, boolean isShift, boolean isMiddle) {
        UUID playerId = player.getUniqueId();
        String advId = editingIds.get(playerId);
        final boolean actionBarEnabled = PremiumAdvancements.getInstance().isActionBarEnabled();
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        if (advId == null)
            return;

        CustomAdvancement adv = editingAdvancements.get(playerId);
        if (adv == null)
            return;

        // The clicked item is read from the open top inventory. Empty slots, such as 28 for a JOIN
        // trigger, return here, while filler panes pass but match no case.
        ItemStack clicked = player.getOpenInventory().getTopInventory().getItem(slot);
        if (clicked == null || clicked.getType() == Material.AIR)
            return;

        // The stored advancement is fetched once. It is passed to every rebuild below and is the
        // object that slot 49 writes into.
        CustomAdvancement original = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advId);

        switch (slot) {
            case 10: // Title
                // The mode is set before the menu closes, and nothing resets it until an answer
                // arrives or openEditor runs again.
                inputModes.put(playerId, InputMode.TITLE);
                player.closeInventory();
                player.sendMessage(lang.getMessage("input.title"));
                break;
            case 11: // Description
                inputModes.put(playerId, InputMode.DESCRIPTION);
                player.closeInventory();
                player.sendMessage(lang.getMessage("input.description"));
                break;
            case 12: // Icon
                inputModes.put(playerId, InputMode.ICON);
                player.closeInventory();
                player.sendMessage(lang.getMessage("input.icon"));
                break;
            case 13: // Icon Custom Model Data
                // Right-click turns the icon model data off at once; left-click asks for a number
                // in chat.
                if (isRight) {
                    adv.setCustomModelData(-1);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.icon-cmd-disabled"));
                    new AdvancementEditor(player, original).openEditor();
                } else {
                    inputModes.put(playerId, InputMode.ICON_CUSTOM_MODEL_DATA);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.icon-cmd"));
                }
                break;
            case 14: // Item Rewards
                // Right-click removes the last item reward. Left-click starts the six-step item
                // chain that begins at REWARD_ITEM_MATERIAL.
                if (isRight) {
                    if (adv.hasItemRewards()) {
                        adv.removeItemReward(adv.getItemRewards().size() - 1);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-item-removed"));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-item-none"));
                    }
                } else {
                    inputModes.put(playerId, InputMode.REWARD_ITEM_MATERIAL);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.reward-item-material"));
                }
                break;
            case 15: // Permissions
                if (PremiumAdvancements.getInstance().getPermissionManager().isAvailable()) {
                    // Shift is tested before right, so a shift-right click removes the last node
                    // instead of prompting for a new one.
                    if (isShift) {
                        if (adv.hasPermissions()) {
                            adv.getPermissions().remove(adv.getPermissions().size() - 1);
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-permission-removed"));
                            new AdvancementEditor(player, original).openEditor();
                        } else {
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-permission-none"));
                        }
                    } else if (isRight) {
                        inputModes.put(playerId, InputMode.REWARD_PERMISSION_NODE);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.reward-permission-node"));
                    } else {
                        // A plain left click flips only the reward flag, and the node list is kept
                        // either way.
                        boolean newState = !adv.hasPermissionReward();
                        adv.setPermissionReward(newState);
                        player.sendMessage(lang.getPrefix() + lang.getMessage(newState ? "messages.reward-permission-enabled" : "messages.reward-permission-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    }
                } else {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.luckperms-not-installed"));
                }
                break;
            case 16: // PlayerPoints
                if (PremiumAdvancements.getInstance().getPlayerPointsHook().isEnabled()) {
                    // Right-click prompts for the point count. Left-click turns the reward off by
                    // storing 0, and only while hasPlayerPointsReward is true; otherwise it asks
                    // the player to set an amount first.
                    if (isRight) {
                        inputModes.put(playerId, InputMode.REWARD_PLAYERPOINTS_AMOUNT);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.reward-playerpoints-amount"));
                    } else {
                        if (adv.hasPlayerPointsReward()) {
                            adv.setPlayerPoints(0);
                            new AdvancementEditor(player, original).openEditor();
                        } else {
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-playerpoints-set-first"));
                        }
                    }
                } else {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.vault-not-installed"));
                }
                break;
            case 19: // Trigger
                inputModes.put(playerId, InputMode.TRIGGER);
                player.closeInventory();
                player.sendMessage(lang.getMessage("input.trigger"));
                break;
            case 20: // Trigger specific (Custom Model Data / Sheep Color / etc)
                // What slot 20 does depends on the trigger, in the same way renderItems draws it.
                // In each branch, right-click clears the value and left-click prompts for it.
                if (adv.getTriggerType().equals("ENCHANT")) {
                    if (isRight) {
                        adv.setEnchantmentType(null);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.enchantment-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.ENCHANTMENT_TYPE);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.enchantment-type"));
                    }
                } else if (adv.getTriggerType().equals("POTION_EFFECT")) {
                    if (isRight) {
                        adv.setPotionEffectType(null);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.potion-effect-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.POTION_EFFECT_TYPE);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.potion-effect-type"));
                    }
                } else if (adv.getTriggerType().equals("SHEAR")) {
                    if (isRight) {
                        adv.setSheepColor(null);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.sheep-color-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.SHEEP_COLOR);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.sheep-color"));
                    }
                } else if (adv.getTriggerType().equals("SLEEP")) {
                    if (isRight) {
                        adv.setBedColor(null);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.bed-color-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.BED_COLOR);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.bed-color"));
                    }
                } else if (adv.getTriggerType().equals("OBTAIN_ITEM") ||
                        adv.getTriggerType().equals("CRAFT_ITEM") ||
                        adv.getTriggerType().equals("SMELT_ITEM") ||
                        adv.getTriggerType().equals("FISH") ||
                        adv.getTriggerType().equals("BREED") ||
                        adv.getTriggerType().equals("TAME") ||
                        adv.getTriggerType().equals("CONSUME") ||
                        adv.getTriggerType().equals("EAT") ||
                        adv.getTriggerType().equals("DROP_ITEM") ||
                        adv.getTriggerType().equals("ARMOR_EQUIP") ||
                        adv.getTriggerType().equals("FILL_BUCKET") ||
                        adv.getTriggerType().equals("EMPTY_BUCKET") ||
                        adv.getTriggerType().equals("BREAK_BLOCK") ||
                        adv.getTriggerType().equals("PLACE_BLOCK") ||
                        adv.getTriggerType().equals("HARVEST") ||
                        adv.getTriggerType().equals("SNIFF") ||
                        adv.getTriggerType().equals("CHOP_TREE")) {
                    // This list matches the triggers that renderItems gives an item model-data
                    // slot, that is the counter triggers without SHEAR and MILK.
                    if (isRight) {
                        adv.setItemCustomModelData(-1);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.custom-model-data-disabled"));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.CUSTOM_MODEL_DATA);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.custom-model-data"));
                    }
                }
                break;
            case 21: // Position X
                // A plain click moves the position by 0.5 and a shift-click by 1.0. Decreases stop
                // at 0, so right-click on 0.5 gives 0 and a shift-right click on 0.5 also gives 0.
                // Increases have no upper bound.
                float deltaX = isShift ? 1.0f : 0.5f;
                if (isRight) {
                    adv.setGuiX(Math.max(0f, adv.getGuiX() - deltaX));
                } else {
                    adv.setGuiX(adv.getGuiX() + deltaX);
                }
                new AdvancementEditor(player, original).openEditor();
                break;
            case 22: // Position Y
                float deltaY = isShift ? 1.0f : 0.5f;
                if (isRight) {
                    adv.setGuiY(Math.max(0f, adv.getGuiY() - deltaY));
                } else {
                    adv.setGuiY(adv.getGuiY() + deltaY);
                }
                new AdvancementEditor(player, original).openEditor();
                break;
            case 23: // Frame
                // The frame cycles TASK, GOAL, CHALLENGE, then back to TASK, and any unknown value
                // restarts at TASK.
                String nextFrame = switch (adv.getFrame()) {
                    case "TASK" -> "GOAL";
                    case "GOAL" -> "CHALLENGE";
                    case "CHALLENGE" -> "TASK";
                    default -> "TASK";
                };
                adv.setFrame(nextFrame);
                new AdvancementEditor(player, original).openEditor();
                break;
            case 24: // Reward Pools
                // Middle-click is tested before shift and right. Each printed line starts with its
                // pool's 1-based number, so all entries of one pool share a number, and that
                // number is what REWARD_POOL_REMOVE_INDEX removes as a whole pool.
                if (isMiddle) {
                    // Middle-click lists the pool entries and asks which one to remove
                    if (adv.isRewardPoolsEnabled()) {
                        player.sendMessage("§7Pool entries:");
                        List<RewardPool> pools = adv.getRewardPools();
                        for (int i = 0; i < pools.size(); i++) {
                            RewardPool pool = pools.get(i);
                            for (int j = 0; j < pool.getEntries().size(); j++) {
                                RewardPool.PoolEntry entry = pool.getEntries().get(j);
                                player.sendMessage("§f" + (i + 1) + ". §7" + entry.getCommand() +
                                        " §8(weight: " + entry.getWeight() + ")");
                            }
                        }
                        inputModes.put(playerId, InputMode.REWARD_POOL_REMOVE_INDEX);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.reward-pool-remove-index"));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pools-none"));
                    }
                } else if (isShift) {
                    // Shift-right clears every pool. Shift-left prompts for the picks of the last
                    // pool, which is the one that REWARD_POOL_PICKS changes.
                    if (isRight) {
                        if (adv.isRewardPoolsEnabled()) {
                            adv.clearRewardPools();
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pools-cleared"));
                            new AdvancementEditor(player, original).openEditor();
                        } else {
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pools-none"));
                        }
                    } else {
                        if (adv.isRewardPoolsEnabled()) {
                            inputModes.put(playerId, InputMode.REWARD_POOL_PICKS);
                            player.closeInventory();
                            player.sendMessage(lang.getMessage("input.reward-pool-picks"));
                        } else {
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pool-picks-none"));
                        }
                    }
                } else if (isRight) {
                    if (adv.isRewardPoolsEnabled()) {
                        // The removed pool's 1-based position is reported after removal as size +
                        // 1. With three pools, index 2 is removed, two remain, and the message
                        // says 3.
                        adv.removeRewardPool(adv.getRewardPools().size() - 1);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pool-entry-removed", "{index}", String.valueOf(adv.getRewardPools().size() + 1)));
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-pools-none"));
                    }
                } else {
                    // A plain left click starts the two-step pool prompt: a command, then its
                    // weight.
                    inputModes.put(playerId, InputMode.REWARD_POOL_COMMAND);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.reward-pool-command"));
                }
                break;
            case 25: // Webhook Toggle
                // The webhook flag is flipped and the menu rebuilt, with no chat input involved.
                adv.setWebhookEnabled(!adv.isWebhookEnabled());
                new AdvancementEditor(player, original).openEditor();
                break;
            case 28: // Dynamic triggers
                // What slot 28 does depends on the trigger, tested in this order. A trigger
                // matching no branch makes the click do nothing.
                if (adv.getTriggerType().equals("ENCHANT")) {
                    if (isShift) {
                        // Shift resets the minimum level to 0, right-click adds 5 and left-click
                        // adds 1, so 2 becomes 7 after a right-click. There is no upper limit.
                        adv.setMinimumLevel(0);
                    } else if (isRight) {
                        adv.setMinimumLevel(adv.getMinimumLevel() + 5);
                    } else {
                        adv.setMinimumLevel(adv.getMinimumLevel() + 1);
                    }
                    new AdvancementEditor(player, original).openEditor();
                } else if (adv.getTriggerType().equals("POTION_EFFECT")) {
                    if (isShift) {
                        // The amplifier uses the same steps as the enchantment level: shift gives
                        // 0, right-click adds 5 and left-click adds 1.
                        adv.setMinimumAmplifier(0);
                    } else if (isRight) {
                        adv.setMinimumAmplifier(adv.getMinimumAmplifier() + 5);
                    } else {
                        adv.setMinimumAmplifier(adv.getMinimumAmplifier() + 1);
                    }
                    new AdvancementEditor(player, original).openEditor();
                } else if (adv.getTriggerType().equals("TRAVEL_DISTANCE")) {
                    // A null mode counts as TOTAL. The cycle runs TOTAL, WALKING, BOAT, then back
                    // to TOTAL, and any unknown stored value restarts at TOTAL.
                    String travelMode = adv.getTravelMode() != null ? adv.getTravelMode() : "TOTAL";
                    String newMode = switch (travelMode) {
                        case "TOTAL" -> "WALKING";
                        case "WALKING" -> "BOAT";
                        case "BOAT" -> "TOTAL";
                        default -> "TOTAL";
                    };
                    adv.setTravelMode(newMode);
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.travel-mode-updated", "{mode}", newMode));
                    new AdvancementEditor(player, original).openEditor();
                } else if (adv.getTriggerType().equals("BREAK_BLOCK") ||
                        adv.getTriggerType().equals("PLACE_BLOCK") ||
                        adv.getTriggerType().equals("HARVEST") ||
                        adv.getTriggerType().equals("SNIFF") ||
                        adv.getTriggerType().equals("CHOP_TREE")) {
                    // Shift clears the filter, and left-click prompts for a block. Right-click
                    // removes the last block in the set's iteration order, taken from a list
                    // snapshot, and rebuilds even when the set was already empty.
                    if (isShift) {
                        adv.clearBlocks();
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.block-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else if (isRight) {
                        if (adv.hasBlocks()) {
                            Material lastBlock = new ArrayList<>(adv.getSpecificBlocks())
                                    .get(adv.getSpecificBlocks().size() - 1);
                            adv.removeBlock(lastBlock);
                            player.sendMessage(
                                    lang.getPrefix() + lang.getMessage("messages.block-removed", "{block}", lastBlock.name()));
                        }
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.BLOCK);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.block"));
                    }
                } else if (adv.getTriggerType().equals("OBTAIN_ITEM") ||
                        adv.getTriggerType().equals("ENCHANT_ITEM") ||
                        adv.getTriggerType().equals("SMELT_ITEM") ||
                        adv.getTriggerType().equals("CRAFT_ITEM") ||
                        adv.getTriggerType().equals("FISH") ||
                        adv.getTriggerType().equals("CONSUME") ||
                        adv.getTriggerType().equals("EAT") ||
                        adv.getTriggerType().equals("DROP_ITEM") ||
                        adv.getTriggerType().equals("ARMOR_EQUIP") ||
                        adv.getTriggerType().equals("FILL_BUCKET") ||
                        adv.getTriggerType().equals("EMPTY_BUCKET")) {
                    // The item filter uses the same shift, right and left scheme as blocks.
                    // ENCHANT_ITEM is included here, so its slot 28 edits the specific-items set.
                    if (isShift) {
                        adv.clearItems();
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.item-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else if (isRight) {
                        if (adv.hasItems()) {
                            Material lastItem = new ArrayList<>(adv.getSpecificItems())
                                    .get(adv.getSpecificItems().size() - 1);
                            adv.removeItem(lastItem);
                            player.sendMessage(
                                    lang.getPrefix() + lang.getMessage("messages.item-removed", "{item}", lastItem.name()));
                        }
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.ITEM);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.item"));
                    }
                } else if (adv.getTriggerType().equals("BREED") ||
                        adv.getTriggerType().equals("TAME") ||
                        adv.getTriggerType().equals("KILL") ||
                        adv.getTriggerType().equals("SHEAR") ||
                        adv.getTriggerType().equals("MILK")) {
                    // The entity filter follows the same scheme: shift clears, right-click removes
                    // the last name in iteration order, and left-click prompts for a new name.
                    if (isShift) {
                        adv.clearEntities();
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.entity-cleared"));
                        new AdvancementEditor(player, original).openEditor();
                    } else if (isRight) {
                        if (adv.hasEntities()) {
                            String lastEntity = new ArrayList<>(adv.getSpecificEntities())
                                    .get(adv.getSpecificEntities().size() - 1);
                            adv.removeEntity(lastEntity);
                            player.sendMessage(
                                    lang.getPrefix() + lang.getMessage("messages.entity-removed", "{entity}", lastEntity));
                        }
                        new AdvancementEditor(player, original).openEditor();
                    } else {
                        inputModes.put(playerId, InputMode.ENTITY);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.entity"));
                    }
                } else if (adv.getTriggerType().equals("TRADE")) {
                    // TRADE has one action for every mouse button: prompting for a profession.
                    // Clearing it is done by typing any, none or clear.
                    inputModes.put(playerId, InputMode.PROFESSION);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.profession"));
                } else if (adv.getTriggerType().equals("ENTER_DIMENSION")) {
                    inputModes.put(playerId, InputMode.DIMENSION);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.dimension"));
                } else if (adv.getTriggerType().equals("DEATH")) {
                    String deathCause = adv.getDeathCause() != null ? adv.getDeathCause() : "ANY";
                    // The cause cycles ANY, FALL, LAVA, PVP, MOB, and then back through the
                    // default to ANY. Reaching ANY stores null, which the filter treats as any
                    // cause.
                    String newCause = switch (deathCause) {
                        case "ANY" -> "FALL";
                        case "FALL" -> "LAVA";
                        case "LAVA" -> "PVP";
                        case "PVP" -> "MOB";
                        default -> "ANY";
                    };
                    if (newCause.equals("ANY")) {
                        adv.setDeathCause(null);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.filter-cleared", "{filter}", "death cause"));
                    } else {
                        adv.setDeathCause(newCause);
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.death-cause-updated", "{cause}", newCause));
                    }
                    new AdvancementEditor(player, original).openEditor();
                }
                break;
            case 29: // Amount settings for various triggers
                // Shift resets the amount to 1, right-click adds 10 and left-click adds 1, so 1
                // becomes 11 after a right-click. The triggers listed are those for which
                // renderItems draws slot 29.
                if (adv.getTriggerType().equals("BREAK_BLOCK") ||
                        adv.getTriggerType().equals("PLACE_BLOCK") ||
                        adv.getTriggerType().equals("HARVEST") ||
                        adv.getTriggerType().equals("SNIFF") ||
                        adv.getTriggerType().equals("OBTAIN_ITEM") ||
                        adv.getTriggerType().equals("CRAFT_ITEM") ||
                        adv.getTriggerType().equals("SMELT_ITEM") ||
                        adv.getTriggerType().equals("ANVIL_USE") ||
                        adv.getTriggerType().equals("GRINDSTONE_USE") ||
                        adv.getTriggerType().equals("ENCHANT_ITEM") ||
                        adv.getTriggerType().equals("ENCHANT") ||
                        adv.getTriggerType().equals("POTION_EFFECT") ||
                        adv.getTriggerType().equals("TRAVEL_DISTANCE") ||
                        adv.getTriggerType().equals("FISH") ||
                        adv.getTriggerType().equals("BREED") ||
                        adv.getTriggerType().equals("TAME") ||
                        adv.getTriggerType().equals("KILL") ||
                        adv.getTriggerType().equals("CONSUME") ||
                        adv.getTriggerType().equals("EAT") ||
                        adv.getTriggerType().equals("DROP_ITEM") ||
                        adv.getTriggerType().equals("ARMOR_EQUIP") ||
                        adv.getTriggerType().equals("FILL_BUCKET") ||
                        adv.getTriggerType().equals("EMPTY_BUCKET") ||
                        adv.getTriggerType().equals("TRADE") ||
                        adv.getTriggerType().equals("DEATH") ||
                        adv.getTriggerType().equals("DAMAGE_DEALT") ||
                        adv.getTriggerType().equals("DAMAGE_TAKEN") ||
                        adv.getTriggerType().equals("JUMP") ||
                        adv.getTriggerType().equals("RIPTIDE") ||
                        adv.getTriggerType().equals("SHEAR") ||
                        adv.getTriggerType().equals("MILK") ||
                        adv.getTriggerType().equals("COMPOSTER_USE") ||
                        adv.getTriggerType().equals("RAID_WIN") ||
                        adv.getTriggerType().equals("TARGET_BLOCK") ||
                        adv.getTriggerType().equals("BELL_RING") ||
                        adv.getTriggerType().equals("CROSSBOW_SHOT") ||
                        adv.getTriggerType().equals("FIREWORK") ||
                        adv.getTriggerType().equals("GLIDE") ||
                        adv.getTriggerType().equals("SWIM") ||
                        adv.getTriggerType().equals("CLIMB") ||
                        adv.getTriggerType().equals("SLEEP") ||
                        adv.getTriggerType().equals("CHOP_TREE")) {
                    if (isShift) {
                        adv.setAmount(1);
                    } else if (isRight) {
                        adv.setAmount(adv.getAmount() + 10);
                    } else {
                        adv.setAmount(adv.getAmount() + 1);
                    }

                    new AdvancementEditor(player, original).openEditor();
                }
                break;
            case 30: // Toast
                // Toast and announce flip on each click with no modifier checks.
                adv.setToast(!adv.hasToast());
                new AdvancementEditor(player, original).openEditor();
                break;
            case 31: // Announce
                adv.setAnnounce(!adv.hasAnnounce());
                new AdvancementEditor(player, original).openEditor();
                break;
            case 32: // ActionBar
                // With the global action bar off, the click only reports that. The per-advancement
                // flag stays as it was and the menu is not rebuilt.
                if (!actionBarEnabled) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.actionbar-disabled-global"));
                    break;
                }
                adv.setActionBar(!adv.hasActionBar());
                new AdvancementEditor(player, original).openEditor();
                break;
            case 33: // Sound
                // Right-click prompts for a sound name; left-click toggles sound on or off.
                if (isRight) {
                    inputModes.put(playerId, InputMode.SOUND_TYPE);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.sound-type"));
                } else {
                    adv.setSound(!adv.hasSound());
                    new AdvancementEditor(player, original).openEditor();
                }
                break;
            case 34: // Broadcast
                if (isRight) {
                    inputModes.put(playerId, InputMode.BROADCAST_MESSAGE);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.broadcast-message"));
                } else {
                    String bMsg = adv.getBroadcastMessage();
                    // Turning the broadcast on is refused while no message is stored. Turning it
                    // off is always allowed.
                    if (!adv.hasBroadcast() && (bMsg == null || bMsg.isEmpty())) {
                        player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-broadcast-nomsg"));
                    } else {
                        adv.setBroadcast(!adv.hasBroadcast());
                        new AdvancementEditor(player, original).openEditor();
                    }
                }
                break;
            case 37: // Rewards Toggle
                // Toggling the reward switch keeps the stored commands. It only controls whether
                // slot 38 is shown and handled.
                adv.setReward(!adv.hasReward());
                new AdvancementEditor(player, original).openEditor();
                break;
            case 38: // Reward Commands
                // Without the reward switch, the click has no effect, which matches slot 38 being
                // empty in that state.
                if (adv.hasReward()) {
                    if (isRight) {
                        if (!adv.getRewardCommands().isEmpty()) {
                            adv.getRewardCommands().clear();
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-commands-cleared"));
                            new AdvancementEditor(player, original).openEditor();
                        } else {
                            player.sendMessage(lang.getPrefix() + lang.getMessage("messages.reward-commands-none"));
                        }
                    } else {
                        inputModes.put(playerId, InputMode.REWARD_COMMAND);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.reward-command"));
                    }
                }
                break;
            case 39: // Money
                if (VaultEconomyHook.isAvailable()) {
                    // Right-click prompts for the amount; left-click toggles the money reward
                    // whatever amount is stored.
                    if (isRight) {
                        inputModes.put(playerId, InputMode.MONEY_AMOUNT);
                        player.closeInventory();
                        player.sendMessage(lang.getMessage("input.money-amount"));
                    } else {
                        adv.setMoneyRewardEnabled(!adv.hasMoneyReward());
                        new AdvancementEditor(player, original).openEditor();
                    }
                } else {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.vault-not-installed"));
                }
                break;
            case 40: // Requires
                if (isRight) {
                    // Clearing the requirements leaves the hidden flag as it was. Slot 41 then
                    // shows the locked barrier and refuses to change it.
                    adv.getRequires().clear();
                    player.sendMessage(lang.getPrefix() + lang.getMessage("creation.requires-cleared"));
                    new AdvancementEditor(player, original).openEditor();
                } else {
                    inputModes.put(playerId, InputMode.REQUIRES);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.requires"));
                }
                break;
            case 41: // Hidden
                // Hidden can be toggled only while at least one requirement exists, which matches
                // the barrier drawn in renderItems.
                if (!adv.hasRequires()) {
                    player.sendMessage(lang.getPrefix() + lang.getMessage("messages.hidden-requires-requirements"));
                    break;
                }
                adv.setHidden(!adv.isHidden());
                new AdvancementEditor(player, original).openEditor();
                break;
            case 42: // Worlds
                if (isRight) {
                    // Clearing the world list makes the advancement count in all worlds, as the
                    // lore shows.
                    adv.getWorlds().clear();
                    player.sendMessage(lang.getPrefix() + lang.getMessage("creation.worlds-cleared"));
                    new AdvancementEditor(player, original).openEditor();
                } else {
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("creation.worlds-list-header"));
                    // Each loaded world's name is put on its own line so the player can copy a
                    // name into the world prompt.
                    StringBuilder wm = new StringBuilder();
                    for (World w : Bukkit.getWorlds()) {
                        wm.append("\n§f- ").append(w.getName());
                    }
                    player.sendMessage(wm.toString());
                    player.sendMessage(lang.getMessage("creation.worlds-add-remove"));
                    player.sendMessage(lang.getMessage("creation.worlds-finish"));
                    // Instead of setting an input mode, this puts the working copy and the stored
                    // advancement into ChatInputListener.editorWorldInputs. It is done one tick later
                    // (1L), after this click's handling has finished.
                    Bukkit.getScheduler().runTaskLater(PremiumAdvancements.getInstance(), () -> {
                        ChatInputListener.editorWorldInputs.put(playerId, new AbstractMap.SimpleEntry<>(adv, original));
                    }, 1L);
                }
                break;
            case 43: // Permission
                if (isRight) {
                    // The permission requirement is removed at once with a fixed message;
                    // left-click prompts for a new node.
                    adv.setPermission(null);
                    player.sendMessage(lang.getPrefix() + "§cPermission requirement removed!");
                    new AdvancementEditor(player, original).openEditor();
                } else {
                    inputModes.put(playerId, InputMode.PERMISSION);
                    player.closeInventory();
                    player.sendMessage(lang.getMessage("input.permission"));
                }
                break;
            case 44: // Connection Target (Visual Link)
                // Right-click links the advancement back to the root; left-click prompts for a
                // target id.
                if (isRight) {
                    adv.setConnectionTarget(null);
                    player.sendMessage(lang.getPrefix() + "§aConnection target cleared. Will connect to root.");
                    new AdvancementEditor(player, original).openEditor();
                } else {
                    inputModes.put(playerId, InputMode.CONNECTION_TARGET);
                    player.closeInventory();
                    player.sendMessage("§eEnter the ID of the advancement to visually connect to:");
                    player.sendMessage("§7(Type 'none', 'clear', or 'root' to clear)");
                }
                break;
            case 49: // Save Changes
                // Apply the edited copy onto the stored advancement
                original.setTitle(adv.getTitle());
                original.setDescription(adv.getDescription());
                original.setIcon(adv.getIcon());
                original.setCustomModelData(adv.getCustomModelData());
                original.setTriggerType(adv.getTriggerType());
                original.setManualComplete(adv.isManualComplete());
                original.setEnchantItem(adv.getEnchantItem());
                original.setItemCustomModelData(adv.getItemCustomModelData());
                original.setAmount(adv.getAmount());
                original.setReward(adv.hasReward());
                original.setRewardCommands(adv.getRewardCommands());
                original.setGuiX(adv.getGuiX());
                original.setGuiY(adv.getGuiY());
                original.setFrame(adv.getFrame());
                original.setToast(adv.hasToast());
                original.setAnnounce(adv.hasAnnounce());
                original.setActionBar(adv.hasActionBar());
                original.setSound(adv.hasSound());
                original.setSoundType(adv.getSoundType());
                original.setSoundVolume(adv.getSoundVolume());
                original.setSoundPitch(adv.getSoundPitch());
                original.setMoneyRewardEnabled(adv.hasMoneyReward());
                original.setMoneyReward(adv.getMoneyReward());
                original.setRequires(adv.getRequires());
                original.setWorlds(adv.getWorlds());
                original.setPermission(adv.getPermission());
                original.setTravelMode(adv.getTravelMode());
                original.setTargetBlock(adv.getTargetBlock());
                original.setDimension(adv.getDimension());
                original.setProfession(adv.getProfession());
                original.setEnchantmentType(adv.getEnchantmentType());
                original.setMinimumLevel(adv.getMinimumLevel());
                original.setPotionEffectType(adv.getPotionEffectType());
                original.setMinimumAmplifier(adv.getMinimumAmplifier());
                original.setDeathCause(adv.getDeathCause());
                original.setSheepColor(adv.getSheepColor());
                original.setBedColor(adv.getBedColor());
                original.setItemRewards(adv.getItemRewards());
                original.setPermissions(adv.getPermissions());
                original.setPermissionReward(adv.hasPermissionReward());
                original.setPlayerPoints(adv.getPlayerPoints());
                original.setRewardPools(adv.getRewardPools());
                original.setBroadcast(adv.hasBroadcast());
                original.setBroadcastMessage(adv.getBroadcastMessage());

                // The filter sets are placed into new HashSets before the stored advancement
                // receives them.
                original.setSpecificBlocks(new HashSet<>(adv.getSpecificBlocks()));
                original.setSpecificItems(new HashSet<>(adv.getSpecificItems()));
                original.setSpecificEnchantments(new HashSet<>(adv.getSpecificEnchantments()));
                original.setSpecificPotionEffects(new HashSet<>(adv.getSpecificPotionEffects()));
                original.setSpecificEntities(new HashSet<>(adv.getSpecificEntities()));

                original.setHidden(adv.isHidden());
                original.setConnectionTarget(adv.getConnectionTarget());
                original.setWebhookEnabled(adv.isWebhookEnabled());

                // The data is saved before the session is cleared, and clearing it means later
                // chat lines and clicks find no session. The player then returns to the list page
                // and tab that AdvancementGuiListener remembers.
                PremiumAdvancements.getInstance().getAdvancementManager().saveAdvancements();
                clearSession(playerId);
                player.sendMessage(lang.getMessage("messages.changes-saved"));
                
                int page = AdvancementGuiListener.getPage(playerId);
                String returnTab = AdvancementGuiListener.getSelectedTab(playerId);
                new AdvancementGui(player, page, returnTab).open();
                break;
            case 53: // Back to Menu
                // Going back clears the session without writing anything, so all edits made in the
                // working copy are discarded.
                clearSession(playerId);
                int backPage = AdvancementGuiListener.getPage(playerId);
                String backTab = AdvancementGuiListener.getSelectedTab(playerId);
                new AdvancementGui(player, backPage, backTab).open();
                break;
        }
    }

    /**
     * Removes only the id, the mode and the working copy. Entries in pendingRewardItems,
     * pendingRewardPools and pendingPoolCommands stay until the next REWARD_ITEM_MATERIAL or
     * REWARD_POOL_COMMAND answer overwrites them.
     */
    public static void clearSession(UUID uuid) {
        editingIds.remove(uuid);
        inputModes.remove(uuid);
        editingAdvancements.remove(uuid);
    }

    /**
     * Lists one value per chat prompt, plus NONE for no prompt. The REWARD_ITEM values run in
     * declared order from MATERIAL to CMD, and REWARD_POOL_COMMAND is followed by
     * REWARD_POOL_WEIGHT.
     */
    enum InputMode {
        NONE, TITLE, DESCRIPTION, TRIGGER, BLOCK, ITEM, ENTITY, ICON, ICON_CUSTOM_MODEL_DATA, REWARD_COMMAND,
        SOUND_TYPE, MONEY_AMOUNT, CUSTOM_MODEL_DATA, REQUIRES, PERMISSION, DIMENSION, PROFESSION, ENCHANTMENT_TYPE,
        POTION_EFFECT_TYPE, SHEEP_COLOR, BED_COLOR, REWARD_ITEM_MATERIAL, REWARD_ITEM_AMOUNT,
        REWARD_ITEM_NAME, REWARD_ITEM_LORE, REWARD_ITEM_ENCHANT, REWARD_ITEM_CMD,
        REWARD_PERMISSION_NODE, REWARD_PLAYERPOINTS_AMOUNT, BROADCAST_MESSAGE,
        REWARD_POOL_COMMAND, REWARD_POOL_WEIGHT, REWARD_POOL_PICKS, REWARD_POOL_REMOVE_INDEX,
        CONNECTION_TARGET
    }
}
