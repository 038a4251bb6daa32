/*
 * Runs a 54-slot chest menu in which a player builds a new advancement or edits a stored one,
 * keeping per-player state in three static maps keyed by UUID: the draft, the pending chat input
 * mode and the ID being edited. Each CreationMenu instance renders the current draft into its own
 * new inventory. handleClick either changes the draft and reopens a fresh menu, or sets an input
 * mode and closes the inventory so the next chat line reaches handleInput. handleInput parses and
 * checks that line, writes it into the draft, resets the mode and reopens the menu. Saving copies
 * the draft into a new advancement under a unique key made from the title and hands it to the
 * advancement manager; save, cancel and discard each clear all three map entries.
 */
package app.editor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import norveto.premiumAdvancements.PremiumAdvancements;

public class CreationMenu {

    // Draft advancement being edited
    private static final Map<UUID, CustomAdvancement> drafts = new HashMap<>();

    // Input mode for each player
    private static final Map<UUID, InputMode> inputModes = new HashMap<>();

    // Track edit vs create mode - stores the advancement ID being edited (null if creating new)
    private static final Map<UUID, String> editingIds = new HashMap<>();

    // Input modes
    enum InputMode {
        /**
         * Each value except NONE has its own case in handleInput's switch and is set by at least
         * one slot in handleClick. BLOCK, ITEM, ENTITY, REWARD_COMMAND and REQUIRES add to a
         * collection on the draft. The others replace one field or clear it.
         */
        NONE, TITLE, DESCRIPTION, TRIGGER, BLOCK, ITEM, ICON, ICON_CUSTOM_MODEL_DATA,
        REWARD_COMMAND, SOUND_TYPE, MONEY_AMOUNT, CUSTOM_MODEL_DATA, REQUIRES, PERMISSION, DIMENSION, ENTITY, PROFESSION,
        ENCHANTMENT_TYPE, POTION_EFFECT_TYPE, SHEEP_COLOR, BED_COLOR, CONNECTION_TARGET
    }

    /**
     * Its UUID is the key for every shared map that this instance and the static handlers read.
     */
    private final Player player;
    /**
     * Created once in the constructor and filled by render. Reopening always builds a new
     * instance, so each reopen also gets a new inventory rather than updating this one.
     */
    private final Inventory inventory;
    private final String editId; // null = create mode

    // Reopens the menu with the stored edit ID, if any
    public CreationMenu(Player player) {
        // With no stored edit ID this passes null, and the menu stays in create mode. With a
        // stored ID it goes through the edit branch again, and the existing draft stops that
        // branch from copying the stored advancement a second time.
        this(player, editingIds.get(player.getUniqueId()));
    }

    // Constructor for EDIT mode (or explicit)
    public CreationMenu(Player player, String editId) {
        this.player = player;
        this.editId = editId;

        // Track if we're editing
        if (editId != null) {
            // A null editId does not remove an existing entry, so passing null here does not
            // switch a player back to create mode. Only save, cancel and discard clear editingIds.
            editingIds.put(player.getUniqueId(), editId);
            // The first open in edit mode starts the draft as a copy of the edited advancement.
            CustomAdvancement edited = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(editId);
            // The containsKey test keeps edits in progress. Every reopen through this constructor
            // finds the existing draft and skips the copy, so unsaved changes are not overwritten
            // by the stored values.
            if (edited != null && !drafts.containsKey(player.getUniqueId())) {
                // The constructor takes the ID, title, description, icon and trigger, and
                // copyAdvancement fills in the rest. The draft keeps the edited advancement's ID,
                // but save builds a fresh ID from the title instead of using it.
                CustomAdvancement draft = new CustomAdvancement(edited.getId(), edited.getTitle(),
                        edited.getDescription(), edited.getIcon(), edited.getTrigger());
                // Lists and sets are copied into new collections. Adding a block or a command to
                // the draft therefore leaves the stored advancement's collections unchanged until
                // save replaces it.
                copyAdvancement(edited, draft);
                drafts.put(player.getUniqueId(), draft);
            }
        }

        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        // The holder is null, so the inventory has no owner, and its title comes from the language
        // file. The 54 slots cover the indices 0 to 53 that render writes and handleClick switches
        // on.
        this.inventory = Bukkit.createInventory(null, 54, lang.get("gui.create-title"));
        // Rendering happens inside the constructor. On the first create-mode open the draft does
        // not exist yet, because open() creates it only after this call. That render therefore
        // uses the null fallbacks and leaves every draft-only slot empty, and handleClick ignores
        // clicks on those empty slots until the menu is reopened.
        render();
    }

    /**
     * Writes items into this instance's inventory from the draft. It only sets slots and never
     * clears them, and the inventory is new for each instance, so a slot that no branch fills
     * stays empty. handleClick returns early for empty slots, which keeps controls for other
     * triggers from reacting.
     */
    private void render() {
        UUID uuid = player.getUniqueId();
        CustomAdvancement draft = drafts.get(uuid);

        // Read once per render. When the global action bar setting is off, slot 32 shows a barrier
        // instead of the toggle, and handleClick refuses the toggle for the same reason.
        boolean actionbarGlobal = PremiumAdvancements.getInstance().isActionbarGlobal();

        // Load translations
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();

        // Row 1: Basic Info
        inventory.setItem(10, GuiItems.createItem(Material.NAME_TAG, lang.get("creation.title-slot"),
                lang.format("creation.title-current", "{title}", draft != null ? draft.getTitle() : "Undefined")));

        // Like the title slot, this shows the word Undefined when there is no draft. A fresh draft
        // from open() also starts with Undefined, so the text looks the same either way.
        inventory.setItem(11, GuiItems.createItem(Material.BOOK, lang.get("creation.description-slot"),
                lang.format("creation.description-current", "{description}", draft != null ? draft.getDescription() : "Undefined")));

        // The icon slot is drawn with the draft's own icon material, so choosing a new icon also
        // changes this slot's look. getIcon must be non-null here because name() is called on it.
        inventory.setItem(12, GuiItems.createItem(draft != null ? draft.getIcon() : Material.STONE,
                lang.get("creation.icon-slot"),
                lang.format("creation.icon-current", "{icon}", draft != null ? draft.getIcon().name() : "STONE")));

        // Row 1: Custom Model Data
        if (draft != null && draft.hasIconCmd()) {
            // The regex "\\n" matches the same newline character as the "\n" used by other splits
            // in this method, so both forms break the lore into the same lines.
            String[] lore = lang.get("creation.icon-cmd-lore").split("\\n");
            inventory.setItem(13, GuiItems.createItem(Material.NAME_TAG,
                    lang.format("creation.icon-cmd-slot-enabled", "{cmd}", String.valueOf(draft.getIconCmd())),
                    lore));
        } else if (draft != null) {
            String[] lore = lang.get("creation.icon-cmd-lore").split("\\n");
            inventory.setItem(13, GuiItems.createItem(Material.PAPER,
                    lang.get("creation.icon-cmd-slot-disabled"),
                    lore));
        }

        // Row 2: Trigger
        String[] triggerDescriptions = lang.get("creation.trigger-types").split("\n");
        List<String> triggerLore = new ArrayList<>();
        // Shows JOIN when there is no draft. JOIN is also the trigger that open() gives a new
        // draft, so the text matches the draft that is created next.
        triggerLore.add(lang.format("creation.trigger-current", "{trigger}", draft != null ? draft.getTrigger() : "JOIN"));
        triggerLore.add("");
        triggerLore.add(lang.get("creation.trigger-available"));
        triggerLore.addAll(Arrays.asList(triggerDescriptions));
        inventory.setItem(19, GuiItems.createItem(Material.TRIPWIRE_HOOK,
                lang.get("creation.trigger-slot"),
                triggerLore.toArray(new String[0])));

        // Row 2: Contextual Filters

        // Block Filter (for BREAK_BLOCK, PLACE_BLOCK, HARVEST, SNIFF, CHOP_TREE)
        if (draft != null && (draft.getTrigger().equals("BREAK_BLOCK") ||
                draft.getTrigger().equals("PLACE_BLOCK") ||
                draft.getTrigger().equals("HARVEST") ||
                draft.getTrigger().equals("SNIFF") ||
                draft.getTrigger().equals("CHOP_TREE"))) {
            // The displayed block is whichever element the set's iterator gives first, so with
            // several blocks it depends on the set's iteration order. An empty filter shows a
            // barrier and the 'any' text.
            Material blockMaterial = draft.hasBlocks() ? draft.getBlocks().iterator().next() : Material.BARRIER;
            List<String> blockLore = new ArrayList<>();
            if (draft.hasBlocks()) {
                // Lists every block by enum name, joined with a comma and a space. For example, a
                // filter holding STONE and DIRT shows as STONE, DIRT, in the set's iteration
                // order.
                blockLore.add(lang.format("creation.block-current", "{block}", String.join(", ", draft.getBlocks().stream().map(Enum::name).toList())));
            } else {
                blockLore.add(lang.get("creation.block-any"));
            }
            blockLore.add("");
            blockLore.addAll(Arrays.asList(lang.get("creation.block-controls").split("\n")));
            inventory.setItem(28, GuiItems.createItem(blockMaterial, lang.get("creation.block-slot"),
                    blockLore.toArray(new String[0])));

            // Amount for block triggers
            String[] amountControlLore = lang.get("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            // The item amount section further down also includes these five block triggers and
            // writes the same PAPER item to slot 29. Its later write therefore gives an identical
            // slot.
            amountLore.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
            amountLore.addAll(Arrays.asList(amountControlLore));
            inventory.setItem(29, GuiItems.createItem(Material.PAPER, lang.get("creation.amount-slot"),
                    amountLore.toArray(new String[0])));
        }

        // Item Filter (for OBTAIN_ITEM, CRAFT_ITEM, SMELT_ITEM, FISH, CONSUME, EAT, DROP_ITEM, ARMOR_EQUIP, FILL_BUCKET, EMPTY_BUCKET)
        if (draft != null && (draft.getTrigger().equals("OBTAIN_ITEM") ||
                draft.getTrigger().equals("CRAFT_ITEM") ||
                draft.getTrigger().equals("SMELT_ITEM") ||
                draft.getTrigger().equals("FISH") ||
                draft.getTrigger().equals("CONSUME") ||
                draft.getTrigger().equals("EAT") ||
                draft.getTrigger().equals("DROP_ITEM") ||
                draft.getTrigger().equals("ARMOR_EQUIP") ||
                draft.getTrigger().equals("FILL_BUCKET") ||
                draft.getTrigger().equals("EMPTY_BUCKET"))) {
            // Built the same way as the block filter: the first element from the set's iterator,
            // or a barrier with the 'any' line when the filter is empty.
            Material itemMaterial = draft.hasItems() ? draft.getItems().iterator().next() : Material.BARRIER;
            List<String> itemLore = new ArrayList<>();
            if (draft.hasItems()) {
                itemLore.add(lang.format("creation.item-current", "{item}", String.join(", ", draft.getItems().stream().map(Enum::name).toList())));
            } else {
                itemLore.add(lang.get("creation.item-any"));
            }
            itemLore.add("");
            itemLore.addAll(Arrays.asList(lang.get("creation.item-controls").split("\n")));
            inventory.setItem(28, GuiItems.createItem(itemMaterial, lang.get("creation.item-slot"),
                    itemLore.toArray(new String[0])));
        }

        // Entity Filter (for BREED, TAME, KILL, SHEAR, MILK)
        if (draft != null && (draft.getTrigger().equals("BREED") ||
                draft.getTrigger().equals("TAME") ||
                draft.getTrigger().equals("KILL") ||
                draft.getTrigger().equals("SHEAR") ||
                draft.getTrigger().equals("MILK"))) {
            // Starts as a barrier, which is kept when there is no entity filter or when no spawn
            // egg matches the first stored type.
            Material entityMaterial = Material.BARRIER;
            if (draft.hasEntities()) {
                String entityType = draft.getEntities().iterator().next();
                try {
                    // Entity types are stored without the spawn egg suffix (see the ENTITY input
                    // case), so the suffix is appended again here. For example, COW gives
                    // COW_SPAWN_EGG. A type with no such material makes valueOf throw
                    // IllegalArgumentException, and the barrier stays.
                    entityMaterial = Material.valueOf(entityType + "_SPAWN_EGG");
                } catch (IllegalArgumentException e) {
                    // No spawn egg, use barrier
                }
            }
            List<String> entityLore = new ArrayList<>();
            if (draft.hasEntities()) {
                // Entities are stored as plain strings, so they are joined directly, without an
                // enum name mapping.
                entityLore.add(lang.format("creation.entity-current", "{entity}", String.join(", ", draft.getEntities())));
            } else {
                entityLore.add(lang.get("creation.entity-any"));
            }
            entityLore.add("");
            entityLore.addAll(Arrays.asList(lang.get("creation.entity-controls").split("\n")));
            inventory.setItem(28, GuiItems.createItem(entityMaterial, lang.get("creation.entity-slot"),
                    entityLore.toArray(new String[0])));
        }


        // Profession Filter (for TRADE)
        if (draft != null && draft.getTrigger().equals("TRADE")) {
            String currentProfession = draft.getProfession() != null ? draft.getProfession() : "ANY";
            // The profession slot always uses a villager spawn egg. Its lore has three lines: the
            // current profession or 'any', a blank line, and a click hint. It has no right-click
            // clear; clearing works by typing any, none or clear.
            inventory.setItem(28, GuiItems.createItem(Material.VILLAGER_SPAWN_EGG,
                    lang.get("creation.profession-slot"),
                    draft.hasProfession() ? lang.format("creation.profession-current", "{profession}", currentProfession) : lang.get("creation.profession-any"),
                    "",
                    lang.get("creation.profession-click")));

            // Amount for trade
            String[] amountControlLore = lang.get("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
            amountLore.addAll(Arrays.asList(amountControlLore));
            // TRADE's amount slot is written only here, with an emerald, because TRADE appears in
            // none of the later amount lists.
            inventory.setItem(29, GuiItems.createItem(Material.EMERALD, lang.get("creation.amount-slot"),
                    amountLore.toArray(new String[0])));
        }

        // Slot 20: trigger-specific filter (sheep color, bed color, enchantment, potion effect or custom model data)
        if (draft != null) {
            // Only the first matching branch of this if/else chain fills slot 20. Triggers not
            // named in it, such as JOIN, KILL, MILK or TRADE, leave slot 20 empty, so clicks there
            // are ignored.
            if (draft.getTrigger().equals("SHEAR")) {
                // Sheep Color Filter (for SHEAR trigger)
                String currentSheepColor = draft.getSheepColor() != null ? draft.getSheepColor() : "ANY";
                // The lore lines follow the current value and a blank line. The ANY fallback above
                // only supplies text when the color is null; hasSheepColor decides which line is
                // used.
                String[] currentSheepColorLore = lang.get("creation.sheep-color-lore").split("\n");
                List<String> sheepColorLore = new ArrayList<>();
                sheepColorLore.add(draft.hasSheepColor() ? lang.format("creation.sheep-color-current", "{color}", currentSheepColor) : lang.get("creation.sheep-color-any"));
                sheepColorLore.add("");
                sheepColorLore.addAll(Arrays.asList(currentSheepColorLore));
                inventory.setItem(20, GuiItems.createItem(Material.WHITE_WOOL,
                        lang.get("creation.sheep-color-slot"),
                        sheepColorLore.toArray(new String[0])));
            } else if (draft.getTrigger().equals("SLEEP")) {
                // Bed Color Filter (for SLEEP trigger)
                String currentBedColor = draft.getBedColor() != null ? draft.getBedColor() : "ANY";
                String[] bedColorLore = lang.get("creation.bed-color-lore").split("\n");
                List<String> bedLore = new ArrayList<>();
                bedLore.add(draft.hasBedColor() ? lang.format("creation.bed-color-current", "{color}", currentBedColor) : lang.get("creation.bed-color-any"));
                bedLore.add("");
                bedLore.addAll(Arrays.asList(bedColorLore));
                inventory.setItem(20, GuiItems.createItem(Material.RED_BED,
                        lang.get("creation.bed-color-slot"),
                        bedLore.toArray(new String[0])));

                // SLEEP also has an amount
                String[] amountControlLore = lang.get("creation.amount-controls").split("\n");
                // SLEEP's amount slot is filled only here, because SLEEP is in neither the item
                // amount list nor the counting list further down.
                List<String> amountLore = new ArrayList<>();
                amountLore.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
                amountLore.addAll(Arrays.asList(amountControlLore));
                inventory.setItem(29, GuiItems.createItem(Material.RED_BED,
                        lang.get("creation.amount-slot"),
                        amountLore.toArray(new String[0])));
            } else if (draft.getTrigger().equals("ENCHANT")) {
                // Enchantment Type Filter (for ENCHANT trigger)
                String[] enchantmentLore = lang.get("creation.enchantment-lore").split("\n");
                List<String> enchantmentItemLore = new ArrayList<>();
                // A null enchantment shows the 'any' line. Unlike most filters, this lore has no
                // blank separator line before the control text.
                enchantmentItemLore.add(draft.getEnchantment() != null ? lang.format("creation.enchantment-current", "{enchant}", draft.getEnchantment()) : lang.get("creation.enchantment-any"));
                enchantmentItemLore.addAll(Arrays.asList(enchantmentLore));
                inventory.setItem(20, GuiItems.createItem(Material.ENCHANTED_BOOK,
                        lang.get("creation.enchantment-slot"),
                        enchantmentItemLore.toArray(new String[0])));

                // Minimum Enchantment Level for ENCHANT trigger
                String[] minLevelControlLore = lang.get("creation.minimum-level-controls").split("\n");
                List<String> minLevelLore = new ArrayList<>();
                // For ENCHANT, slot 28 holds the minimum level, because ENCHANT has no block, item
                // or entity filter to take that slot. handleClick's ENCHANT branch for slot 28
                // changes the same value.
                minLevelLore.add(lang.format("creation.minimum-level-current", "{level}", String.valueOf(draft.getMinLevel())));
                minLevelLore.addAll(Arrays.asList(minLevelControlLore));
                inventory.setItem(28, GuiItems.createItem(Material.EXPERIENCE_BOTTLE,
                        lang.get("creation.minimum-level-slot"),
                        minLevelLore.toArray(new String[0])));

                // ENCHANT trigger uses the generic amount filter
                String[] amountControlLoreEnch = lang.get("creation.amount-controls").split("\n");
                List<String> amountLoreEnch = new ArrayList<>();
                amountLoreEnch.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
                amountLoreEnch.addAll(Arrays.asList(amountControlLoreEnch));
                // ENCHANT gets its amount only here, shown with an enchanting table.
                inventory.setItem(29, GuiItems.createItem(Material.ENCHANTING_TABLE,
                        lang.get("creation.amount-slot"),
                        amountLoreEnch.toArray(new String[0])));
            } else if (draft.getTrigger().equals("POTION_EFFECT")) {
                // Potion Effect Type Filter (for POTION_EFFECT trigger)
                String[] potionEffectLore = lang.get("creation.potion-effect-lore").split("\n");
                List<String> potionEffectItemLore = new ArrayList<>();
                // The potion effect name is stored in upper case by handleInput, so it shows here
                // in that form, for example NIGHT_VISION.
                potionEffectItemLore.add(draft.hasPotionEffect() ? lang.format("creation.potion-effect-current", "{effect}", draft.getPotionEffect()) : lang.get("creation.potion-effect-any"));
                potionEffectItemLore.addAll(Arrays.asList(potionEffectLore));
                inventory.setItem(20, GuiItems.createItem(Material.POTION,
                        lang.get("creation.potion-effect-slot"),
                        potionEffectItemLore.toArray(new String[0])));

                // Minimum Amplifier for POTION_EFFECT trigger
                String[] amplifierControlLore = lang.get("creation.amplifier-controls").split("\n");
                List<String> amplifierLore = new ArrayList<>();
                // For POTION_EFFECT, slot 28 holds the minimum amplifier. handleClick's
                // POTION_EFFECT branch for slot 28 steps the same value.
                amplifierLore.add(lang.format("creation.amplifier-current", "{level}", String.valueOf(draft.getAmplifier())));
                amplifierLore.addAll(Arrays.asList(amplifierControlLore));
                inventory.setItem(28, GuiItems.createItem(Material.BLAZE_POWDER,
                        lang.get("creation.amplifier-slot"),
                        amplifierLore.toArray(new String[0])));

                // POTION_EFFECT trigger uses the generic amount filter
                String[] amountControlLorePot = lang.get("creation.amount-controls").split("\n");
                List<String> amountLorePot = new ArrayList<>();
                amountLorePot.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
                amountLorePot.addAll(Arrays.asList(amountControlLorePot));
                // POTION_EFFECT gets its amount only here, shown with a brewing stand.
                inventory.setItem(29, GuiItems.createItem(Material.BREWING_STAND,
                        lang.get("creation.amount-slot"),
                        amountLorePot.toArray(new String[0])));
            } else if (draft.getTrigger().equals("OBTAIN_ITEM") ||
                    draft.getTrigger().equals("CRAFT_ITEM") ||
                    draft.getTrigger().equals("SMELT_ITEM") ||
                    draft.getTrigger().equals("FISH") ||
                    draft.getTrigger().equals("BREED") ||
                    draft.getTrigger().equals("TAME") ||
                    draft.getTrigger().equals("CONSUME") ||
                    draft.getTrigger().equals("EAT") ||
                    draft.getTrigger().equals("DROP_ITEM") ||
                    draft.getTrigger().equals("ARMOR_EQUIP") ||
                    draft.getTrigger().equals("FILL_BUCKET") ||
                    draft.getTrigger().equals("EMPTY_BUCKET") ||
                    draft.getTrigger().equals("BREAK_BLOCK") ||
                    draft.getTrigger().equals("PLACE_BLOCK") ||
                    draft.getTrigger().equals("HARVEST") ||
                    draft.getTrigger().equals("SNIFF") ||
                    draft.getTrigger().equals("CHOP_TREE")) {
                // Custom Model Data Filter
                if (draft.hasItemCustomModelData()) {
                    // The same slot serves the item triggers, the block triggers, BREED and TAME.
                    // The enabled form puts the number in the name, and the disabled form uses
                    // paper. The input and click handlers store -1 to turn the value off.
                    String[] cmdLore = lang.get("creation.custom-model-data-lore").split("\n");
                    inventory.setItem(20, GuiItems.createItem(Material.NAME_TAG,
                            lang.format("creation.custom-model-data-enabled", "{cmd}", String.valueOf(draft.getItemCustomModelData())),
                            cmdLore));
                } else {
                    String[] cmdLore = lang.get("creation.custom-model-data-lore").split("\n");
                    inventory.setItem(20, GuiItems.createItem(Material.PAPER,
                            lang.get("creation.custom-model-data-disabled"),
                            cmdLore));
                }
            }
        }

        // Item Amount 
        if (draft != null && (draft.getTrigger().equals("OBTAIN_ITEM") ||
                draft.getTrigger().equals("CRAFT_ITEM") ||
                draft.getTrigger().equals("SMELT_ITEM") ||
                draft.getTrigger().equals("FISH") ||
                draft.getTrigger().equals("BREED") ||
                draft.getTrigger().equals("TAME") ||
                draft.getTrigger().equals("CONSUME") ||
                draft.getTrigger().equals("EAT") ||
                draft.getTrigger().equals("DROP_ITEM") ||
                draft.getTrigger().equals("ARMOR_EQUIP") ||
                draft.getTrigger().equals("FILL_BUCKET") ||
                draft.getTrigger().equals("EMPTY_BUCKET") ||
                draft.getTrigger().equals("BREAK_BLOCK") ||
                draft.getTrigger().equals("PLACE_BLOCK") ||
                draft.getTrigger().equals("HARVEST") ||
                draft.getTrigger().equals("SNIFF") ||
                draft.getTrigger().equals("CHOP_TREE") ||
                draft.getTrigger().equals("SHEAR") ||
                draft.getTrigger().equals("MILK"))) {
            // For these triggers slot 29 is always PAPER. This write repeats the block section's
            // identical item and is the only amount slot for the item triggers, BREED, TAME, SHEAR
            // and MILK.
            String[] amountControlLore = lang.get("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
            amountLore.addAll(Arrays.asList(amountControlLore));
            inventory.setItem(29, GuiItems.createItem(Material.PAPER, lang.get("creation.amount-slot"),
                    amountLore.toArray(new String[0])));
        }

        // Contextual triggers section
        
        // Dimension Filter (for ENTER_DIMENSION)
        if (draft != null && draft.getTrigger().equals("ENTER_DIMENSION")) {
            String[] dimensionLore = lang.get("creation.dimension-lore").split("\n");
            // Only the first line of the dimension lore text is shown under the current value and
            // a blank line. Any click on this slot opens dimension input.
            inventory.setItem(28, GuiItems.createItem(Material.OBSIDIAN,
                    lang.get("creation.dimension-slot"),
                    draft.hasDimension() ? lang.format("creation.dimension-current", "{dimension}", draft.getDimension()) : lang.get("creation.dimension-any"),
                    "",
                    dimensionLore[0]));
        }

        // Travel Distance Filters (for TRAVEL_DISTANCE)
        if (draft != null && draft.getTrigger().equals("TRAVEL_DISTANCE")) {
            // Travel Mode Filter
            String currentTravelMode = draft.getTravelMode() != null ? draft.getTravelMode() : "TOTAL";
            // A null travel mode is shown as TOTAL. TOTAL is also the value that handleClick's
            // cycle starts from when the mode is null.
            String[] travelModeLore = lang.get("creation.travel-mode-lore").split("\n");
            List<String> travelModeItemLore = new ArrayList<>();
            travelModeItemLore.add(lang.format("creation.travel-mode-current", "{mode}", currentTravelMode));
            travelModeItemLore.add("");
            travelModeItemLore.addAll(Arrays.asList(travelModeLore));
            inventory.setItem(28, GuiItems.createItem(Material.LEATHER_BOOTS,
                    lang.get("creation.travel-mode-slot"),
                    travelModeItemLore.toArray(new String[0])));

            // Distance Counter (the amount is used as the distance)
            String[] distanceControlLore = lang.get("creation.amount-controls").split("\n");
            List<String> distanceLore = new ArrayList<>();
            // The distance shown is the draft's general amount, so the slot 29 click handler steps
            // it the same way as any counted trigger: shift resets it to 1, right click adds 10
            // and other clicks add 1.
            distanceLore.add(lang.format("creation.distance-current", "{distance}", String.valueOf(draft.getAmount())));
            distanceLore.addAll(Arrays.asList(distanceControlLore));
            inventory.setItem(29, GuiItems.createItem(Material.COMPASS,
                    lang.get("creation.distance-slot"),
                    distanceLore.toArray(new String[0])));
        }

        // Enchanted item (for ENCHANT_ITEM)
        if (draft != null && draft.getTrigger().equals("ENCHANT_ITEM")) {
            // Item Slot
            Material itemMaterial = draft.getEnchantItem() != null ? draft.getEnchantItem() : Material.BARRIER;
            // Shows the single enchant item material when one is set, or a barrier with the 'any'
            // line when it is null, followed by a blank line and the click hint.
            inventory.setItem(28, GuiItems.createItem(itemMaterial,
                    lang.get("creation.item-slot"),
                    draft.getEnchantItem() != null ? lang.format("creation.item-current", "{item}", draft.getEnchantItem().name()) : lang.get("creation.item-any"),
                    "",
                    lang.get("creation.item-click")));

            // ENCHANT_ITEM trigger uses the generic amount filter
            String[] amountControlLoreItem = lang.get("creation.amount-controls").split("\n");
            List<String> amountLoreItem = new ArrayList<>();
            amountLoreItem.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
            amountLoreItem.addAll(Arrays.asList(amountControlLoreItem));
            inventory.setItem(29, GuiItems.createItem(Material.ENCHANTING_TABLE,
                    lang.get("creation.amount-slot"),
                    amountLoreItem.toArray(new String[0])));
        }

        // Death Cause Filter (for DEATH)
        if (draft != null && draft.getTrigger().equals("DEATH")) {
            // A null death cause is shown as ANY. handleClick's slot 28 cycle stores ANY as null
            // as well.
            String currentDeathCause = draft.getDeathCause() != null ? draft.getDeathCause() : "ANY";
            String[] deathCauseLore = lang.get("creation.death-cause-lore").split("\n");
            List<String> deathCauseItemLore = new ArrayList<>();
            deathCauseItemLore.add(lang.format("creation.death-cause-current", "{cause}", currentDeathCause));
            deathCauseItemLore.add("");
            deathCauseItemLore.addAll(Arrays.asList(deathCauseLore));
            inventory.setItem(28, GuiItems.createItem(Material.SKELETON_SKULL,
                    lang.get("creation.death-cause-slot"),
                    deathCauseItemLore.toArray(new String[0])));

            // DEATH trigger uses the generic amount filter
            String[] amountControlLoreDeath = lang.get("creation.amount-controls").split("\n");
            List<String> amountLoreDeath = new ArrayList<>();
            amountLoreDeath.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
            amountLoreDeath.addAll(Arrays.asList(amountControlLoreDeath));
            // DEATH's amount slot is written only here, shown with an iron sword.
            inventory.setItem(29, GuiItems.createItem(Material.IRON_SWORD,
                    lang.get("creation.amount-slot"),
                    amountLoreDeath.toArray(new String[0])));
        }

        // Amount for counting triggers without another filter
        if (draft != null && (draft.getTrigger().equals("ANVIL_USE") ||
                draft.getTrigger().equals("GRINDSTONE_USE") ||
                draft.getTrigger().equals("KILL") ||
                draft.getTrigger().equals("DAMAGE_DEALT") ||
                draft.getTrigger().equals("DAMAGE_TAKEN") ||
                draft.getTrigger().equals("JUMP") ||
                draft.getTrigger().equals("RIPTIDE") ||
                draft.getTrigger().equals("COMPOSTER_USE") ||
                draft.getTrigger().equals("RAID_WIN") ||
                draft.getTrigger().equals("TARGET_BLOCK") ||
                draft.getTrigger().equals("BELL_RING") ||
                draft.getTrigger().equals("CROSSBOW_SHOT") ||
                draft.getTrigger().equals("FIREWORK") ||
                draft.getTrigger().equals("GLIDE") ||
                draft.getTrigger().equals("SWIM") ||
                draft.getTrigger().equals("CLIMB"))) {
            // None of these triggers has another slot 29 writer. They share the amount lore and
            // differ only in the icon chosen below.
            String[] amountControlLore = lang.get("creation.amount-controls").split("\n");
            List<String> amountLore = new ArrayList<>();
            amountLore.add(lang.format("creation.amount-current", "{amount}", String.valueOf(draft.getAmount())));
            amountLore.addAll(Arrays.asList(amountControlLore));
            // Any trigger not named in this switch falls to the iron sword. For example, KILL,
            // JUMP and DAMAGE_DEALT all show IRON_SWORD.
            Material amountMat = switch (draft.getTrigger()) {
                case "ANVIL_USE" -> Material.ANVIL;
                case "GRINDSTONE_USE" -> Material.GRINDSTONE;
                case "COMPOSTER_USE" -> Material.COMPOSTER;
                case "FIREWORK" -> Material.FIREWORK_ROCKET;
                case "GLIDE" -> Material.ELYTRA;
                case "SWIM" -> Material.WATER_BUCKET;
                case "CLIMB" -> Material.LADDER;
                default -> Material.IRON_SWORD;
            };
            inventory.setItem(29, GuiItems.createItem(amountMat, lang.get("creation.amount-slot"),
                    amountLore.toArray(new String[0])));
        }

        // Everything in this block needs the draft, so on the first create-mode render the
        // position, frame, visual and sound slots are all left empty.
        if (draft != null) {
            // Position
            String[] positionControlLore = lang.get("creation.position-controls").split("\n");
            // X and Y share one control lore array. Both show the raw float value, for example 1.5
            // after three plain left clicks from 0.0.
            List<String> posXLore = new ArrayList<>();
            posXLore.add(lang.format("creation.position-current", "{position}", String.valueOf(draft.getX())));
            posXLore.add("");
            posXLore.addAll(Arrays.asList(positionControlLore));
            inventory.setItem(21, GuiItems.createItem(Material.COMPASS, lang.get("creation.position-x"),
                    posXLore.toArray(new String[0])));

            List<String> posYLore = new ArrayList<>();
            posYLore.add(lang.format("creation.position-current", "{position}", String.valueOf(draft.getY())));
            posYLore.add("");
            posYLore.addAll(Arrays.asList(positionControlLore));
            inventory.setItem(22, GuiItems.createItem(Material.COMPASS, lang.get("creation.position-y"),
                    posYLore.toArray(new String[0])));

            // Row 1 Right: Frame Type
            Material frameMat = switch (draft.getFrame()) {
                // TASK and any other frame name fall to the default stone block. getFrame must not
                // be null here, because a switch on a null String throws NullPointerException.
                case "GOAL" -> Material.IRON_BLOCK;
                case "CHALLENGE" -> Material.GOLD_BLOCK;
                default -> Material.STONE;
            };
            String[] frameTypesLore = lang.get("creation.frame-types").split("\n");
            List<String> frameLore = new ArrayList<>();
            frameLore.add(lang.format("creation.frame-current", "{frame}", draft.getFrame()));
            frameLore.add("");
            frameLore.addAll(Arrays.asList(frameTypesLore));
            inventory.setItem(23, GuiItems.createItem(frameMat,
                    lang.get("creation.frame-slot"),
                    frameLore.toArray(new String[0])));

            // Random Reward Pools
            String[] rewardPoolsLore = lang.get("creation.reward-pools-lore").split("\\n");
            // The pools are only displayed here. A click on slot 24 just tells the player to
            // configure them in the file.
            inventory.setItem(24, GuiItems.createItem(
                    draft.isRewardPoolsEnabled() ? Material.MAGMA_CREAM : Material.SLIME_BALL,
                    draft.isRewardPoolsEnabled() ? lang.get("creation.reward-pools-enabled") : lang.get("creation.reward-pools-disabled"),
                    rewardPoolsLore));

            // Row 2 Right: Visuals
            String[] toastLore = lang.get("creation.toast-lore").split("\n");
            // A bell means toasts are on and iron bars mean they are off. The text also switches
            // between the on and off keys.
            inventory.setItem(30, GuiItems.createItem(
                    draft.isToast() ? Material.BELL : Material.IRON_BARS,
                    draft.isToast() ? lang.get("creation.toast-on") : lang.get("creation.toast-off"),
                    toastLore));

            String[] announceLore = lang.get("creation.announce-lore").split("\n");
            // A writable book means announcing is on and a plain book means it is off.
            inventory.setItem(31, GuiItems.createItem(
                    draft.isAnnounce() ? Material.WRITABLE_BOOK : Material.BOOK,
                    draft.isAnnounce() ? lang.get("creation.announce-on") : lang.get("creation.announce-off"),
                    announceLore));

            // Actionbar
            if (actionbarGlobal) {
                String[] actionbarLore = lang.get("creation.actionbar-lore").split("\n");
                // Only shown as a real toggle while the global action bar setting is on.
                inventory.setItem(32, GuiItems.createItem(
                        draft.isActionbar() ? Material.PAPER : Material.MAP,
                        draft.isActionbar() ? lang.get("creation.actionbar-on") : lang.get("creation.actionbar-off"),
                        actionbarLore));
            } else {
                String[] actionbarLore = lang.get("creation.actionbar-disabled-lore").split("\n");
                inventory.setItem(32, GuiItems.createItem(
                        Material.BARRIER,
                        lang.get("creation.actionbar-disabled"),
                        actionbarLore));
            }

            // Sound Notification
            String[] soundLoreTemplate = lang.format("creation.sound-lore",
                    "{sound}", draft.getSoundType().name(),
                    "{volume}", String.valueOf(draft.getVolume()),
                    "{pitch}", String.valueOf(draft.getPitch())).split("\n");
            // The lore is formatted with the sound name, volume and pitch before it is split, so
            // these values appear even while sound is off. getSoundType must be non-null because
            // name() is called on it.
            inventory.setItem(33, GuiItems.createItem(
                    draft.isSound() ? Material.NOTE_BLOCK : Material.MUSIC_DISC_13,
                    draft.isSound() ? lang.get("creation.sound-on") : lang.get("creation.sound-off"),
                    soundLoreTemplate));
        }

        // Row 3 Left: Rewards
        String[] rewardLore = lang.get("creation.reward-lore").split("\n");
        // This slot also renders without a draft and then shows coal with the off text. Clicks
        // still need a draft, because handleClick returns early without one.
        inventory.setItem(37, GuiItems.createItem(
                draft != null && draft.isReward() ? Material.EMERALD : Material.COAL,
                draft != null && draft.isReward() ? lang.get("creation.reward-on") : lang.get("creation.reward-off"),
                rewardLore));

        // Slot 38 stays empty unless rewards are on. Its click case checks isReward again before
        // asking for a command.
        if (draft != null && draft.isReward()) {
            List<String> commandsLore = new ArrayList<>();
            commandsLore.add(lang.get("creation.reward-commands-lore-header"));
            if (draft.getRewardCommands().isEmpty()) {
                commandsLore.add(lang.get("creation.reward-commands-none"));
            } else {
                for (String cmd : draft.getRewardCommands()) {
                    // Each command is listed as typed, one per line, after a white dash.
                    commandsLore.add("§f- " + cmd);
                }
            }
            commandsLore.addAll(Arrays.asList(lang.get("creation.reward-commands-controls").split("\n")));
            inventory.setItem(38, GuiItems.createItem(Material.COMMAND_BLOCK,
                    lang.get("creation.reward-commands"),
                    commandsLore.toArray(new String[0])));
        }

        // Row 3: Money Reward
        if (draft != null && VaultEconomyHook.isAvailable()) {
            // The amount is formatted by the economy hook rather than by String.valueOf.
            // handleInput uses the same formatting when it confirms a new amount.
            String[] moneyLore = lang.format("creation.money-lore", "{amount}", VaultEconomyHook.format(draft.getMoneyAmount())).split("\n");
            inventory.setItem(39, GuiItems.createItem(
                    draft.isMoney() ? Material.GOLD_INGOT : Material.IRON_INGOT,
                    draft.isMoney() ? lang.get("creation.money-on") : lang.get("creation.money-off"),
                    moneyLore));
        } else if (draft != null && !VaultEconomyHook.isAvailable()) {
            // Without an economy the slot is a barrier, and a click only sends a message.
            String[] moneyLore = lang.get("creation.money-unavailable-lore").split("\n");
            inventory.setItem(39, GuiItems.createItem(
                    Material.BARRIER,
                    lang.get("creation.money-unavailable"),
                    moneyLore));
        }

        // Rewards Details
        if (draft != null) {
            // Row 1 Right: Item Rewards
            String[] itemRewardsLore = lang.get("creation.reward-items-lore").split("\\n");
            // Item rewards are only shown in this menu. A chest means some are set and a barrel
            // means none; a click only points to the file.
            inventory.setItem(14, GuiItems.createItem(
                    draft.hasItemRewards() ? Material.CHEST : Material.BARREL,
                    draft.hasItemRewards() ? lang.get("creation.reward-items-enabled") : lang.get("creation.reward-items-disabled"),
                    itemRewardsLore));

            // Row 1 Right: Permission Rewards
            String[] permRewardsLore = lang.get("creation.reward-permissions-lore").split("\\n");
            // Permission rewards are only shown here; a click only points to the file.
            inventory.setItem(15, GuiItems.createItem(
                    draft.isPermissionEnabled() ? Material.TRIPWIRE_HOOK : Material.LEVER,
                    draft.isPermissionEnabled() ? lang.get("creation.reward-permissions-enabled") : lang.get("creation.reward-permissions-disabled"),
                    permRewardsLore));

            // Row 1 Right: PlayerPoints Reward
            if (PremiumAdvancements.getInstance().getPlayerPointsHook().isEnabled()) {
                // Only when the PlayerPoints hook reports it is enabled does the slot show the
                // amount and the on/off state. Otherwise it is a barrier.
                String[] pointsLore = lang.format("creation.reward-points-lore", "{amount}", String.valueOf(draft.getRewardPoints())).split("\\n");
                inventory.setItem(16, GuiItems.createItem(
                        draft.hasPlayerPointsReward() ? Material.SUNFLOWER : Material.POPPY,
                        draft.hasPlayerPointsReward() ? lang.get("creation.reward-points-on") : lang.get("creation.reward-points-off"),
                        pointsLore));
            } else {
                String[] pointsUnavailLore = lang.get("creation.reward-points-unavailable-lore").split("\\n");
                inventory.setItem(16, GuiItems.createItem(
                        Material.BARRIER,
                        lang.get("creation.reward-points-unavailable"),
                        pointsUnavailLore));
            }

            // Row 2 Right: Broadcast
            String[] broadcastLore = lang.get("creation.reward-broadcast-lore").split("\\n");
            // Toggled by a click on slot 34. A bell means on and a note block means off.
            inventory.setItem(34, GuiItems.createItem(
                    draft.isBroadcast() ? Material.BELL : Material.NOTE_BLOCK,
                    draft.isBroadcast() ? lang.get("creation.reward-broadcast-enabled") : lang.get("creation.reward-broadcast-disabled"),
                    broadcastLore));

            // Row 1 Right: Webhook
            String[] webhookLore = lang.get("creation.webhook-lore").split("\\n");
            // Toggled directly by a click on slot 25.
            inventory.setItem(25, GuiItems.createItem(
                    draft.isWebhook() ? Material.COMMAND_BLOCK : Material.COMPARATOR,
                    draft.isWebhook() ? lang.get("creation.webhook-on") : lang.get("creation.webhook-off"),
                    webhookLore));
        }

        // Row 3 Right: Security & Viz
        if (draft != null) {
            // Requires
            List<String> reqLore = new ArrayList<>();
            // The header is followed by one white line per required ID, or by the none text when
            // the list is empty.
            reqLore.add(lang.get("creation.requires-lore-header"));
            if (draft.getRequires().isEmpty()) {
                reqLore.add(lang.get("creation.requires-none"));
            } else {
                for (String r : draft.getRequires())
                    reqLore.add("§f- " + r);
            }
            reqLore.addAll(Arrays.asList(lang.get("creation.requires-controls").split("\n")));
            // The name follows isRequiresEnabled while the lore lists the IDs. The hidden slot 41
            // is unlocked by the same flag.
            inventory.setItem(40, GuiItems.createItem(Material.CHAIN,
                    draft.isRequiresEnabled() ? lang.get("creation.requires-on") : lang.get("creation.requires-off"),
                    reqLore.toArray(new String[0])));

            // Worlds
            List<String> worldLore = new ArrayList<>();
            worldLore.add(lang.get("creation.worlds-lore-header"));
            if (draft.getWorlds().isEmpty()) {
                // An empty world list is shown as all worlds. The right-click clear on slot 42
                // therefore brings back the all-worlds text.
                worldLore.add(lang.get("creation.worlds-all"));
            } else {
                for (String w : draft.getWorlds())
                    worldLore.add("§f- " + w);
            }
            worldLore.addAll(Arrays.asList(lang.get("creation.worlds-controls").split("\n")));
            inventory.setItem(42, GuiItems.createItem(Material.GRASS_BLOCK,
                    lang.get("creation.worlds-slot"),
                    worldLore.toArray(new String[0])));

            // Permission Requirement 
            String[] permissionLore = lang.format("creation.permission-lore",
                    "{permission}", draft.getPermission() != null ? draft.getPermission() : "None").split("\n");
            // The lore prints None when no permission is set. The name and the material follow
            // hasPermission.
            inventory.setItem(43, GuiItems.createItem(
                    draft.hasPermission() ? Material.DIAMOND : Material.IRON_INGOT,
                    draft.hasPermission() ? lang.get("creation.permission-on") : lang.get("creation.permission-off"),
                    permissionLore));

            // Row 3 Right: Hidden
            List<String> hiddenLore = new ArrayList<>();

            // Hidden can only be toggled while requirements are enabled. Otherwise the slot is a
            // barrier with the locked text, and handleClick refuses the toggle with a message.
            if (!draft.isRequiresEnabled()) {
                hiddenLore.add(lang.get("creation.hidden-locked"));
                inventory.setItem(41, GuiItems.createItem(Material.BARRIER,
                        lang.get("creation.hidden-locked-title"),
                        hiddenLore.toArray(new String[0])));
            } else {
                hiddenLore.addAll(Arrays.asList(lang.get("creation.hidden-lore").split("\n")));
                inventory.setItem(41, GuiItems.createItem(
                        draft.isHidden() ? Material.ENDER_EYE : Material.ENDER_PEARL,
                        draft.isHidden() ? lang.get("creation.hidden-on") : lang.get("creation.hidden-off"),
                        hiddenLore.toArray(new String[0])));
            }

            // Row 3 Right: Visual Connection
            List<String> vizLore = new ArrayList<>();
            // The text names the target ID or falls back to Root (default). Right click clears the
            // target and any other click asks for an ID.
            if (draft.hasConnectionTarget()) {
                vizLore.add("§7Connected to: §f" + draft.getConnectionTarget());
            } else {
                vizLore.add("§7Connected to: §fRoot (default)");
            }
            vizLore.add("");
            vizLore.add("§eClick to change connection target");
            vizLore.add("§eRight-click to clear");
            inventory.setItem(44, GuiItems.createItem(
                    draft.hasConnectionTarget() ? Material.CHAIN : Material.LEVER,
                    "§6Visual Connection Target",
                    vizLore.toArray(new String[0])));
        }

        // Action buttons
        inventory.setItem(49, GuiItems.createItem(Material.GREEN_WOOL, lang.get("creation.save-button")));
        // The save button is at slot 49 and the cancel button at slot 53. Both are set whether or
        // not a draft exists.
        inventory.setItem(53, GuiItems.createItem(Material.RED_WOOL, lang.get("creation.cancel-button")));

        // Glass panes
        ItemStack glass = GuiItems.createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // The 23 slots are the top row, the left and right edges and the bottom row. Slot 49
        // (save), slot 53 (cancel) and slot 44 (connection target) are left out, so the panes
        // never cover a button.
        int[] borderSlots = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 45, 46, 47, 48, 50, 51, 52 };
        for (int i : borderSlots) {
            // Panes are real items, so they pass handleClick's empty-slot check. No switch case
            // matches these slots, and a click on them does nothing.
            inventory.setItem(i, glass);
        }
    }

    /**
     * Creates a draft only when the player has none, so a reopen keeps unsaved changes. Setting
     * NONE drops any pending chat prompt each time the menu is shown.
     */
    public void open() {
        UUID uuid = player.getUniqueId();
        if (!drafts.containsKey(uuid)) {
            // The temp ID is made from the current milliseconds and is only a placeholder, because
            // save replaces it with a key built from the title. The title and description start as
            // Undefined, the icon as STONE and the trigger as JOIN.
            CustomAdvancement newDraft = new CustomAdvancement(
                    "temp_" + System.currentTimeMillis(),
                    "Undefined",
                    "Undefined",
                    Material.STONE,
                    "JOIN");
            drafts.put(uuid, newDraft);
        }
        inputModes.put(uuid, InputMode.NONE);
        player.openInventory(inventory);
    }

    public static boolean isEditing(UUID uuid) {
        // True whenever a draft exists for the UUID, in create or edit mode; editingIds is not
        // consulted.
        return drafts.containsKey(uuid);
    }

    public static InputMode getInputMode(UUID uuid) {
        InputMode mode = inputModes.get(uuid);
        // Returns null both when there is no entry and when the mode is NONE, so a caller needs
        // only one check to know whether a chat line is expected.
        return (mode != null && mode != InputMode.NONE) ? mode : null;
    }

    /**
     * Applies one chat line to the draft according to the player's input mode. Most cases, valid
     * or not, break to the shared ending, which resets the mode to NONE and reopens the menu. An
     * invalid trigger does the same itself and returns. A connection target that is not found
     * returns with the mode kept, so the next line is tried again. Without a draft the method
     * returns before reading the mode.
     */
    public static void handleInput(Player player, String message) {
        UUID uuid = player.getUniqueId();
        CustomAdvancement draft = drafts.get(uuid);
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        if (draft == null)
            return;

        InputMode mode = inputModes.get(uuid);

        // The caller must only pass lines while getInputMode is non-null, because a switch on a
        // null enum throws NullPointerException. NONE has no case here and falls straight to the
        // shared ending.
        switch (mode) {
            case TITLE:
                draft.setTitle(message);
                break;
            case DESCRIPTION:
                draft.setDescription(message);
                break;
            case TRIGGER:
                // The trigger name is upper-cased before the check, so for example break_block
                // becomes BREAK_BLOCK. The list below holds every trigger name this menu accepts.
                String upperTrig = message.toUpperCase();
                List<String> validTriggers = Arrays.asList("JOIN", "BREAK_BLOCK", "PLACE_BLOCK", "KILL", "OBTAIN_ITEM",
                        "CRAFT_ITEM", "SMELT_ITEM", "ANVIL_USE", "GRINDSTONE_USE", "ENCHANT_ITEM", "ENCHANT",
                        "ENTER_DIMENSION", "TRAVEL_DISTANCE", "FISH", "BREED", "TAME", "CONSUME", "EAT", "HARVEST", "TRADE", "POTION_EFFECT", "DEATH",
                        "DAMAGE_DEALT", "DAMAGE_TAKEN", "JUMP", "DROP_ITEM", "SHEAR", "MILK", "COMPOSTER_USE", "ARMOR_EQUIP", "FILL_BUCKET", "EMPTY_BUCKET",
                        "SNIFF", "RIPTIDE", "RAID_WIN", "TARGET_BLOCK", "BELL_RING", "CROSSBOW_SHOT", "FIREWORK", "GLIDE", "SWIM", "CLIMB", "SLEEP", "CHOP_TREE", "MANUAL",
                        "PLACEHOLDER");
                if (validTriggers.contains(upperTrig)) {
                    draft.setTrigger(upperTrig);
                    player.sendMessage(lang.getPrefix()
                            + lang.format("messages.trigger-updated", "{trigger}", upperTrig));
                } else {
                    // An unknown name resets the mode and reopens the menu here, then returns, so
                    // the shared ending is not run a second time.
                    player.sendMessage(lang.getPrefix() + lang.get("messages.trigger-invalid"));
                    inputModes.put(uuid, InputMode.NONE);
                    new CreationMenu(player).open();
                    return;
                }
                break;
            case BLOCK:
                // Typing any, none or clear, in any case, empties the whole block filter instead
                // of naming a material.
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    draft.clearBlocks();
                    player.sendMessage(lang.getPrefix() + lang.format("messages.filter-cleared", "{filter}", "block"));
                    break;
                }
                try {
                    // valueOf needs the exact enum name, so the input is upper-cased, but spaces
                    // are not converted. For example, oak_log gives OAK_LOG, while "oak log"
                    // throws and sends the invalid-material message.
                    Material blockMaterial = Material.valueOf(message.toUpperCase());
                    // Materials that are not blocks are rejected before the trigger-specific lists
                    // are checked.
                    if (!blockMaterial.isBlock()) {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.block-not-valid"));
                        break;
                    }

                    // Validate blocks for specific triggers
                    if (draft.getTrigger().equals("HARVEST") && !BlockLists.CROPS.contains(blockMaterial)) {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.block-not-crop"));
                        break;
                    }
                    if (draft.getTrigger().equals("SNIFF")) {
                        if (!BlockLists.SNIFFABLE.contains(blockMaterial)) {
                            player.sendMessage(lang.getPrefix() + lang.get("messages.block-not-sniffable"));
                            break;
                        }
                    }
                    if (draft.getTrigger().equals("CHOP_TREE") && !BlockLists.LOGS.contains(blockMaterial)) {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.block-not-log"));
                        break;
                    }

                    // The block is added to the filter, so sending several names one after another
                    // builds a set of accepted blocks.
                    draft.addBlock(blockMaterial);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.block-updated"));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-material"));
                }
                break;
            case ITEM:
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    // Clearing the item filter also turns item custom model data off by storing
                    // -1.
                    draft.clearItems();
                    draft.setItemCustomModelData(-1);
                    player.sendMessage(lang.getPrefix() + lang.format("messages.filter-cleared", "{filter}", "item"));
                    break;
                }
                try {
                    // Any material name is accepted here, blocks included; no item-only check is
                    // made.
                    Material itemMaterial = Material.valueOf(message.toUpperCase());
                    draft.addItem(itemMaterial);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.item-updated"));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-material"));
                }
                break;
            case ICON:
                try {
                    // The icon is replaced only when valueOf succeeds. An unknown name leaves the
                    // old icon and sends the invalid-material message.
                    draft.setIcon(Material.valueOf(message.toUpperCase()));
                    player.sendMessage(lang.getPrefix() + lang.get("messages.icon-updated"));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-material"));
                }
                break;
            case ICON_CUSTOM_MODEL_DATA:
                try {
                    int cmd = Integer.parseInt(message);
                    // Any negative number is stored as -1 and reported as disabled, for example
                    // -5. Zero and higher are stored as typed, and text such as 1.5 fails parseInt
                    // and sends the invalid-number message.
                    if (cmd < 0) {
                        draft.setIconCmd(-1);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.icon-cmd-disabled"));
                    } else {
                        draft.setIconCmd(cmd);
                        player.sendMessage(
                                lang.getPrefix() + lang.format("messages.icon-cmd-updated", "{cmd}", String.valueOf(cmd)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-number-cmd"));
                }
                break;
            case REWARD_COMMAND:
                // The command text is added as typed, with no check, and listed in slot 38's lore
                // on the next render.
                draft.addRewardCommand(message);
                player.sendMessage(lang.getPrefix() + lang.get("messages.command-added"));
                break;
            case SOUND_TYPE:
                try {
                    // Sound names are matched after upper-casing, so for example
                    // block_note_block_pling is looked up as BLOCK_NOTE_BLOCK_PLING. An unknown
                    // name leaves the old sound.
                    Sound sound = Sound.valueOf(message.toUpperCase());
                    draft.setSoundType(sound);
                    player.sendMessage(
                            lang.getPrefix() + lang.format("messages.sound-updated", "{sound}", sound.toString()));
                } catch (IllegalArgumentException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-sound"));
                }
                break;
            case MONEY_AMOUNT:
                try {
                    // Zero is allowed and only negative values are rejected. parseDouble also
                    // accepts forms such as 1e3, which gives 1000.0.
                    double amount = Double.parseDouble(message);
                    if (amount < 0) {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.amount-positive"));
                        break;
                    }
                    draft.setMoneyAmount(amount);
                    player.sendMessage(lang.getPrefix() + lang.format("messages.money-updated",
                            "{amount}", VaultEconomyHook.format(amount)));
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-number"));
                }
                break;
            case CUSTOM_MODEL_DATA:
                try {
                    int cmd = Integer.parseInt(message);
                    // The same rule as the icon value: any negative number is stored as -1, and
                    // zero or more is stored as typed.
                    if (cmd < 0) {
                        draft.setItemCustomModelData(-1);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.custom-model-data-disabled"));
                    } else {
                        draft.setItemCustomModelData(cmd);
                        player.sendMessage(lang.getPrefix()
                                + lang.format("messages.custom-model-data-updated", "{cmd}", String.valueOf(cmd)));
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-number-cmd"));
                }
                break;
            case REQUIRES:
                // Add required advancement ID
                AdvancementManager advancementManager = PremiumAdvancements.getInstance().getAdvancementManager();
                // A tab:id is stored as the bare id that completions are recorded under.
                CustomAdvancement required = advancementManager.getAdvancement(message.trim());
                // For a known advancement the stored ID is the one the manager returns, which can
                // differ from the typed text. An unknown ID is only echoed back in the not-found
                // message.
                String reqId = required != null ? required.getId() : message.trim();
                if (required != null) {
                    // Duplicates are refused, so each required ID appears at most once. The ID is
                    // added to the list returned by getRequires, which is the draft's own list.
                    if (!draft.getRequires().contains(reqId)) {
                        draft.getRequires().add(reqId);
                        player.sendMessage(
                                lang.getPrefix() + lang.format("messages.requires-added", "{id}", reqId));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.requires-already-added"));
                    }
                } else {
                    player.sendMessage(lang.getPrefix() + lang.format("messages.advancement-not-found", "{id}", reqId));
                }
                break;
            case PERMISSION:
                // Set permission string
                String permission = message.trim();
                // The trimmed text is stored with no further check. The right-click clear on slot
                // 43 sets the permission back to null.
                draft.setPermission(permission);
                player.sendMessage(lang.getPrefix() + lang.format("messages.permission-updated", "{permission}", permission));
                break;
            case DIMENSION:
                // Set dimension type
                String dimType = message.toUpperCase();
                // ANY, NONE or CLEAR store null, which render shows as the 'any' line. Only
                // NORMAL, NETHER and THE_END are accepted after upper-casing.
                if (dimType.equals("ANY") || dimType.equals("NONE") || dimType.equals("CLEAR")) {
                    draft.setDimension(null);
                    player.sendMessage(
                            lang.getPrefix() + lang.format("messages.filter-cleared", "{filter}", "dimension"));
                } else {
                    List<String> validDimensions = Arrays.asList("NORMAL", "NETHER", "THE_END");
                    if (validDimensions.contains(dimType)) {
                        draft.setDimension(dimType);
                        player.sendMessage(
                                lang.getPrefix() + lang.format("messages.dimension-updated", "{dimension}", dimType));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.dimension-invalid"));
                    }
                }
                break;
            case ENTITY:
                // Set entity type
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    // Clearing the entity filter also resets item custom model data to -1, the
                    // same as clearing the item filter.
                    draft.clearEntities();
                    draft.setItemCustomModelData(-1);
                    player.sendMessage(
                            lang.getPrefix() + lang.format("messages.filter-cleared", "{filter}", "entity"));
                    break;
                }
                String entityInput = message.toUpperCase();
                Material foundMaterial = null;

                // Try matching as Spawn Egg (direct or with suffix)
                try {
                    // The first try accepts a full spawn egg name, such as COW_SPAWN_EGG. A name
                    // like STONE also succeeds here but is caught by the suffix test that follows.
                    foundMaterial = Material.valueOf(entityInput);
                } catch (IllegalArgumentException ignored) {
                }

                // When the first try failed or found a material that is not an egg, the suffix is
                // appended. For example, COW becomes COW_SPAWN_EGG and is found, while
                // STONE_SPAWN_EGG does not exist and leaves STONE in place.
                if (foundMaterial == null || !foundMaterial.name().endsWith("_SPAWN_EGG")) {
                    try {
                        foundMaterial = Material.valueOf(entityInput + "_SPAWN_EGG");
                    } catch (IllegalArgumentException ignored) {
                    }
                }

                // Only a spawn egg is accepted. The STONE example above still fails this suffix
                // test and sends the invalid-entity message.
                if (foundMaterial != null && foundMaterial.name().endsWith("_SPAWN_EGG")) {
                    // The stored type is the egg name without its suffix, for example
                    // MOOSHROOM_SPAWN_EGG becomes MOOSHROOM. Render appends the suffix again to
                    // draw the slot.
                    String finalType = foundMaterial.name().replace("_SPAWN_EGG", "");

                    // SHEAR only accepts SHEEP, SNOW_GOLEM and MOOSHROOM, and MILK only accepts
                    // COW and MOOSHROOM. The other entity triggers accept any type that has a
                    // spawn egg.
                    if (draft.getTrigger().equals("SHEAR")) {
                        if (!finalType.equals("SHEEP") && !finalType.equals("SNOW_GOLEM")
                                && !finalType.equals("MOOSHROOM")) {
                            player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-shear-entity"));
                            break;
                        }
                    } else if (draft.getTrigger().equals("MILK")) {
                        if (!finalType.equals("COW") && !finalType.equals("MOOSHROOM")) {
                            player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-milk-entity"));
                            break;
                        }
                    }

                    draft.addEntity(finalType);
                    // The confirmation echoes the upper-cased input, which may still carry the egg
                    // suffix, rather than the stored type.
                    player.sendMessage(
                            lang.getPrefix() + lang.format("messages.entity-updated", "{entity}", entityInput));
                } else {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-entity"));
                }
                break;
            case PROFESSION:
                // Set profession type
                String profType = message.toUpperCase();
                // ANY, NONE or CLEAR store null, which render shows as the 'any' line.
                if (profType.equals("ANY") || profType.equals("NONE") || profType.equals("CLEAR")) {
                    draft.setProfession(null);
                    player.sendMessage(
                            lang.getPrefix() + lang.format("messages.filter-cleared", "{filter}", "profession"));
                } else {
                    // Validate profession using Bukkit's Villager.Profession
                    try {
                        // valueOf is used only to check the name; the value stored is the
                        // upper-cased text.
                        org.bukkit.entity.Villager.Profession.valueOf(profType);
                        draft.setProfession(profType);
                        player.sendMessage(lang.getPrefix()
                                + lang.format("messages.profession-updated", "{profession}", profType));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.profession-invalid"));
                    }
                }
                break;
            case ENCHANTMENT_TYPE:
                // Set enchantment type
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    draft.setEnchantment(null);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.enchantment-cleared"));
                } else {
                    // The name is stored upper-cased, exactly as typed; this case does no lookup.
                    String finalEnchName = message.toUpperCase();
                    draft.setEnchantment(finalEnchName);
                    player.sendMessage(lang.getPrefix()
                            + lang.format("messages.enchantment-updated", "{enchant}", finalEnchName));
                }
                break;
            case POTION_EFFECT_TYPE:
                // Set potion effect type
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    draft.setPotionEffect(null);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.potion-effect-cleared"));
                } else {
                    String finalPotName = message.toUpperCase();
                    // The effect is looked up by its minecraft: key in lower case. For example,
                    // "Night_Vision" becomes minecraft:night_vision and is stored as
                    // "NIGHT_VISION". A name with characters a key can't hold names no effect.
                    org.bukkit.potion.PotionEffectType type = finalPotName.toLowerCase().matches("[a-z0-9/._-]+")
                            ? org.bukkit.potion.PotionEffectType.getByKey(NamespacedKey.minecraft(finalPotName.toLowerCase()))
                            : null;

                    // Validation for PotionEffectType
                    if (type != null) {
                        draft.setPotionEffect(finalPotName);
                        player.sendMessage(lang.getPrefix()
                                + lang.format("messages.potion-effect-updated", "{effect}", finalPotName));
                    } else {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-potion-effect"));
                    }
                }
                break;
            case SHEEP_COLOR:
                // Set sheep color filter
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    draft.setSheepColor(null);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.sheep-color-cleared"));
                } else {
                    String sheepColorUpper = message.toUpperCase();
                    try {
                        // valueOf only checks the name against DyeColor, for example light_blue
                        // becomes LIGHT_BLUE; the stored value is the upper-cased text.
                        org.bukkit.DyeColor.valueOf(sheepColorUpper);
                        draft.setSheepColor(sheepColorUpper);
                        player.sendMessage(lang.getPrefix()
                                + lang.format("messages.sheep-color-updated", "{color}", sheepColorUpper));
                    } catch (IllegalArgumentException e) {
                        player.sendMessage(lang.getPrefix() + lang.get("messages.invalid-color"));
                    }
                }
                break;
            case BED_COLOR:
                // Set bed color filter
                if (message.equalsIgnoreCase("any") || message.equalsIgnoreCase("none")
                        || message.equalsIgnoreCase("clear")) {
                    draft.setBedColor(null);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.bed-color-cleared"));
                } else {
                    String bedColorUpper = message.toUpperCase();
                    try {
                        // Validated against DyeColor
                        org.bukkit.DyeColor.valueOf(bedColorUpper);
                        draft.setBedColor(bedColorUpper);
                        player.sendMessage(
                                lang.getPrefix() + lang.format("messages.bed-color-updated", "{color}", bedColorUpper));
                    } catch (IllegalArgumentException e) {
                        // Unlike the sheep color case, this error message names the color that was
                        // rejected.
                        player.sendMessage(
                                lang.getPrefix() + lang.format("messages.bed-color-not-exists", "{color}", bedColorUpper));
                    }
                }
                break;
            case CONNECTION_TARGET:
                // Set visual connection target
                String targetId = message.trim();
                // Typing none, clear or root, in any case, clears the target, and render then
                // shows Root (default).
                if (targetId.equalsIgnoreCase("none") || targetId.equalsIgnoreCase("clear")
                        || targetId.equalsIgnoreCase("root")) {
                    draft.setConnectionTarget(null);
                    player.sendMessage(lang.getPrefix() + "§aConnection target cleared. Will connect to root.");
                } else {
                    // Verify advancement exists
                    AdvancementManager am = PremiumAdvancements.getInstance().getAdvancementManager();
                    // The trimmed text is passed to the manager with no change of case, and the
                    // same text is stored when it is found.
                    if (am.getAdvancement(targetId) != null) {
                        draft.setConnectionTarget(targetId);
                        player.sendMessage(lang.getPrefix() + "§aConnection target set to §f'" + targetId + "'");
                    } else {
                        player.sendMessage(lang.getPrefix() + "§cAdvancement '" + targetId + "' not found!");
                        player.sendMessage(lang.getPrefix() + "§eEnter a valid advancement ID, or 'none'/'clear'/'root' to clear:");
                        // Don't reset input mode - let them try again
                        return;
                    }
                }
                break;
        }

        // The shared ending: every case that breaks, including those that only sent an error,
        // clears the mode and reopens a new menu, which renders the draft and runs open() again.
        inputModes.put(uuid, InputMode.NONE);
        new CreationMenu(player).open();
    }

    /**
     * Handles a click in the creation menu. isRight and isShift come from the caller. Slots
     * that ask for text set the input mode before closing the inventory, so the next chat line
     * goes to handleInput. Slots that change the draft directly reopen the menu to show the new
     * value.
     */
    public static void handleClick(Player player, int slot, boolean isRight, boolean isShift) {
        UUID uuid = player.getUniqueId();
        CustomAdvancement draft = drafts.get(uuid);
        // Read here because it is needed only by slot 32.
        boolean actionbarGlobal = PremiumAdvancements.getInstance().isActionbarGlobal();
        // Load translations
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();

        // A draft exists once open() has run, so this return only matters after save, cancel or
        // discard has removed it.
        if (draft == null)
            return;

        // Ignore clicks on empty slots
        ItemStack clickedItem = player.getOpenInventory().getTopInventory().getItem(slot);
        // Empty slots are the ones render left unset for the current trigger, so this check is
        // what makes those controls inert. It reads whatever top inventory the player has open.
        if (clickedItem == null || clickedItem.getType() == Material.AIR) {
            return;
        }

        // Each case either asks for chat input (sets the mode, closes the inventory, then sends a
        // prompt) or changes the draft and builds a new CreationMenu, whose constructor renders
        // the change and whose open() shows it. A slot with no case does nothing.
        switch (slot) {
            // Row 1: Basic Info
            case 10: // Title
                inputModes.put(uuid, InputMode.TITLE);
                player.closeInventory();
                player.sendMessage(lang.get("input.title"));
                break;

            case 11: // Description
                inputModes.put(uuid, InputMode.DESCRIPTION);
                player.closeInventory();
                player.sendMessage(lang.get("input.description"));
                break;

            case 12: // Icon
                inputModes.put(uuid, InputMode.ICON);
                player.closeInventory();
                player.sendMessage(lang.get("input.icon"));
                break;

            case 13: // Custom Model Data
                // Right click turns icon custom model data off; any other click asks for a number.
                if (isRight) {
                    draft.setIconCmd(-1);
                    player.sendMessage(lang.getPrefix() + lang.get("messages.icon-cmd-disabled"));
                    new CreationMenu(player).open();
                } else {
                    inputModes.put(uuid, InputMode.ICON_CUSTOM_MODEL_DATA);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.icon-cmd"));
                }
                break;

            case 14: // Item Rewards
                // Item rewards are not edited in this menu; the click only sends a hint.
                player.sendMessage(lang.getPrefix() + "§eConfigure item rewards in advancements.yml");
                break;

            case 15: // Permission Rewards
                player.sendMessage(lang.getPrefix() + "§eConfigure permission rewards in advancements.yml");
                break;

            case 16: // PlayerPoints Reward
                // When the PlayerPoints hook is not enabled, the player receives the same
                // vault-not-installed message that the money slot uses.
                if (PremiumAdvancements.getInstance().getPlayerPointsHook().isEnabled()) {
                    player.sendMessage(lang.getPrefix() + "§eConfigure PlayerPoints rewards in advancements.yml");
                } else {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.vault-not-installed"));
                }
                break;

            // Row 2: Trigger
            case 19: // Trigger Type
                // Any click type opens trigger input, and an invalid name reopens the menu without
                // changing the trigger.
                inputModes.put(uuid, InputMode.TRIGGER);
                player.closeInventory();
                player.sendMessage(lang.get("input.trigger"));
                break;

            case 20: // Sheep Color / Bed Color / Enchantment / Potion Effect / Custom Model Data
                // Right click clears each of these trigger filters; any other click opens chat
                // input for a value.
                if (draft.getTrigger().equals("SHEAR")) {
                    if (isRight) {
                        draft.setSheepColor(null);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.sheep-color-cleared"));
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.SHEEP_COLOR);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.sheep-color"));
                    }
                } else if (draft.getTrigger().equals("SLEEP")) {
                    if (isRight) {
                        draft.setBedColor(null);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.bed-color-cleared"));
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.BED_COLOR);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.bed-color"));
                    }
                } else if (draft.getTrigger().equals("ENCHANT")) {
                    if (isRight) {
                        draft.setEnchantment(null);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.enchantment-cleared"));
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.ENCHANTMENT_TYPE);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.enchantment-type"));
                    }
                } else if (draft.getTrigger().equals("POTION_EFFECT")) {
                    if (isRight) {
                        draft.setPotionEffect(null);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.potion-effect-cleared"));
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.POTION_EFFECT_TYPE);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.potion-effect-type"));
                    }
                } else if (draft.getTrigger().equals("OBTAIN_ITEM") ||
                        draft.getTrigger().equals("CRAFT_ITEM") ||
                        draft.getTrigger().equals("SMELT_ITEM") ||
                        draft.getTrigger().equals("FISH") ||
                        draft.getTrigger().equals("BREED") ||
                        draft.getTrigger().equals("TAME") ||
                        draft.getTrigger().equals("CONSUME") ||
                        draft.getTrigger().equals("EAT") ||
                        draft.getTrigger().equals("DROP_ITEM") ||
                        draft.getTrigger().equals("ARMOR_EQUIP") ||
                        draft.getTrigger().equals("FILL_BUCKET") ||
                        draft.getTrigger().equals("EMPTY_BUCKET") ||
                        draft.getTrigger().equals("BREAK_BLOCK") ||
                        draft.getTrigger().equals("PLACE_BLOCK") ||
                        draft.getTrigger().equals("HARVEST") ||
                        draft.getTrigger().equals("SNIFF") ||
                        draft.getTrigger().equals("CHOP_TREE")) {
                    // Right click stores -1 to turn item custom model data off. Other clicks ask
                    // for a number, which handleInput checks.
                    if (isRight) {
                        draft.setItemCustomModelData(-1);
                        player.sendMessage(lang.getPrefix() + lang.get("messages.custom-model-data-disabled"));
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.CUSTOM_MODEL_DATA);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.custom-model-data"));
                    }
                }
                break;

            // Row 2: Trigger-Specific Settings
            case 28: // Block Filter / Item Filter / Entity Filter / Profession Filter / other trigger settings
                if (draft.getTrigger().equals("BREAK_BLOCK") ||
                        draft.getTrigger().equals("PLACE_BLOCK") ||
                        draft.getTrigger().equals("HARVEST") ||
                        draft.getTrigger().equals("SNIFF") ||
                        draft.getTrigger().equals("CHOP_TREE")) {
                    // Shift is tested before plain right, so when both flags are set the click
                    // clears the whole block filter instead of removing one entry.
                    if (isShift) {
                        draft.clearBlocks();
                        player.sendMessage(lang.getPrefix() + lang.get("messages.block-cleared"));
                        new CreationMenu(player).open();
                    } else if (isRight) {
                        if (draft.hasBlocks()) {
                            // Right click removes the last element of a list copied from the set,
                            // that is, the last one in the set's iteration order. With an empty
                            // filter it only reopens the menu.
                            Material lastBlock = new ArrayList<>(draft.getBlocks())
                                    .get(draft.getBlocks().size() - 1);
                            draft.removeBlock(lastBlock);
                            player.sendMessage(
                                    lang.getPrefix() + lang.format("messages.block-removed", "{block}", lastBlock.name()));
                        }
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.BLOCK);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.block"));
                    }
                } else if (draft.getTrigger().equals("OBTAIN_ITEM") ||
                        draft.getTrigger().equals("ENCHANT_ITEM") ||
                        draft.getTrigger().equals("CRAFT_ITEM") ||
                        draft.getTrigger().equals("SMELT_ITEM") ||
                        draft.getTrigger().equals("FISH") ||
                        draft.getTrigger().equals("CONSUME") ||
                        draft.getTrigger().equals("EAT") ||
                        draft.getTrigger().equals("DROP_ITEM") ||
                        draft.getTrigger().equals("ARMOR_EQUIP") ||
                        draft.getTrigger().equals("FILL_BUCKET") ||
                        draft.getTrigger().equals("EMPTY_BUCKET")) {
                    // ENCHANT_ITEM is in this list, so its slot 28 click edits the items set
                    // through ITEM input. Shift clears all items and plain right click removes the
                    // last one in iteration order.
                    if (isShift) {
                        draft.clearItems();
                        player.sendMessage(lang.getPrefix() + lang.get("messages.item-cleared"));
                        new CreationMenu(player).open();
                    } else if (isRight) {
                        if (draft.hasItems()) {
                            Material lastItem = new ArrayList<>(draft.getItems()).get(draft.getItems().size() - 1);
                            draft.removeItem(lastItem);
                            player.sendMessage(
                                    lang.getPrefix() + lang.format("messages.item-removed", "{item}", lastItem.name()));
                        }
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.ITEM);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.item"));
                    }
                } else if (draft.getTrigger().equals("TRADE")) {
                    // Every click type opens profession input. Clearing is done by typing any,
                    // none or clear.
                    inputModes.put(uuid, InputMode.PROFESSION);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.profession"));
                } else if (draft.getTrigger().equals("BREED") ||
                        draft.getTrigger().equals("TAME") ||
                        draft.getTrigger().equals("KILL") ||
                        draft.getTrigger().equals("SHEAR") ||
                        draft.getTrigger().equals("MILK")) {
                    // Shift clears all entities, plain right click removes the last one in the
                    // set's iteration order, and other clicks ask for a type.
                    if (isShift) {
                        draft.clearEntities();
                        player.sendMessage(lang.getPrefix() + lang.get("messages.entity-cleared"));
                        new CreationMenu(player).open();
                    } else if (isRight) {
                        if (draft.hasEntities()) {
                            String lastEntity = new ArrayList<>(draft.getEntities()).get(draft.getEntities().size() - 1);
                            draft.removeEntity(lastEntity);
                            player.sendMessage(
                                    lang.getPrefix() + lang.format("messages.entity-removed", "{entity}", lastEntity));
                        }
                        new CreationMenu(player).open();
                    } else {
                        inputModes.put(uuid, InputMode.ENTITY);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.entity"));
                    }
                } else if (draft.getTrigger().equals("ENTER_DIMENSION")) {
                    // Every click type opens dimension input. Clearing is done by typing any, none
                    // or clear.
                    inputModes.put(uuid, InputMode.DIMENSION);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.dimension"));
                } else if (draft.getTrigger().equals("DEATH")) {
                    // Cycle through death causes
                    String currentCause = draft.getDeathCause() != null ? draft.getDeathCause() : "ANY";
                    // Each click of any type moves ANY to FALL, then LAVA, PVP and MOB, and then
                    // back to ANY. A stored value outside this list also goes back to ANY, and ANY
                    // is stored as null.
                    String nextCause = switch (currentCause) {
                        case "ANY" -> "FALL";
                        case "FALL" -> "LAVA";
                        case "LAVA" -> "PVP";
                        case "PVP" -> "MOB";
                        default -> "ANY";
                    };
                    if (nextCause.equals("ANY")) {
                        draft.setDeathCause(null);
                        player.sendMessage(lang.getPrefix() + lang.format("messages.filter-cleared", "{filter}", "death cause"));
                    } else {
                        draft.setDeathCause(nextCause);
                        player.sendMessage(lang.getPrefix() + lang.format("messages.death-cause-updated", "{cause}", nextCause));
                    }
                    new CreationMenu(player).open();
                } else if (draft.getTrigger().equals("TRAVEL_DISTANCE")) {
                    // Cycle through travel modes
                    String currentMode = draft.getTravelMode() != null ? draft.getTravelMode() : "TOTAL";
                    // A null mode counts as TOTAL and so becomes WALKING; after that BOAT follows,
                    // then TOTAL again. An unknown stored value becomes TOTAL.
                    String nextMode = switch (currentMode) {
                        case "TOTAL" -> "WALKING";
                        case "WALKING" -> "BOAT";
                        case "BOAT" -> "TOTAL";
                        default -> "TOTAL";
                    };
                    draft.setTravelMode(nextMode);
                    player.sendMessage(
                            lang.getPrefix() + lang.format("messages.travel-mode-updated", "{mode}", nextMode));
                    new CreationMenu(player).open();
                } else if (draft.getTrigger().equals("ENCHANT")) {
                    // Minimum Enchantment Level for ENCHANT trigger
                    if (isShift) {
                        // Shift resets to 0, plain right adds 5 and other clicks add 1; there is no
                        // upper limit. For example, 0 becomes 11 after two right clicks and one
                        // left click.
                        draft.setMinLevel(0);
                    } else if (isRight) {
                        draft.setMinLevel(draft.getMinLevel() + 5);
                    } else {
                        draft.setMinLevel(draft.getMinLevel() + 1);
                    }
                    new CreationMenu(player).open();
                } else if (draft.getTrigger().equals("POTION_EFFECT")) {
                    // Minimum Amplifier for POTION_EFFECT trigger (Shift+Click resets to 0)
                    if (isShift) {
                        // Same step rule as the minimum level: shift sets 0, plain right adds 5,
                        // other clicks add 1.
                        draft.setAmplifier(0);
                    } else if (isRight) {
                        draft.setAmplifier(draft.getAmplifier() + 5);
                    } else {
                        draft.setAmplifier(draft.getAmplifier() + 1);
                    }
                    new CreationMenu(player).open();
                }
                break;

            case 29: // Amount Modifier / Distance
                // These are the same triggers for which render gives slot 29 an amount or distance
                // item. Of the accepted trigger names, only JOIN, ENTER_DIMENSION, MANUAL and
                // PLACEHOLDER are missing, and their slot 29 stays empty anyway.
                if (draft.getTrigger().equals("BREAK_BLOCK") ||
                        draft.getTrigger().equals("PLACE_BLOCK") ||
                        draft.getTrigger().equals("HARVEST") ||
                        draft.getTrigger().equals("SNIFF") ||
                        draft.getTrigger().equals("CHOP_TREE") ||
                        draft.getTrigger().equals("OBTAIN_ITEM") ||
                        draft.getTrigger().equals("CRAFT_ITEM") ||
                        draft.getTrigger().equals("SMELT_ITEM") ||
                        draft.getTrigger().equals("ANVIL_USE") ||
                        draft.getTrigger().equals("GRINDSTONE_USE") ||
                        draft.getTrigger().equals("ENCHANT_ITEM") ||
                        draft.getTrigger().equals("ENCHANT") ||
                        draft.getTrigger().equals("POTION_EFFECT") ||
                        draft.getTrigger().equals("TRAVEL_DISTANCE") ||
                        draft.getTrigger().equals("FISH") ||
                        draft.getTrigger().equals("BREED") ||
                        draft.getTrigger().equals("TAME") ||
                        draft.getTrigger().equals("KILL") ||
                        draft.getTrigger().equals("CONSUME") ||
                        draft.getTrigger().equals("EAT") ||
                        draft.getTrigger().equals("DROP_ITEM") ||
                        draft.getTrigger().equals("ARMOR_EQUIP") ||
                        draft.getTrigger().equals("FILL_BUCKET") ||
                        draft.getTrigger().equals("EMPTY_BUCKET") ||
                        draft.getTrigger().equals("TRADE") ||
                        draft.getTrigger().equals("DEATH") ||
                        draft.getTrigger().equals("DAMAGE_DEALT") ||
                        draft.getTrigger().equals("DAMAGE_TAKEN") ||
                        draft.getTrigger().equals("JUMP") ||
                        draft.getTrigger().equals("RIPTIDE") ||
                        draft.getTrigger().equals("SHEAR") ||
                        draft.getTrigger().equals("MILK") ||
                        draft.getTrigger().equals("COMPOSTER_USE") ||
                        draft.getTrigger().equals("RAID_WIN") ||
                        draft.getTrigger().equals("TARGET_BLOCK") ||
                        draft.getTrigger().equals("BELL_RING") ||
                        draft.getTrigger().equals("CROSSBOW_SHOT") ||
                        draft.getTrigger().equals("FIREWORK") ||
                        draft.getTrigger().equals("GLIDE") ||
                        draft.getTrigger().equals("SWIM") ||
                        draft.getTrigger().equals("CLIMB") ||
                        draft.getTrigger().equals("SLEEP")) {
                    if (isShift) {
                        // Shift resets to 1, not 0, so an amount set this way is never zero. For
                        // example, 1 becomes 21 after two right clicks and then 22 after a left
                        // click.
                        draft.setAmount(1);
                    } else if (isRight) {
                        draft.setAmount(draft.getAmount() + 10);
                    } else {
                        draft.setAmount(draft.getAmount() + 1);
                    }
                    new CreationMenu(player).open();
                }
                break;

            // Row 2: Position
            case 21: // Position X
                // A shifted click moves by 1.0, others by 0.5. Right click decreases and never goes
                // below 0.0, so 0.5 minus 1.0 gives 0.0; other clicks increase without a limit.
                float stepX = isShift ? 1.0f : 0.5f;
                if (isRight) {
                    draft.setX(Math.max(0.0f, draft.getX() - stepX));
                } else {
                    draft.setX(draft.getX() + stepX);
                }
                new CreationMenu(player).open();
                break;

            case 22: // Position Y
                // The same step rule as position X: 1.0 with shift and 0.5 without, decreasing on
                // right click with a floor of 0.0.
                float stepY = isShift ? 1.0f : 0.5f;
                if (isRight) {
                    draft.setY(Math.max(0.0f, draft.getY() - stepY));
                } else {
                    draft.setY(draft.getY() + stepY);
                }
                new CreationMenu(player).open();
                break;

            case 23: // Frame Type
                // The frame cycles TASK, GOAL, CHALLENGE and back to TASK, on any click type. A
                // frame outside these names becomes TASK.
                String nextFrame = switch (draft.getFrame()) {
                    case "TASK" -> "GOAL";
                    case "GOAL" -> "CHALLENGE";
                    default -> "TASK";
                };
                draft.setFrame(nextFrame);
                new CreationMenu(player).open();
                break;

            case 24: // Random Reward Pools
                // Reward pools are only shown in this menu; the click only sends a hint.
                player.sendMessage(lang.getPrefix() + "§eConfigure random reward pools in advancements.yml");
                break;

            case 25: // Webhook
                // Any click type flips the webhook flag and reopens the menu.
                draft.setWebhook(!draft.isWebhook());
                new CreationMenu(player).open();
                break;

            // Row 2: Visuals
            case 30: // Toast
                draft.setToast(!draft.isToast());
                new CreationMenu(player).open();
                break;

            case 31: // Announce
                draft.setAnnounce(!draft.isAnnounce());
                new CreationMenu(player).open();
                break;

            case 32: // Actionbar
                // While the global action bar setting is off, the flag cannot be changed and the
                // menu stays as it is.
                if (!actionbarGlobal) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.actionbar-disabled-global"));
                    break;
                }
                draft.setActionbar(!draft.isActionbar());
                new CreationMenu(player).open();
                break;

            case 33: // Sound
                // Right click opens sound-name input; other clicks toggle the sound on or off.
                if (isRight) {
                    // Change sound type
                    inputModes.put(uuid, InputMode.SOUND_TYPE);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.sound-type"));
                } else {
                    // The sound type and the on/off flag are separate. Choosing a new sound with a
                    // right click does not turn sound on.
                    draft.setSound(!draft.isSound());
                    new CreationMenu(player).open();
                }
                break;

            // Row 3: Basic Rewards
            case 34: // Broadcast
                // Any click type flips the broadcast flag. The broadcast message itself is not
                // edited here.
                draft.setBroadcast(!draft.isBroadcast());
                new CreationMenu(player).open();
                break;

            case 37: // Reward Enabled
                // Flipping the reward flag controls whether slot 38 is rendered and whether it
                // accepts command input.
                draft.setReward(!draft.isReward());
                new CreationMenu(player).open();
                break;

            case 38: // Reward Commands
                // Checked again here, even though slot 38 is only rendered while rewards are on.
                if (draft.isReward()) {
                    inputModes.put(uuid, InputMode.REWARD_COMMAND);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.reward-command"));
                }
                break;

            case 39: // Money
                if (VaultEconomyHook.isAvailable()) {
                    // Right click asks for an amount; other clicks toggle the money reward without
                    // changing the amount.
                    if (isRight) {
                        // Set amount
                        inputModes.put(uuid, InputMode.MONEY_AMOUNT);
                        player.closeInventory();
                        player.sendMessage(lang.get("input.money-amount"));
                    } else {
                        // Toggle
                        draft.setMoney(!draft.isMoney());
                        // The toggle keeps the stored amount, so turning money back on pays the
                        // amount set earlier.
                        new CreationMenu(player).open();
                    }
                } else {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.vault-not-installed"));
                }
                break;

            // Row 3: Security & Viz
            case 40: // Requires
                // Right click removes every required advancement at once; other clicks add one by
                // ID.
                if (isRight) {
                    // Clear all required advancements
                    draft.getRequires().clear();
                    // The message comes from the creation section of the language file, not from
                    // the messages section.
                    player.sendMessage(lang.getPrefix() + lang.get("creation.requires-cleared"));
                    new CreationMenu(player).open();
                } else {
                    // Enter required advancement ID
                    inputModes.put(uuid, InputMode.REQUIRES);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.requires"));
                }
                break;

            case 41: // Hidden
                // Refused while requirements are disabled, matching the locked barrier that render
                // shows.
                if (!draft.isRequiresEnabled()) {
                    player.sendMessage(lang.getPrefix() + lang.get("messages.hidden-requires-requirements"));
                    break;
                }
                draft.setHidden(!draft.isHidden());
                new CreationMenu(player).open();
                break;

            case 42: // Worlds
                // Right click removes every world restriction; an empty list means all worlds, as
                // the render lore shows.
                if (isRight) {
                    // Clear all world restrictions
                    draft.getWorlds().clear();
                    player.sendMessage(lang.getPrefix() + lang.get("creation.worlds-cleared"));
                    new CreationMenu(player).open();
                } else {
                    // Closes the menu and lists every loaded world by name, each on its own line.
                    // The draft is then handed to ChatInputListener.worldInputs for the typed
                    // world names.
                    player.closeInventory();
                    player.sendMessage(lang.get("creation.worlds-list-header"));
                    StringBuilder allWorlds = new StringBuilder();
                    for (org.bukkit.World w : Bukkit.getWorlds()) {
                        allWorlds.append("\n§f- ").append(w.getName());
                    }
                    player.sendMessage(allWorlds.toString());
                    player.sendMessage(lang.get("creation.worlds-add-remove"));
                    player.sendMessage(lang.get("creation.worlds-finish"));
                    // The map entry is added one tick later through the scheduler. No input mode
                    // is set here, so getInputMode stays null for this player while world names
                    // are typed.
                    Bukkit.getScheduler().runTaskLater(PremiumAdvancements.getInstance(), () -> {
                        ChatInputListener.worldInputs.put(uuid, draft);
                    }, 1L);
                }
                break;

            case 43: // Permission Requirement
                if (isRight) {
                    // Clear permission
                    draft.setPermission(null);
                    // This message is fixed English text, not a language key.
                    player.sendMessage(lang.getPrefix() + "§cPermission requirement removed!");
                    new CreationMenu(player).open();
                } else {
                    // Enter permission string
                    inputModes.put(uuid, InputMode.PERMISSION);
                    player.closeInventory();
                    player.sendMessage(lang.get("input.permission"));
                }
                break;

            case 44: // Visual Connection Target
                if (isRight) {
                    // Clear connection target
                    draft.setConnectionTarget(null);
                    player.sendMessage(lang.getPrefix() + "§aConnection target cleared. Will connect to root.");
                    new CreationMenu(player).open();
                } else {
                    // Set connection target
                    inputModes.put(uuid, InputMode.CONNECTION_TARGET);
                    player.closeInventory();
                    // Like the other connection target texts, these prompts are fixed English and
                    // do not use the player's prefix.
                    player.sendMessage("§eEnter the ID of the advancement to visually connect to:");
                    player.sendMessage("§7(Type 'none', 'clear', or 'root' to clear)");
                }
                break;

            // Save/Cancel
            case 49: // Save
                // The ID comes from the title, not from the draft's temp ID or from the ID it was
                // copied from. For example, the title Diamond Hunter gives diamond_hunter.
                String saveId = toKey(draft.getTitle());

                // Ensure unique ID
                AdvancementManager am = PremiumAdvancements.getInstance().getAdvancementManager();
                String finalId = saveId;
                int counter = 1;
                // Appends _1, _2 and so on until the manager has no advancement with that ID. For
                // example, "my_title" becomes "my_title_1" if "my_title" exists, then "my_title_2"
                // if that exists too. In edit mode the edited advancement's own ID counts as free;
                // am.save receives the new ID inside finalAdv and the edited ID as its second
                // argument.
                while (am.getAdvancement(finalId) != null && !finalId.equals(editingIds.get(uuid))) {
                    finalId = saveId + "_" + counter;
                    counter++;
                }

                // The draft itself is not stored. Its fields are copied into a new advancement
                // that carries the unique ID.
                CustomAdvancement finalAdv = new CustomAdvancement(
                        finalId,
                        draft.getTitle(),
                        draft.getDescription(),
                        draft.getIcon(),
                        draft.getTrigger());

                // Copy all other fields
                copyAdvancement(draft, finalAdv);

                // Check if editing existing or creating new
                String savedEditId = editingIds.get(uuid);
                // With a stored edit ID, save replaces the existing entry under that ID. Otherwise
                // add receives the tab returned by AdvancementGuiListener.getSelectedTab for this
                // player.
                if (savedEditId != null) {
                    am.save(finalAdv, savedEditId);
                } else {
                    am.add(finalAdv, AdvancementGuiListener.getSelectedTab(uuid));
                }

                // All three entries are removed before the inventory closes, so the next open
                // starts a new draft in create mode.
                drafts.remove(uuid);
                inputModes.remove(uuid);
                editingIds.remove(uuid);

                // The same created message is sent for a new advancement and for an edit.
                player.sendMessage(lang.get("messages.created"));
                player.closeInventory();
                break;

            case 53: // Cancel
                // The draft is dropped without saving. In edit mode the stored advancement is
                // unchanged, because the draft was a separate copy.
                drafts.remove(uuid);
                inputModes.remove(uuid);
                editingIds.remove(uuid);
                player.sendMessage(lang.get("messages.cancelled"));
                player.closeInventory();
                break;
        }
    }

    /**
     * Builds a lowercase key from the title. Letters other than a-z, digits and spaces are
     * dropped, runs of whitespace become one underscore, repeated underscores collapse, and
     * underscores at either end are trimmed. For example, "  Diamond Hunter!! 2 " becomes
     * "diamond_hunter_2" and "Café" becomes "caf". A null or empty title, or one that leaves no
     * key, falls back to "adv_" plus the current milliseconds.
     */
    private static String toKey(String s) {
        if (s == null || s.isEmpty())
            return "adv_" + System.currentTimeMillis();
        // Removing other characters first also drops underscores and tabs from the title, so only
        // spaces turn into underscores. For example, my_title becomes mytitle.
        String key = s.toLowerCase()
                .replaceAll("[^a-z0-9 ]", "")
                .replaceAll("\\s+", "_")
                .replaceAll("_+", "_")
                .replaceAll("^_|_$", "");
        // A title made only of dropped characters, for example "!!!", leaves an empty key and
        // takes the same timestamp fallback as a null title.
        return key.isEmpty() ? "adv_" + System.currentTimeMillis() : key;
    }

    /**
     * Copies the fields listed below from source to target. The ID, title, description, icon and
     * trigger are not copied, because both callers pass them to the constructor. Collections get
     * new copies and other values are assigned directly. A field left out here is lost both when
     * an edit draft is made and when it is saved.
     */
    private static void copyAdvancement(CustomAdvancement source, CustomAdvancement target) {
        target.setIconCmd(source.getIconCmd());
        target.setSortOrder(source.getSortOrder());
        target.setEnchantItem(source.getEnchantItem());
        target.setItemCustomModelData(source.getItemCustomModelData());
        target.setAmount(source.getAmount());

        // Rewards & Position
        target.setReward(source.isReward());
        // New lists are made, so the source and target never share the command, requirement,
        // world, reward or pool lists.
        target.setRewardCommands(new ArrayList<>(source.getRewardCommands()));
        target.setX(source.getX());
        target.setY(source.getY());

        // Visuals
        target.setFrame(source.getFrame());
        target.setToast(source.isToast());
        target.setAnnounce(source.isAnnounce());
        target.setActionbar(source.isActionbar());
        target.setSound(source.isSound());
        target.setSoundType(source.getSoundType());
        target.setVolume(source.getVolume());
        target.setPitch(source.getPitch());

        // Money
        target.setMoney(source.isMoney());
        target.setMoneyAmount(source.getMoneyAmount());

        // Security
        target.setRequires(new ArrayList<>(source.getRequires()));
        target.setWorlds(new ArrayList<>(source.getWorlds()));
        target.setPermission(source.getPermission());

        // Trigger config
        target.setTravelMode(source.getTravelMode());
        // Travel count is carried through even though no slot in this menu shows or changes it.
        target.setTravelCount(source.getTravelCount());
        target.setDimension(source.getDimension());
        target.setProfession(source.getProfession());
        target.setEnchantment(source.getEnchantment());
        target.setMinLevel(source.getMinLevel());
        target.setPotionEffect(source.getPotionEffect());
        target.setAmplifier(source.getAmplifier());
        target.setDeathCause(source.getDeathCause());
        target.setSheepColor(source.getSheepColor());
        target.setBedColor(source.getBedColor());

        // Advanced
        target.setCooldown(source.getCooldown());
        target.setDelay(source.getDelay());
        target.setRewardPoints(source.getRewardPoints());
        target.setSilent(source.isSilent());
        target.setBroadcast(source.isBroadcast());
        target.setBroadcastMessage(source.getBroadcastMessage());
        target.setCustomTitle(source.getCustomTitle());

        // Rewards this menu only shows, kept through an edit
        target.setItemRewards(new ArrayList<>(source.getItemRewards()));
        target.setPermissionReward(source.isPermissionEnabled());
        target.setPermissions(new ArrayList<>(source.getPermissions()));
        target.setRewardPools(new ArrayList<>(source.getRewardPools()));

        // Contextual Filters (Sets)
        target.setBlocks(new java.util.HashSet<>(source.getBlocks()));
        target.setItems(new java.util.HashSet<>(source.getItems()));
        target.setEntities(new java.util.HashSet<>(source.getEntities()));

        // Hidden & Visual Connection
        target.setHidden(source.isHidden());
        target.setConnectionTarget(source.getConnectionTarget());
        target.setWebhook(source.isWebhook());
    }

    /**
     * Performs the same cleanup as the cancel slot, for callers outside the menu, without sending
     * a message or closing the inventory.
     */
    public static void discard(UUID uuid) {
        // Removes the draft, the input mode and the edit mode, so the next menu starts a new draft
        // in create mode.
        drafts.remove(uuid);
        inputModes.remove(uuid);
        editingIds.remove(uuid);
    }

}
