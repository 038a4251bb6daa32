/*
 * Builds a six-row chest inventory that lists custom advancements as icons, one page at a time,
 * showing either every loaded advancement or only those of one tab. The constructor picks the
 * title and calls rebuild, which fills a 21-slot grid with the page's entries, adds page, tab and
 * create buttons, and pads the rest with glass panes. While building, it records per viewer which
 * advancement ID and tab each grid slot shows, in static maps that getAdvancementId and
 * getTabForSlot read. open only shows what was already built, so another page or tab needs a new
 * instance.
 */
package app.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import norveto.premiumAdvancements.PremiumAdvancements;

public class AdvancementGui {

    /**
     * The player this GUI is built for; their UUID keys both static slot maps.
     */
    private final Player viewer;
    /**
     * Zero-based page index, so page 0 shows list entries 0 to 20.
     */
    private final int page;
    private final Inventory inventory;
    
    /**
     * Namespace of the tab whose advancements are listed, or null to list every loaded
     * advancement.
     */
    private final String tab;
    
    /**
     * Columns 1 to 7 of rows 1 to 3 of the 6x9 chest, which leaves the border and the bottom row
     * free for buttons and filler.
     */
    private static final int[] advancementSlots = {
        10, 11, 12, 13, 14, 15, 16,
        19, 20, 21, 22, 23, 24, 25,
        28, 29, 30, 31, 32, 33, 34
    };
    
    /**
     * Derived from the array, so the page size follows any change to the grid; it is 21 here.
     */
    private static final int slotsPerPage = advancementSlots.length;
    /**
     * Kept per viewer. Each rebuild replaces the viewer's maps, so getAdvancementId and
     * getTabForSlot answer for the GUI most recently built for that viewer.
     */
    private static final Map<UUID, Map<Integer, String>> slotAdvancementIds = new HashMap<>();
    /**
     * Per viewer, maps grid slot to tab namespace; every entry of one build holds the same value,
     * which is null in the all-advancements view.
     */
    private static final Map<UUID, Map<Integer, String>> slotTabs = new HashMap<>();

    public AdvancementGui(Player viewer) {
        this(viewer, 0, null);
    }

    public AdvancementGui(Player viewer, int page) {
        this(viewer, page, null);
    }
    
    public AdvancementGui(Player viewer, int page, String tab) {
        this.viewer = viewer;
        this.page = page;
        this.tab = tab;
        
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        String title;
        
        // In tab mode the title uses the tab's colorized display name, or the raw namespace when
        // no tab with that name is loaded.
        if (tab != null) {
            AdvancementTab tabObj = PremiumAdvancements.getInstance().getAdvancementManager().getTab(tab);
            String tabName = tabObj != null ? AdvancementManager.colorize(tabObj.getDisplayName()) : tab;
            title = "\u00A78Tab: " + tabName;
        } else {
            title = lang.get("gui.main-title");
        }
        
        // A null holder means the inventory belongs to no block or entity; 54 slots give six rows,
        // which the buttons in slots 45 to 53 need.
        this.inventory = Bukkit.createInventory(null, 54,
            title
        );
        rebuild();
    }

    private void rebuild() {
        // Fresh maps replace the viewer's earlier ones before any item is placed, so slots from a
        // previous page or tab no longer resolve.
        slotAdvancementIds.put(viewer.getUniqueId(), new HashMap<>());
        slotTabs.put(viewer.getUniqueId(), new HashMap<>());
        
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        AdvancementManager mgr = PremiumAdvancements.getInstance().getAdvancementManager();
        
        List<CustomAdvancement> advancements;
        
        // Tab mode keeps the order in which the tab lists its IDs and skips IDs with no loaded
        // advancement; an unknown tab yields an empty list.
        if (tab != null) {
            AdvancementTab tabObj = mgr.getTab(tab);
            if (tabObj != null) {
                advancements = new ArrayList<>();
                for (String advId : tabObj.getAdvancementIds()) {
                    CustomAdvancement adv = mgr.getAdvancement(advId);
                    if (adv != null) {
                        advancements.add(adv);
                    }
                }
            } else {
                advancements = new ArrayList<>();
            }
        } else {
            advancements = new ArrayList<>(mgr.getAdvancements().values());
        }
        
        // For example, 45 advancements give ceil(45 / 21) = 3 pages, and an empty list gives 0.
        int totalPages = (int) Math.ceil((double) advancements.size() / slotsPerPage);
        // Page 2 of 45 entries gives start 42 and end min(63, 45) = 45, so three icons fill slots
        // 10 to 12; a page past the end leaves end below start and the loop never runs.
        int startIndex = page * slotsPerPage;
        int endIndex = Math.min(startIndex + slotsPerPage, advancements.size());
        
        int slotIndex = 0;
        for (int i = startIndex; i < endIndex; i++) {
            CustomAdvancement adv = advancements.get(i);
            // slotIndex stays below 21 because end minus start is at most slotsPerPage.
            int guiSlot = advancementSlots[slotIndex];
            // Lore is the description, a blank line, ID and trigger, then optional lines only for
            // criteria that are set, then the click hints.
            List<String> lore = new ArrayList<>();
            lore.add("\u00A77" + AdvancementManager.colorize(adv.getDescription()));
            lore.add("");
            lore.add(lang.format("gui.advancement-lore.id", "{id}", adv.getId()));
            lore.add(lang.format("gui.advancement-lore.trigger", "{trigger}", adv.getTrigger()));
            if (adv.hasBlocks()) {
                // Block and item criteria are shown as their enum names joined by commas.
                lore.add(lang.format("gui.advancement-lore.block", "{block}", String.join(", ", adv.getBlocks().stream().map(Enum::name).toList())));
            }
            if (adv.hasItems()) {
                lore.add(lang.format("gui.advancement-lore.item", "{item}", String.join(", ", adv.getItems().stream().map(Enum::name).toList())));
                // This model-data line is only checked inside the items branch, as a criterion on
                // the required item rather than on the icon.
                if (adv.hasItemCustomModelData()) {
                    lore.add(lang.format("gui.advancement-lore.custom-model-data", "{cmd}", String.valueOf(adv.getItemCustomModelData())));
                }
            }
            if (adv.hasEntities()) {
                lore.add(lang.format("gui.advancement-lore.entity", "{entity}", String.join(", ", adv.getEntities())));
            }
            if (adv.getProfession() != null) {
                lore.add(lang.format("gui.advancement-lore.profession", "{profession}", adv.getProfession()));
            }
            if (adv.getEnchantment() != null) {
                lore.add(lang.format("gui.advancement-lore.enchantment", "{enchant}", adv.getEnchantment()));
            }
            if (adv.getMinimumLevel() > 0) {
                lore.add(lang.format("gui.advancement-lore.minimum-level", "{level}", String.valueOf(adv.getMinimumLevel())));
            }
            if (adv.getPotionEffect() != null) {
                lore.add(lang.format("gui.advancement-lore.potion-effect", "{effect}", adv.getPotionEffect()));
            }
            if (adv.getAmplifier() > 0) {
                lore.add(lang.format("gui.advancement-lore.amplifier", "{level}", String.valueOf(adv.getAmplifier())));
            }
            if (adv.hasBedColor()) {
                lore.add(lang.format("gui.advancement-lore.bed-color", "{color}", adv.getBedColor()));
            }
            if (adv.getAmount() > 1) {
                lore.add(lang.format("gui.advancement-lore.amount", "{amount}", String.valueOf(adv.getAmount())));
            }
            if (adv.hasRewards()) {
                lore.add(lang.get("gui.advancement-lore.has-rewards"));
            }
            if (adv.hasRequirements()) {
                lore.add(lang.format("gui.advancement-lore.requires", "{requires}", String.join(", ", adv.getRequirements())));
            }
            if (adv.hasConnectionTarget()) {
                // Unlike the other lines, the connection label is hard-coded rather than read from
                // the language file.
                lore.add("\u00A77[Connection] \u00A7f" + adv.getConnectionTarget());
            }
            if (adv.hasPermission()) {
                lore.add(lang.format("gui.advancement-lore.permission-required", "{permission}", adv.getPermission()));
            }
            if (adv.hasWorlds()) {
                lore.add(lang.format("gui.advancement-lore.worlds-restricted", "{worlds}", String.join(", ", adv.getWorlds())));
            }
            lore.add("");
            lore.add(lang.get("gui.advancement-lore.left-click"));
            lore.add(lang.get("gui.advancement-lore.right-click"));
            
            ItemStack item = new ItemStack(adv.getIcon());
            ItemMeta meta = item.getItemMeta();
            // getItemMeta can return null, for example for air, in which case the icon is placed
            // without name or lore.
            if (meta != null) {
                meta.setDisplayName("\u00A76" + AdvancementManager.colorize(adv.getTitle()));
                meta.setLore(lore);
                if (adv.hasCustomModelData()) {
                    meta.setCustomModelData(adv.getCustomModelData());
                }
                item.setItemMeta(meta);
            }
            
            inventory.setItem(guiSlot, item);
            // Recording the slot here is what lets a later click on this icon be resolved back to
            // the advancement ID.
            slotAdvancementIds.get(viewer.getUniqueId()).put(guiSlot, adv.getId());
            slotTabs.get(viewer.getUniqueId()).put(guiSlot, tab);
            slotIndex++;
        }
        
        // With page 1, the arrow reads current page 2 of the total and offers page 1, since page
        // is zero-based.
        if (page > 0) {
            inventory.setItem(45, GuiItems.createItem(
                Material.FEATHER,
                lang.get("gui.previous-page"),
                lang.format("gui.current-page", "{current}", String.valueOf(page + 1), "{total}", String.valueOf(totalPages)),
                "",
                lang.format("gui.goto-page", "{page}", String.valueOf(page))
            ));
        }
        
        // When there are no advancements, totalPages is 0 and 0 < -1 is false, so no next arrow
        // appears.
        if (page < totalPages - 1) {
            inventory.setItem(53, GuiItems.createItem(
                Material.FEATHER,
                lang.get("gui.next-page"),
                lang.format("gui.current-page", "{current}", String.valueOf(page + 1), "{total}", String.valueOf(totalPages)),
                "",
                lang.format("gui.goto-page", "{page}", String.valueOf(page + 2))
            ));
        }
        
        // The tab button only makes sense when more than one tab exists
        if (PremiumAdvancements.getInstance().getAdvancementManager().getTabCount() > 1) {
            // Inside a tab the button leads back to the tab list; in the all-advancements view its
            // label is hard-coded.
            String tabText = tab != null ? lang.get("gui.back-to-tabs") : "\u00A7e\u2261 Tabs";
            inventory.setItem(48, GuiItems.createItem(
                Material.COMPASS,
                tabText
            ));
        }
        
        List<String> createLore = new ArrayList<>();
        // The configured lore may hold several lines separated by newlines, each becoming its own
        // lore line.
        String[] lines = lang.get("gui.create-lore").split("\n");
        for (String line : lines) {
            createLore.add(line);
        }
        
        AdvancementTab currentTab = tab != null ? mgr.getTab(tab) : null;
        // False both in the all-advancements view and when the named tab is not loaded, so those
        // cases get the create button.
        boolean isVanillaTab = currentTab != null && currentTab.isVanilla();
        
        // Vanilla tabs get a read-only barrier in slot 49 instead of the create button.
        if (isVanillaTab) {
            inventory.setItem(49, GuiItems.createItem(
                Material.BARRIER,
                "\u00A7cVanilla Tab \u00A78(read-only)",
                "\u00A77Advancements in vanilla tabs",
                "\u00A77cannot be created or edited.",
                "",
                "\u00A77Use the web editor or",
                "\u00A77custom tabs for custom advancements."
            ));
        } else {
            inventory.setItem(49, GuiItems.createItem(
                Material.EMERALD_BLOCK,
                lang.get("gui.create-button"),
                createLore.toArray(new String[0])
            ));
        }
        
        // Fill every free slot outside the advancement grid with glass panes
        ItemStack filler = GuiItems.createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // Only null slots are filled, so buttons placed above survive; grid slots left empty on a
        // short page stay empty because they are skipped.
        for (int i = 0; i < 54; i++) {
            boolean isAdvSlot = false;
            for (int advSlot : advancementSlots) {
                if (i == advSlot) {
                    isAdvSlot = true;
                    break;
                }
            }
            if (!isAdvSlot && i != 49 && inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        viewer.openInventory(inventory);
    }

    /**
     * Returns null for a viewer with no build, or for any slot that held no advancement; Map.of()
     * serves as an empty default without adding an entry.
     */
    public static String getAdvancementId(UUID viewer, int slot) {
        return slotAdvancementIds.getOrDefault(viewer, Map.of()).get(slot);
    }
    
    /**
     * A null result also occurs for every slot in the all-advancements view, so null alone does
     * not tell that case from an unmapped slot.
     */
    public static String getTabForSlot(UUID viewer, int slot) {
        return slotTabs.getOrDefault(viewer, Map.of()).get(slot);
    }
    
    public int getPage() {
        return page;
    }
    
    public String getTab() {
        return tab;
    }
}
