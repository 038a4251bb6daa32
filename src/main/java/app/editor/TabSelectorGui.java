/*
 * Builds a six-row menu of advancement tabs sorted by their order value, one icon per tab in a
 * 21-slot grid, with a help book in slot 49 and glass filler elsewhere. populate records per
 * viewer which tab namespace each grid slot holds, and getTabIdForSlot reads that map so a clicked
 * slot can be turned back into a tab. There is no paging, so tabs beyond the 21st in sort order
 * are not shown.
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

public class TabSelectorGui {

    private final Player viewer;
    private final Inventory inventory;
    
    /**
     * Columns 1 to 7 of rows 1 to 3, filled in this order.
     */
    private static final int[] tabSlots = {
        10, 11, 12, 13, 14, 15, 16,
        19, 20, 21, 22, 23, 24, 25,
        28, 29, 30, 31, 32, 33, 34
    };
    
    /**
     * Kept per viewer. populate replaces the viewer's map, so lookups reflect the selector most
     * recently built for that viewer. Keys are GUI slots and values are tab namespaces.
     */
    private static final Map<UUID, Map<Integer, String>> slotTabIds = new HashMap<>();

    public TabSelectorGui(Player viewer) {
        this.viewer = viewer;
        
        this.inventory = Bukkit.createInventory(null, 54, "\u00A78Select Tab");
        populate();
    }

    private void populate() {
        // The fresh map is put in place before the loop and the filler pass, both of which read
        // it.
        slotTabIds.put(viewer.getUniqueId(), new HashMap<>());
        AdvancementManager mgr = PremiumAdvancements.getInstance().getAdvancementManager();
        
        List<AdvancementTab> tabs = new ArrayList<>(mgr.getTabs().values());
        // Ascending by order; Integer.compare does not overflow the way subtracting the values
        // could, and List.sort is stable, so tabs with equal order keep the map's iteration order.
        tabs.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        
        int slotIndex = 0;
        for (AdvancementTab tab : tabs) {
            // At most 21 tabs get a slot; later ones are skipped.
            if (slotIndex >= tabSlots.length) break;
            
            int guiSlot = tabSlots[slotIndex];
            // Missing values fall back: a null icon becomes a nether star, a null display name
            // becomes the namespace, and a null description becomes an empty line.
            ItemStack icon = new ItemStack(tab.getIcon() != null ? tab.getIcon() : Material.NETHER_STAR);
            ItemMeta meta = icon.getItemMeta();
            if (meta != null) {
                String displayName = tab.getDisplayName() != null ? tab.getDisplayName() : tab.getNamespace();
                meta.setDisplayName((tab.isVanilla() ? "\u00A77" : "\u00A76") + AdvancementManager.colorize(displayName));
                
                List<String> lore = new ArrayList<>();
                String description = tab.getDescription() != null ? tab.getDescription() : "";
                lore.add("\u00A77" + AdvancementManager.colorize(description));
                lore.add("");
                lore.add("\u00A77Namespace: \u00A7e" + tab.getNamespace());
                lore.add("\u00A77Advancements: \u00A7f" + tab.getAdvancementCount());
                
                // Vanilla tabs get read-only lore and a different name colour; custom tabs show
                // their background path, with a default path shown when none is set.
                if (tab.isVanilla()) {
                    lore.add("");
                    lore.add("\u00A78\u26A0 Vanilla tab (read-only)");
                    lore.add("\u00A78Right-click to change tab order");
                } else {
                    lore.add("\u00A77Background: \u00A77" + (tab.getBackground() != null ? tab.getBackground() : "textures/block/stone.png"));
                    lore.add("");
                    lore.add("\u00A7eLeft-click to open");
                    lore.add("\u00A7eRight-click for tab settings");
                }
                
                meta.setLore(lore);
                icon.setItemMeta(meta);
            }
            
            // This mapping is what click handling reads through getTabIdForSlot to find the tab
            // behind a slot.
            slotTabIds.get(viewer.getUniqueId()).put(guiSlot, tab.getNamespace());
            inventory.setItem(guiSlot, icon);
            slotIndex++;
        }
        
        inventory.setItem(49, GuiItems.createItem(
            Material.BOOK,
            "\u00A7e\u2139 How to manage tabs",
            "\u00A77To create, edit or delete tabs:",
            "\u00A78\u00BB \u00A7bUse the web editor: \u00A7f/padv editor",
            "\u00A78\u00BB \u00A7bEdit files directly in:",
            "\u00A7f  plugins/PremiumAdvancements/Advancements/",
            "",
            "\u00A77For full documentation:",
            "\u00A7e/padv wiki",
            "",
            "\u00A7eRight-click a tab \u00A77to edit tab settings"
        ));
        
        ItemStack filler = GuiItems.createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 54; i++) {
            // Grid slots not taken by a tab are absent from the map, so unlike the advancement
            // list they receive filler; only mapped slots and slot 49 are kept.
            if (!slotTabIds.get(viewer.getUniqueId()).containsKey(i) && i != 49 && inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        viewer.openInventory(inventory);
    }

    public static String getTabIdForSlot(UUID viewer, int slot) {
        // Returns null for a viewer with no selector built, or for any slot without a tab.
        return slotTabIds.getOrDefault(viewer, Map.of()).get(slot);
    }
}
