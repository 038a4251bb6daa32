package app.editor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * TabSettingsMenu - Menu for configuring tab display settings.
 *
 * <p>This menu allows editing of:</p>
 * <ul>
 *   <li><b>Tab order</b> - Controls the order tabs appear in the selector GUI (lower = first)</li>
 *   <li><b>Root icon custom model data</b> - CustomModelData for ItemsAdder/Oraxen textures</li>
 * </ul>
 *
 * <p>Usage:</p>
 * <pre>
 * TabSettingsMenu menu = new TabSettingsMenu(player, tab);
 * menu.open();
 * </pre>
 */
public class TabSettingsMenu {

    /**
     * Input modes for text entry via chat.
     */
    public enum InputMode {
        NONE,
        TAB_ORDER,
        ROOT_ICON_CUSTOM_MODEL_DATA
    }

    /** Player-to-tab mapping for current sessions. */
    private static final Map<UUID, AdvancementTab> tabByPlayer = new HashMap<>();

    /** Player-to-input-mode mapping for chat input. */
    private static final Map<UUID, InputMode> inputModes = new HashMap<>();

    private final Player player;
    private final AdvancementTab tab;
    private final Inventory inventory;

    /**
     * Creates a new TabSettingsMenu for a player editing the specified tab.
     *
     * @param player the player to show the menu to
     * @param tab the tab to configure
     */
    public TabSettingsMenu(Player player, AdvancementTab tab) {
        this.player = player;
        this.tab = tab;

        // Uses the display name if set, otherwise the tab id. The name is colorized before the
        // prefix is added.
        String title = "§8Tab Settings: " + AdvancementManager.colorize(
                tab.getDisplayName() != null ? tab.getDisplayName() : tab.getId());
        // Titles are capped at 32 characters, and § codes count toward that. A 40-character title
        // keeps its first 32.
        if (title.length() > 32) {
            title = title.substring(0, 32);
        }

        // 27 slots make three rows of nine. Every slot index used below (11, 13, 15, 22, 26) must
        // stay under 27.
        this.inventory = Bukkit.createInventory(null, 27, title);
        populateItems();
    }

    /**
     * Populates the inventory with configuration options.
     */
    private void populateItems() {
        // The tab passed in carries any unsaved changes, since they are made on the tab itself
        AdvancementTab current = tab;

        // ----------------------------
        // Tab Order (COMPARATOR) - slot 11
        // ----------------------------
        inventory.setItem(11, GuiItems.createItem(
                Material.COMPARATOR,
                "§eTab Position",
                "§7Current: §f" + current.getTabOrder(),
                "",
                "§eLeft-click §7to change",
                "§eRight-click §7to reset to default (999)",
                "",
                "§7Lower numbers appear first",
                "§7in the tab selector GUI"
        ));

        // ----------------------------
        // Root Icon Custom Model Data (NAME_TAG) - slot 13
        // ----------------------------
        Material iconMat = current.hasRootIconCustomModelData() ? Material.NAME_TAG : Material.PAPER;
        // When the tab reports no custom model data (for example after it was cleared to -1),
        // "None" is shown instead of the number.
        String iconDisplay = current.hasRootIconCustomModelData()
                ? String.valueOf(current.getRootIconCustomModelData())
                : "None";

        inventory.setItem(13, GuiItems.createItem(
                iconMat,
                "§eRoot Icon Custom Model Data",
                "§7Current: §f" + iconDisplay,
                "",
                "§eLeft-click §7to change",
                "§eRight-click §7to clear",
                "",
                "§7For ItemsAdder / Oraxen textures",
                "§7Set -1 to disable"
        ));

        // ----------------------------
        // Root Icon Preview (shows tab icon) - slot 15
        // ----------------------------
        Material rootIcon = current.getRootIcon() != null
                ? current.getRootIcon()
                : Material.NETHER_STAR;

        inventory.setItem(15, GuiItems.createItem(
                rootIcon,
                "§eRoot Icon",
                "§7Current: §f" + (current.getRootIcon() != null ? current.getRootIcon().name() : "NETHER_STAR"),
                "",
                "§8\u26A0 Change via web editor or YAML",
                "§8Root icon material cannot be changed",
                "§8from the in-game GUI yet."
        ));

        // ----------------------------
        // Back Button (barrier) - slot 22
        // ----------------------------
        inventory.setItem(22, GuiItems.createItem(
                Material.BARRIER,
                "§cBack"
        ));

        // ----------------------------
        // Save Button (green wool) - slot 26
        // ----------------------------
        inventory.setItem(26, GuiItems.createItem(
                Material.GREEN_WOOL,
                "§aSave & Close",
                "",
                "§7Click to save and close.",
                "§7Run §e/padv reload §7to apply."
        ));

        // Fill rest with glass panes
        ItemStack filler = GuiItems.createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Only empty slots get filler, so this loop must run after every button is placed.
        for (int i = 0; i < 27; i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * Opens the GUI for the player.
     */
    public void open() {
        UUID uuid = player.getUniqueId();
        // Records this menu's tab as the player's session, replacing any earlier one. An open menu
        // captures no chat, so a prompt left unanswered ends here.
        tabByPlayer.put(uuid, this.tab);
        inputModes.put(uuid, InputMode.NONE);
        player.openInventory(inventory);
    }

    /**
     * Handles a click event.
     *
     * @param player the player who clicked
     * @param slot the slot that was clicked
     * @param rightClick true if right-clicked
     */
    public static void handleClick(Player player, int slot, boolean rightClick) {
        // Static handler: it works from the session map, not a menu instance. Clicks without a
        // session are ignored, and slots not listed below do nothing.
        UUID uuid = player.getUniqueId();
        AdvancementTab tab = tabByPlayer.get(uuid);
        if (tab == null) return;

        switch (slot) {
            case 11 -> { // Tab Order
                if (rightClick) {
                    // Changes live only on the in-memory tab until Save is clicked. A new menu is
                    // built so the slot shows the new value.
                    tab.setTabOrder(999);
                    player.sendMessage("§aTab order reset to default (999).");
                    // Refresh the menu
                    new TabSettingsMenu(player, tab).open();
                } else {
                    // The inventory is closed so the player can type in chat. The session stays in
                    // tabByPlayer so handleChatInput can find the tab.
                    inputModes.put(uuid, InputMode.TAB_ORDER);
                    player.closeInventory();
                    player.sendMessage("§eEnter the new tab order §7(lower = appears first)§e:");
                    player.sendMessage("§7Current: §f" + tab.getTabOrder() +
                            "§7 | Type §f999§7 for default");
                }
            }
            case 13 -> { // Root Icon Custom Model Data
                if (rightClick) {
                    // -1 is the value this menu uses to mean "no custom model data".
                    tab.setRootIconCustomModelData(-1);
                    player.sendMessage("§aRoot icon custom model data cleared.");
                    new TabSettingsMenu(player, tab).open();
                } else {
                    inputModes.put(uuid, InputMode.ROOT_ICON_CUSTOM_MODEL_DATA);
                    player.closeInventory();
                    player.sendMessage("§eEnter new custom model data §7(-1 to disable)§e:");
                    player.sendMessage("§7Current: §f" + (tab.hasRootIconCustomModelData()
                            ? String.valueOf(tab.getRootIconCustomModelData())
                            : "None"));
                }
            }
            case 22 -> { // Back
                // The session is dropped before the selector opens, so unsaved changes are not
                // written.
                clearSession(uuid);
                new TabSelectorGui(player).open();
            }
            case 26 -> { // Save
                saveAndClose(player);
            }
        }
    }

    /**
     * Saves changes and closes the menu.
     */
    private static void saveAndClose(Player player) {
        UUID uuid = player.getUniqueId();
        AdvancementTab tab = tabByPlayer.get(uuid);
        if (tab == null) return;

        AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();

        // Handle vanilla tabs
        if (tab.isVanilla()) {
            // Vanilla tabs save to config.yml
            String tabKey = tab.getId().replace("vanilla_", "");
            PremiumAdvancements.getInstance().getConfig()
                    .set("vanilla-tab-order." + tabKey, tab.getTabOrder());
            PremiumAdvancements.getInstance().saveConfig();
            player.sendMessage("§aVanilla tab order saved to config.yml!");
        } else {
            // Custom tabs save to their own YAML
            manager.saveTab(tab);
            player.sendMessage("§aTab settings saved to §f" + tab.getFileName() + ".yml§a!");
        }

        player.sendMessage("§eRun §f/padv reload§e to apply changes.");
        // The session is cleared before closing, so later clicks or chat messages are ignored.
        clearSession(uuid);
        player.closeInventory();
    }

    /**
     * Handles chat input for text fields.
     *
     * @param player the player sending input
     * @param input the input message
     */
    public static void handleChatInput(Player player, String input) {
        UUID uuid = player.getUniqueId();
        AdvancementTab tab = tabByPlayer.get(uuid);
        InputMode mode = inputModes.get(uuid);

        // Chat is handled only while a session exists and a real input mode is set.
        if (tab == null || mode == null || mode == InputMode.NONE) return;

        switch (mode) {
            case TAB_ORDER -> {
                try {
                    // Input is trimmed, so " 12 " parses as 12.
                    int order = Integer.parseInt(input.trim());
                    // Negative input is stored as 0; for example, "-5" becomes 0.
                    if (order < 0) order = 0; // Clamp negatives to 0
                    tab.setTabOrder(order);
                    player.sendMessage("§aTab order set to §f" + order);
                } catch (NumberFormatException e) {
                    player.sendMessage("§cInvalid number. Please enter a positive integer.");
                }
            }
            case ROOT_ICON_CUSTOM_MODEL_DATA -> {
                try {
                    int cmd = Integer.parseInt(input.trim());
                    // Any negative value is stored unchanged and reported as disabled.
                    tab.setRootIconCustomModelData(cmd);
                    if (cmd < 0) {
                        player.sendMessage("§aRoot icon custom model data disabled.");
                    } else {
                        player.sendMessage("§aRoot icon custom model data set to §f" + cmd);
                    }
                } catch (NumberFormatException e) {
                    player.sendMessage("§cInvalid number. Enter a valid integer (-1 to disable).");
                }
            }
        }

        // Reset mode and reopen menu
        inputModes.put(uuid, InputMode.NONE);
        new TabSettingsMenu(player, tab).open();
    }

    /**
     * Checks if a player is currently awaiting chat input.
     *
     * @param uuid the player's UUID
     * @return true if awaiting input
     */
    public static boolean isAwaitingInput(UUID uuid) {
        InputMode mode = inputModes.get(uuid);
        // Awaiting input requires both a session and a mode other than NONE.
        return tabByPlayer.containsKey(uuid) && mode != null && mode != InputMode.NONE;
    }

    /**
     * Checks if a player has an active session.
     *
     * @param uuid the player's UUID
     * @return true if has active session
     */
    public static boolean hasSession(UUID uuid) {
        return tabByPlayer.containsKey(uuid);
    }

    /**
     * Gets the current input mode for a player.
     *
     * @param uuid the player's UUID
     * @return the input mode, or null if no session
     */
    public static InputMode getInputMode(UUID uuid) {
        return inputModes.get(uuid);
    }

    /**
     * Clears the session for a player.
     *
     * @param uuid the player's UUID
     */
    public static void clearSession(UUID uuid) {
        // Removes the tab and the input mode together so the two maps stay in step.
        tabByPlayer.remove(uuid);
        inputModes.remove(uuid);
    }
}
