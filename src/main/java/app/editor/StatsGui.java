/*
 * Builds a six-row inventory that shows one target player's advancement progress to a viewer, who
 * may be another player. populate keeps only advancements that isVisibleTo allows for the target,
 * then places a head with the completed count and percentage in slot 4, the latest visible
 * completion in slot 0, and a paged 21-slot grid. Each grid entry is either a locked barrier with
 * the title hidden when requirements are still missing, or the icon with a progress bar and a
 * completion time or percentage. Completion times come from ProgressData and partial progress from
 * the manager's ProgressCounter. open records the page with AdvancementGuiListener before showing
 * the inventory.
 */
package app.editor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

import norveto.premiumAdvancements.PremiumAdvancements;

public class StatsGui {

    /**
     * The player who sees the inventory and whose UUID the page is stored under.
     */
    private final Player viewer;
    /**
     * The player whose completions and progress are shown.
     */
    private final Player target;
    private final Inventory inventory;
    private final int page;

    
    /**
     * Columns 1 to 7 of rows 1 to 3, leaving slots 0 and 4 for the header and slots 45 and 53 for
     * page arrows.
     */
    private static final int[] advancementSlots = {
        10, 11, 12, 13, 14, 15, 16,
        19, 20, 21, 22, 23, 24, 25,
        28, 29, 30, 31, 32, 33, 34
    };
    
    /**
     * Hard-coded to the length of advancementSlots; the two must change together or the grid index
     * would run past the array.
     */
    private static final int slotsPerPage = 21;

    public StatsGui(Player viewer, Player target) {
        this(viewer, target, 0);
    }
    
    public StatsGui(Player viewer, Player target, int page) {
        this.viewer = viewer;
        this.target = target;
        this.page = page;
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        this.inventory = Bukkit.createInventory(null, 54,
                lang.format("gui.stats-title", "{player}", target.getName())
        );
        populate();
    }

    // Hidden advancements stay invisible until their requirements are completed
    private boolean isVisibleTo(Player player, CustomAdvancement advancement) {
        ProgressData progress = PremiumAdvancements.getInstance().getProgressData();
        
        // A completed advancement is always shown, whatever its requirements or hidden flag.
        if (progress.hasCompleted(player.getUniqueId(), advancement.getId())) {
            return true;
        }

        if (!advancement.hasRequirements()) {
            return true;
        }

        // At the first unmet requirement the result depends only on the hidden flag; for example,
        // a hidden advancement needing A and B, with only A done, is not shown.
        for (String reqId : advancement.getRequirements()) {
            if (!progress.hasCompleted(player.getUniqueId(), reqId)) {
                return !advancement.isHidden();
            }
        }
        
        return true;
    }
    
    /**
     * Unlike isVisibleTo, this ignores the hidden flag and the advancement's own completion, and
     * returns true at the first requirement the player has not completed.
     */
    private boolean hasMissingRequirements(Player player, CustomAdvancement advancement) {
        if (!advancement.hasRequirements()) {
            return false;
        }
        
        ProgressData progress = PremiumAdvancements.getInstance().getProgressData();
        for (String reqId : advancement.getRequirements()) {
            if (!progress.hasCompleted(player.getUniqueId(), reqId)) {
                return true;
            }
        }
        return false;
    }

    private void populate() {
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        AdvancementManager mgr = PremiumAdvancements.getInstance().getAdvancementManager();
        ProgressData progress = PremiumAdvancements.getInstance().getProgressData();
        ProgressCounter counter = mgr.getProgressCounter();
        UUID uuid = target.getUniqueId();

        Map<String, CustomAdvancement> allAdvs = mgr.getAdvancements();
        // Keyed by advancement ID; the values are used below as epoch milliseconds for Date.
        Map<String, Long> completedAdvs = progress.getCompletions(uuid);
        
        List<CustomAdvancement> visibleAdvs = new ArrayList<>();
        for (CustomAdvancement adv : allAdvs.values()) {
            if (isVisibleTo(target, adv)) {
                visibleAdvs.add(adv);
            }
        }
        
        int visibleTotal = visibleAdvs.size();
        int visibleCompleted = 0;
        // Completed advancements always pass isVisibleTo, so this counts the completions whose
        // advancement is still loaded; a completion for an advancement no longer loaded is not
        // counted.
        for (String completedId : completedAdvs.keySet()) {
            CustomAdvancement adv = allAdvs.get(completedId);
            if (adv != null && isVisibleTo(target, adv)) {
                visibleCompleted++;
            }
        }

        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
        if (skullMeta != null) {
            skullMeta.setDisplayName(lang.format("stats.title", "{player}", target.getName()));
            // Ties the head to the target player, so it represents them rather than a generic
            // head.
            skullMeta.setOwningPlayer(target);
            List<String> headLore = new ArrayList<>();
            headLore.add(lang.format("stats.completed",
                    "{count}", String.valueOf(visibleCompleted),
                    "{total}", String.valueOf(visibleTotal)));
            // For example, 7 of 21 gives round(33.3) = 33; with no visible advancements the guard
            // yields 0 instead of dividing by zero.
            int percentage = visibleTotal > 0 ? (int) Math.round(visibleCompleted * 100.0 / visibleTotal) : 0;
            headLore.add(lang.format("stats.percent", "{percent}", String.valueOf(percentage)));
            skullMeta.setLore(headLore);
            head.setItemMeta(skullMeta);
        }
        inventory.setItem(4, head);

        if (!completedAdvs.isEmpty()) {
            // SimpleDateFormat formats in the JVM's default time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            CustomAdvancement recentAdv = null;
            long mostRecentTime = 0;
            
            for (Map.Entry<String, Long> entry : completedAdvs.entrySet()) {
                CustomAdvancement adv = mgr.getAdvancement(entry.getKey());
                // Keeps the loaded, visible completion with the largest timestamp, and the first
                // one found on a tie; a timestamp of 0 or less is never chosen, so slot 0 then
                // stays empty, as the filler loop also skips it.
                if (adv != null && isVisibleTo(target, adv) && entry.getValue() > mostRecentTime) {
                    mostRecentTime = entry.getValue();
                    recentAdv = adv;
                }
            }
            
            if (recentAdv != null) {
                String dateStr = dateFormat.format(new Date(mostRecentTime));
                
                List<String> recentLore = new ArrayList<>();
                recentLore.add(lang.format("stats.recent-time", 
                        "{time}", dateStr));
                
                // For multi-step advancements the completed one is shown at its full amount, so
                // both placeholders receive getAmount.
                if (recentAdv.getAmount() > 1) {
                    recentLore.add(lang.format("stats.recent-progress",
                            "{progress}", String.valueOf(recentAdv.getAmount()),
                            "{required}", String.valueOf(recentAdv.getAmount())));
                }
                
                ItemStack recentItem = new ItemStack(recentAdv.getIcon());
                ItemMeta recentMeta = recentItem.getItemMeta();
                if (recentMeta != null) {
                    recentMeta.setDisplayName("\u00A76" + AdvancementManager.colorize(recentAdv.getTitle()));
                    recentMeta.setLore(recentLore);
                    recentItem.setItemMeta(recentMeta);
                }
                inventory.setItem(0, recentItem);
            }
        } else {
            inventory.setItem(0, GuiItems.createItem(
                    Material.BARRIER,
                    lang.get("stats.no-completions"),
                    lang.get("stats.no-completions-lore")
            ));
        }

        // Same paging as the list GUI: 30 visible advancements give 2 pages, and page 1 shows
        // entries 21 to 29 in slots 10 to 16, 19 and 20.
        int totalPages = (int) Math.ceil(visibleAdvs.size() / (double) slotsPerPage);
        int startIndex = page * slotsPerPage;
        int endIndex = Math.min(startIndex + slotsPerPage, visibleAdvs.size());
        
        int slotIndex = 0;
        for (int i = startIndex; i < endIndex; i++) {
            CustomAdvancement adv = visibleAdvs.get(i);
            int guiSlot = advancementSlots[slotIndex];
            
            boolean isCompleted = completedAdvs.containsKey(adv.getId());
            // Only uncompleted advancements can be locked; a completed one is shown normally even
            // if a requirement is no longer met.
            boolean hasMissingReqs = !isCompleted && hasMissingRequirements(target, adv);
            
            int current = counter.getProgress(target, adv.getId());
            int required = adv.getAmount();
            // Progress is capped at the required amount, for example 7 of 5 shows as 5 and 100
            // percent; a required amount of 0 gives 0 percent.
            int progressCurrent = Math.min(current, required);
            int percentage = required > 0 ? (int) Math.round(progressCurrent * 100.0 / required) : 0;
            
            ItemStack item;
            
            if (hasMissingReqs) {
                item = new ItemStack(Material.BARRIER);
                ItemMeta lockedMeta = item.getItemMeta();
                if (lockedMeta != null) {
                    // The title is replaced with question marks, while the lore still lists the
                    // required advancement IDs.
                    lockedMeta.setDisplayName(lang.format("stats.locked-title",
                            "{title}", "???"));
                    List<String> lockedLore = new ArrayList<>();
                    lockedLore.add(lang.get("stats.locked-description"));
                    lockedLore.add("");
                    lockedLore.add(lang.format("gui.advancement-lore.requires",
                            "{requires}", String.join(", ", adv.getRequirements())));
                    lockedMeta.setLore(lockedLore);
                    item.setItemMeta(lockedMeta);
                }
            } else {
                List<String> advLore = new ArrayList<>();
                advLore.add("\u00A77" + AdvancementManager.colorize(adv.getDescription()));
                advLore.add("");
                advLore.add(lang.format("stats.adv-progress",
                        "{current}", String.valueOf(isCompleted ? required : progressCurrent),
                        "{required}", String.valueOf(required)));
                advLore.add(progressBar(isCompleted ? required : progressCurrent, required, 20));
                advLore.add("");
                
                if (isCompleted && completedAdvs.containsKey(adv.getId())) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String completedDate = dateFormat.format(new Date(completedAdvs.get(adv.getId())));
                    advLore.add(lang.format("stats.completed-at",
                            "{time}", completedDate));
                } else {
                    advLore.add(lang.format("stats.progress-percent", 
                            "{percent}", String.valueOf(percentage)));
                }
                
                item = new ItemStack(adv.getIcon());
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    // Completion selects a different title colour prefix than advancements still
                    // in progress.
                    meta.setDisplayName((isCompleted ? "\u00A7a" : "\u00A7e") + AdvancementManager.colorize(adv.getTitle()));
                    meta.setLore(advLore);
                    item.setItemMeta(meta);
                }
            }
            
            inventory.setItem(guiSlot, item);
            slotIndex++;
        }

        boolean hasPrevPage = page > 0;
        // With no visible advancements totalPages is 0, so there is no next arrow.
        boolean hasNextPage = page < totalPages - 1;
        
        if (hasPrevPage) {
            inventory.setItem(45, GuiItems.createItem(
                Material.FEATHER,
                lang.get("gui.previous-page"),
                lang.format("gui.current-page", "{current}", String.valueOf(page + 1), "{total}", String.valueOf(totalPages)),
                "",
                lang.format("gui.goto-page", "{page}", String.valueOf(page))
            ));
        }
        
        if (hasNextPage) {
            inventory.setItem(53, GuiItems.createItem(
                Material.FEATHER,
                lang.get("gui.next-page"),
                lang.format("gui.current-page", "{current}", String.valueOf(page + 1), "{total}", String.valueOf(totalPages)),
                "",
                lang.format("gui.goto-page", "{page}", String.valueOf(page + 2))
            ));
        }

        // Fill every slot not used by the header, grid or navigation buttons
        ItemStack filler = GuiItems.createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 54; i++) {
            boolean isMapped = false;
            if (i == 4 || i == 0) {
                isMapped = true;
            }
            for (int advSlot : advancementSlots) {
                if (i == advSlot) {
                    isMapped = true;
                    break;
                }
            }
            // The arrow slots count as used only when their arrow was placed, so otherwise they
            // receive filler.
            if (i == 45 && hasPrevPage) isMapped = true;
            if (i == 53 && hasNextPage) isMapped = true;
            if (!isMapped && inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    /**
     * filled = round(current * length / max), clamped to 0..length; for example 3 of 8 with length
     * 20 gives round(7.5) = 8 filled and 12 empty cells; max of 0 or less gives an all-empty bar.
     */
    private String progressBar(int current, int max, int length) {
        if (max <= 0) return "\u00A77[" + "\u00A78-".repeat(length) + "\u00A77]";
        int filled = (int) Math.round(((double) (current * length)) / max);
        if (filled > length) filled = length;
        if (filled < 0) filled = 0;

        // The filled cells use one colour once current reaches max and another while it is below.
        String filledColor = current >= max ? "\u00A7a" : "\u00A7e";
        return "\u00A77[" + filledColor + "\u25A0".repeat(filled) + "\u00A78\u25A0".repeat(length - filled) + "\u00A77]";
    }

    public void open() {
        // The page is stored for the viewer before the inventory is opened.
        AdvancementGuiListener.setStatsPage(viewer.getUniqueId(), page);
        viewer.openInventory(inventory);
    }
}
