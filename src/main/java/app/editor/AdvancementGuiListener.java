/*
 * Routes clicks and closes for the editor's chest menus. It recognizes each menu only by its view
 * title and cancels every click in those menus. The home and tab pages, the tab selector and the
 * stats pages are handled here, using per-player page numbers and a selected tab kept in static
 * maps keyed by UUID. The creation, edit, delete-confirm and tab-settings menus get the slot and
 * click flags passed to their own static handlers. On close, if no chat input is pending, a task
 * two ticks later checks whether the player has no container open and only then clears the paging
 * state and the editor, creation and tab-settings sessions.
 */
package app.editor;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

import norveto.premiumAdvancements.PremiumAdvancements;

public class AdvancementGuiListener implements Listener {

    /**
     * Page index of the home or tab listing per player, absent meaning page 0; reset when a tab is
     * picked, on quit through removePage and in the delayed close cleanup.
     */
    private static final Map<UUID, Integer> pages = new HashMap<>();
    /**
     * Page index of the stats menu per viewer, kept apart from the listing pages.
     */
    private static final Map<UUID, Integer> statsPages = new HashMap<>();
    /**
     * Tab id whose advancements the listing shows; absent or ignored on the home title means all
     * advancements.
     */
    private static final Map<UUID, String> selectedTabs = new HashMap<>();

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Clicks by non-player entities are ignored.
        if (!(e.getWhoClicked() instanceof Player p)) return;
        String title = e.getView().getTitle();

        // The same title list is repeated in onClose, so a new menu title must be added to both,
        // or its clicks go uncancelled and its close does no cleanup.
        boolean relevant = title.equals("§8Premium Advancements")
                || title.equals("§8Create Advancement")
                || title.startsWith("§8Edit: ")
                || title.equals("§cConfirm Delete")
                || title.startsWith("§8Stats: ")
                || title.equals("§8Select Tab")
                || title.startsWith("§8Tab: ")
                || title.startsWith("§8Tab Settings: ");
        if (!relevant) return;

        // Cancelled before the slot check, so clicks in the player's own inventory below one of
        // these menus are blocked too and then ignored.
        e.setCancelled(true);
        int slot = e.getRawSlot();
        // Raw slots at or past the top inventory's size belong to the player's inventory; in a
        // 54-slot menu, raw slot 54 and up are skipped.
        if (slot >= e.getView().getTopInventory().getSize()) return;

        // SHIFT_RIGHT sets both rightClick and shiftClick.
        boolean rightClick = e.getClick() == ClickType.RIGHT || e.getClick() == ClickType.SHIFT_RIGHT;
        boolean shiftClick = e.getClick() == ClickType.SHIFT_LEFT || e.getClick() == ClickType.SHIFT_RIGHT;
        boolean middleClick = e.getClick() == ClickType.MIDDLE;

        if (title.equals("§8Select Tab")) {
            UUID uuid = p.getUniqueId();
            // The slot is mapped to a tab id recorded by TabSelectorGui for this player; null
            // means the slot holds no tab and the click does nothing.
            String tabId = TabSelectorGui.getTabIdForSlot(uuid, slot);
            if (tabId != null) {
                // Right-click opens settings for any tab, vanilla included, while left-click on a
                // vanilla tab is refused below.
                if (rightClick) {
                    // Right-click opens tab settings / move ordering
                    AdvancementTab tab = PremiumAdvancements.getInstance().getAdvancementManager().getTab(tabId);
                    if (tab != null) {
                        new TabSettingsMenu(p, tab).open();
                    }
                } else {
                    AdvancementTab tab = PremiumAdvancements.getInstance().getAdvancementManager().getTab(tabId);
                    if (tab != null && tab.isVanilla()) {
                        p.sendMessage("§cVanilla tabs are read-only. §7Right-click to change tab order.");
                    } else {
                        selectedTabs.put(uuid, tabId);
                        // The old page is dropped so the new tab starts on page 0, matching the 0
                        // passed to the menu.
                        pages.remove(uuid);
                        new AdvancementGui(p, 0, tabId).open();
                    }
                }
            }
            return;
        }

        if (title.equals("§8Premium Advancements") || title.startsWith("§8Tab: ")) {
            UUID uuid = p.getUniqueId();
            int page = pages.getOrDefault(uuid, 0);
            String selectedTab = selectedTabs.get(uuid);

            // Reset selectedTab if we're on the main home page
            if (title.equals("§8Premium Advancements")) {
                // On the home title the stored tab id is ignored for paging and creation, but it
                // stays in the map.
                selectedTab = null;
            }

            // Slot 45 goes back one page and does nothing on page 0.
            if (slot == 45) {
                if (page > 0) {
                    page--;
                    pages.put(uuid, page);
                    new AdvancementGui(p, page, selectedTab).open();
                }
                return;
            }
            if (slot == 53) {
                AdvancementManager m = PremiumAdvancements.getInstance().getAdvancementManager();
                int totalItems;
                if (selectedTab != null) {
                    AdvancementTab tab = m.getTab(selectedTab);
                    // An unknown tab counts as zero items, which disables the next page.
                    totalItems = tab != null ? tab.getAdvancementCount() : 0;
                } else {
                    totalItems = m.getAdvancements().size();
                }
                // Listings hold 21 items per page: 45 items give ceil(2.14) - 1 = 2, 21 items give
                // 0, and 0 items give -1, so next never advances.
                int maxPage = (int) Math.ceil(totalItems / 21.0) - 1;
                if (page < maxPage) {
                    page++;
                    pages.put(uuid, page);
                    new AdvancementGui(p, page, selectedTab).open();
                }
                return;
            }
            if (slot == 48) {
                // The selector only opens when more than one tab exists; the selected tab is
                // cleared first so the listing starts unfiltered.
                if (PremiumAdvancements.getInstance().getAdvancementManager().getTabCount() > 1) {
                    selectedTabs.remove(uuid);
                    new TabSelectorGui(p).open();
                }
                return;
            }
            // Slot 49: create new advancement
            if (slot == 49) {
                // Check if the selected tab is vanilla — can't create advancements there
                AdvancementManager m = PremiumAdvancements.getInstance().getAdvancementManager();
                // Only a vanilla tab blocks creation; the home page and an unknown tab id open the
                // creation menu.
                if (selectedTab != null) {
                    AdvancementTab tab = m.getTab(selectedTab);
                    if (tab != null && tab.isVanilla()) {
                        p.sendMessage("§cCannot create advancements in a vanilla tab.");
                        return;
                    }
                }
                new CreationMenu(p).open();
                return;
            }
            // Click on existing advancement
            String advKey = AdvancementGui.getAdvancementId(uuid, slot);
            if (advKey != null) {
                CustomAdvancement adv = PremiumAdvancements.getInstance().getAdvancementManager().getAdvancement(advKey);
                if (adv != null) {
                    if (rightClick) {
                        new DeleteConfirmGui(p, adv).open();
                    } else {
                        new AdvancementEditor(p, adv).openEditor();
                    }
                }
            }
            return;
        }

        if (title.startsWith("§8Stats: ")) {
            UUID uuid = p.getUniqueId();
            int page = statsPages.getOrDefault(uuid, 0);
            if (slot == 45) {
                if (page > 0) {
                    page--;
                    statsPages.put(uuid, page);
                    // The viewed player's name is the title after the prefix; if no online player
                    // has that exact name, no menu opens.
                    Player target = Bukkit.getPlayerExact(title.substring("§8Stats: ".length()));
                    if (target != null) new StatsGui(p, target, page).open();
                }
                return;
            }
            if (slot == 53) {
                // Stats paging always counts every advancement, 21 per page, with no tab filter.
                int maxPage = (int) Math.ceil(PremiumAdvancements.getInstance().getAdvancementManager().getAdvancements().size() / 21.0) - 1;
                if (page < maxPage) {
                    page++;
                    statsPages.put(uuid, page);
                    Player target = Bukkit.getPlayerExact(title.substring("§8Stats: ".length()));
                    if (target != null) new StatsGui(p, target, page).open();
                }
            }
            return;
        }

        if (title.equals("§8Create Advancement")) {
            // These menus interpret the slot and click flags themselves.
            CreationMenu.handleClick(p, slot, rightClick, shiftClick);
            return;
        }

        if (title.startsWith("§8Edit: ")) {
            AdvancementEditor.handleClick(p, slot, rightClick, shiftClick, middleClick);
            return;
        }

        if (title.equals("§cConfirm Delete")) {
            DeleteConfirmGui.handleClick(p, slot);
            return;
        }

        if (title.startsWith("§8Tab Settings: ")) {
            TabSettingsMenu.handleClick(p, slot, rightClick);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        // Non-player viewers are ignored.
        if (!(e.getPlayer() instanceof Player p)) return;
        String title = e.getView().getTitle();
        UUID uuid = p.getUniqueId();

        // && binds tighter than ||, so each editor counts only when it is in session and has an
        // input mode set; closing a menu to type chat input must keep every session, including a
        // pending delete.
        boolean awaitingInput = CreationMenu.isEditing(uuid) && CreationMenu.getInputMode(uuid) != null
                || AdvancementEditor.isEditing(uuid) && AdvancementEditor.getInputMode(uuid) != null
                || TabSettingsMenu.isAwaitingInput(uuid);
        if (awaitingInput) return;

        if (title.equals("§cConfirm Delete")) {
            // A pending delete is dropped whenever the confirm menu closes without chat input
            // pending.
            DeleteConfirmGui.clearPending(uuid);
        }

        boolean relevant = title.equals("§8Premium Advancements")
                || title.equals("§8Create Advancement")
                || title.startsWith("§8Edit: ")
                || title.equals("§cConfirm Delete")
                || title.startsWith("§8Stats: ")
                || title.equals("§8Select Tab")
                || title.startsWith("§8Tab: ")
                || title.startsWith("§8Tab Settings: ");
        if (relevant) {
            // Checked 2 ticks later so a menu closed only because another one opened sees that new
            // inventory; CRAFTING as the top inventory means the player has no container open.
            Bukkit.getScheduler().runTaskLater(PremiumAdvancements.getInstance(), () -> {
                Inventory top = p.getOpenInventory().getTopInventory();
                if (top.getType() == InventoryType.CRAFTING) {
                    // Re-checks input state and also the world prompts in ChatInputListener, which
                    // the first check leaves out, so a prompt started during the delay keeps the
                    // sessions.
                    boolean stillWaiting = CreationMenu.isEditing(uuid) && CreationMenu.getInputMode(uuid) != null
                            || AdvancementEditor.isEditing(uuid) && AdvancementEditor.getInputMode(uuid) != null
                            || TabSettingsMenu.isAwaitingInput(uuid) || ChatInputListener.worldInputs.containsKey(uuid) || ChatInputListener.editorWorldInputs.containsKey(uuid);
                    if (!stillWaiting) {
                        pages.remove(uuid);
                        statsPages.remove(uuid);
                        selectedTabs.remove(uuid);
                        AdvancementEditor.clearSession(uuid);
                        CreationMenu.discard(uuid);
                        TabSettingsMenu.clearSession(uuid);
                    }
                }
            }, 2L);
        }
    }

    /**
     * Returns 0 for a player with no stored page.
     */
    public static int getPage(UUID uuid) {
        return pages.getOrDefault(uuid, 0);
    }

    /**
     * Stores the stats page that the next/previous clicks step from.
     */
    public static void setStatsPage(UUID uuid, int page) {
        statsPages.put(uuid, page);
    }

    public static int getStatsPage(UUID uuid) {
        return statsPages.getOrDefault(uuid, 0);
    }

    /**
     * Clears only the listing page; the stats page and selected tab stay.
     */
    public static void removePage(UUID uuid) {
        pages.remove(uuid);
    }

    /**
     * Clears the listing page and selected tab but not the stats page.
     */
    public static void clearPlayer(UUID uuid) {
        pages.remove(uuid);
        selectedTabs.remove(uuid);
    }

    public static String getSelectedTab(UUID uuid) {
        return selectedTabs.get(uuid);
    }

    public static void setSelectedTab(UUID uuid, String tabId) {
        selectedTabs.put(uuid, tabId);
    }
}
