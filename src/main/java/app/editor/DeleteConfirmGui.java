/*
 * Shows a three-row confirmation screen before an advancement is deleted, with the advancement's
 * icon in slot 13, a confirm button in slot 11 and a cancel button in slot 15. open stores the
 * advancement ID in a static per-player map, and the static handleClick, which receives only
 * player and slot, reads that entry to know what to act on, so open must come before clicks are
 * routed to it. Either button clears the pending entry and reopens the advancement list at the
 * page and tab AdvancementGuiListener holds for that player.
 */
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

public class DeleteConfirmGui {

    /**
     * One pending ID per player; opening another confirmation replaces the earlier entry.
     */
    private static final Map<UUID, String> pendingDeletes = new HashMap<>();

    private final Player player;
    private final CustomAdvancement advancement;
    private final Inventory inventory;

    public DeleteConfirmGui(Player player, CustomAdvancement advancement) {
        this.player = player;
        this.advancement = advancement;
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        this.inventory = Bukkit.createInventory(null, 27,
                lang.get("gui.confirm-delete-title"));
        populate();
    }

    private void populate() {
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        
        // The warning lore comes from a single template with description and trigger filled in,
        // then split on newlines into lore lines.
        String loreText = lang.format("delete.warning-lore",
                "{description}", advancement.getDescription(),
                "{trigger}", advancement.getTrigger());
        String[] loreLines = loreText.split("\n");
        
        inventory.setItem(13, GuiItems.createItem(
                advancement.getIcon(),
                lang.format("delete.warning", "{title}", advancement.getTitle()),
                loreLines
        ));

        String[] confirmLore = lang.get("delete.confirm-lore").split("\n");
        inventory.setItem(11, GuiItems.createItem(
                Material.RED_WOOL,
                lang.get("delete.confirm-button"),
                confirmLore
        ));

        String[] cancelLore = lang.get("delete.cancel-lore").split("\n");
        inventory.setItem(15, GuiItems.createItem(
                Material.GRAY_WOOL,
                lang.get("delete.cancel-button"),
                cancelLore
        ));

        // Only slots still null get the filler, so the three items placed above are kept.
        ItemStack filler = GuiItems.createItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    public void open() {
        // Recorded at open rather than in the constructor, so building a confirmation without
        // showing it leaves nothing pending.
        pendingDeletes.put(player.getUniqueId(), advancement.getId());
        player.openInventory(inventory);
    }

    public static void handleClick(Player player, int slot) {
        UUID uuid = player.getUniqueId();
        String advancementId = pendingDeletes.get(uuid);
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
        // Without a pending entry every click is ignored, including clicks on slots 11 and 15.
        if (advancementId == null) {
            return;
        }

        // Any other slot does nothing and keeps the entry pending, so the screen stays usable
        // after a stray click.
        switch (slot) {
            case 11 -> {
                // The advancement is deleted before the pending entry is cleared; the list
                // reopened below is rebuilt from current data, so the deleted entry no longer
                // appears.
                PremiumAdvancements.getInstance().getAdvancementManager().deleteAdvancement(advancementId);
                pendingDeletes.remove(uuid);
                player.sendMessage(lang.get("messages.deleted"));
                int page = AdvancementGuiListener.getPage(uuid);
                String tab = AdvancementGuiListener.getSelectedTab(uuid);
                new AdvancementGui(player, page, tab).open();
            }
            case 15 -> {
                pendingDeletes.remove(uuid);
                player.sendMessage(lang.get("messages.cancelled"));
                int page = AdvancementGuiListener.getPage(uuid);
                String tab = AdvancementGuiListener.getSelectedTab(uuid);
                new AdvancementGui(player, page, tab).open();
            }
        }
    }

    public static boolean isPending(UUID playerUuid) {
        return pendingDeletes.containsKey(playerUuid);
    }

    /**
     * Drops the pending entry without deleting anything.
     */
    public static void clearPending(UUID playerUuid) {
        pendingDeletes.remove(playerUuid);
    }
}
