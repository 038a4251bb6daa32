/*
 * Captures chat from players whose menu session is waiting for typed input, cancels the message
 * and hands the cleaned text to the matching handler on the main server thread. Two world-list
 * prompts are handled here directly. worldInputs holds the advancement whose "done" reopens the
 * creation menu. editorWorldInputs holds the working copy plus the advancement the editor reopens
 * on. Each other message toggles a loaded world's name in or out of that advancement's world list
 * until "done" removes the entry.
 */
package app.editor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

import norveto.premiumAdvancements.PremiumAdvancements;

public class ChatInputListener implements Listener {

    /**
     * Concurrent maps because they are read on the async chat thread and changed in main-thread
     * tasks and by other classes.
     */
    public static final Map<UUID, CustomAdvancement> worldInputs = new ConcurrentHashMap<>();
    /**
     * The key is the copy whose worlds are edited, and the value is the advancement the editor
     * reopens on after "done".
     */
    public static final Map<UUID, Map.Entry<CustomAdvancement, CustomAdvancement>> editorWorldInputs = new ConcurrentHashMap<>();

    /**
     * LOWEST priority runs before other listeners, so they see the message already cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e) {
        Player p = e.getPlayer();
        UUID uuid = p.getUniqueId();

        // The flags are read on the chat thread before the hop to the main thread. Exactly one
        // branch runs, in the order world, editor world, creation, editor, tab settings.
        boolean isCreation = CreationMenu.isEditing(uuid);
        boolean isEditor = AdvancementEditor.isEditing(uuid);
        boolean isTabSettings = TabSettingsMenu.isAwaitingInput(uuid);
        boolean isWorldInput = worldInputs.containsKey(uuid);
        boolean isEditorWorldInput = editorWorldInputs.containsKey(uuid);

        // Players with no pending input chat normally.
        if (!isCreation && !isEditor && !isTabSettings && !isWorldInput && !isEditorWorldInput) return;
        e.setCancelled(true);
        // Legacy § colors are stripped, then hex sequences of the form &x plus six &digit pairs
        // are removed; "&x&a&b&c&d&e&fNether" becomes "Nether".
        String msg = ChatColor.stripColor(e.getMessage()).replaceAll("(&x)?(&[0-9a-fA-F]){6}", "").trim();

        // The handlers open inventories and look up worlds, so they run as a task on the main
        // thread.
        Bukkit.getScheduler().runTask(PremiumAdvancements.getInstance(), () -> {
            if (isWorldInput) {
                CustomAdvancement adv = worldInputs.get(uuid);
                // An earlier message may have ended the input ("done") before this task ran.
                if (adv == null) return;
                String input = msg.trim();
                LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
                // Matched case-insensitively, so a world named "done" cannot be toggled.
                if (msg.equalsIgnoreCase("done")) {
                    worldInputs.remove(uuid);
                    new CreationMenu(p).open();
                } else {
                    // Only names of worlds the server has loaded are accepted; anything else just
                    // gets the not-found message.
                    if (Bukkit.getWorld(input) != null) {
                        // Each name toggles: typing "world_nether" twice adds it and then removes
                        // it.
                        if (adv.getWorlds().contains(input)) {
                            adv.getWorlds().remove(input);
                            p.sendMessage(lang.format("worlds.removed", "{world}", input));
                        } else {
                            adv.getWorlds().add(input);
                            p.sendMessage(lang.format("worlds.added", "{world}", input));
                        }
                    } else {
                        p.sendMessage(lang.format("worlds.not-found", "{world}", input));
                    }
                    // An empty list is reported with the worlds.current-all message.
                    if (adv.getWorlds().isEmpty()) {
                        p.sendMessage(lang.get("worlds.current-all"));
                    } else {
                        p.sendMessage(lang.format("worlds.current", "{worlds}", String.join(", ", adv.getWorlds())));
                    }
                    p.sendMessage(lang.get("worlds.type-another"));
                }
            } else if (isEditorWorldInput) {
                Map.Entry<CustomAdvancement, CustomAdvancement> pair = editorWorldInputs.get(uuid);
                // Same guard as the creation branch, for an entry removed by an earlier "done".
                if (pair == null) return;
                CustomAdvancement workingCopy = pair.getKey();
                CustomAdvancement returnTo = pair.getValue();
                String input = msg.trim();
                LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();
                if (msg.equalsIgnoreCase("done")) {
                    editorWorldInputs.remove(uuid);
                    // The editor reopens on the stored advancement, not on the working copy.
                    new AdvancementEditor(p, returnTo).openEditor();
                } else {
                    if (Bukkit.getWorld(input) != null) {
                        if (workingCopy.getWorlds().contains(input)) {
                            workingCopy.getWorlds().remove(input);
                            p.sendMessage(lang.format("worlds.removed", "{world}", input));
                        } else {
                            workingCopy.getWorlds().add(input);
                            p.sendMessage(lang.format("worlds.added", "{world}", input));
                        }
                    } else {
                        p.sendMessage(lang.format("worlds.not-found", "{world}", input));
                    }
                    if (workingCopy.getWorlds().isEmpty()) {
                        p.sendMessage(lang.get("worlds.current-all"));
                    } else {
                        p.sendMessage(lang.format("worlds.current", "{worlds}", String.join(", ", workingCopy.getWorlds())));
                    }
                    p.sendMessage(lang.get("worlds.type-another"));
                }
            } else if (isCreation) {
                CreationMenu.handleInput(p, msg);
            } else if (isEditor) {
                AdvancementEditor.handleChatInput(p, msg);
            } else if (isTabSettings) {
                TabSettingsMenu.handleChatInput(p, msg);
            }
        });
    }

    /**
     * Removes § codes, lowercase & codes, any angle-bracket tag, &#RRGGBB and #RRGGBB colors and
     * &x hex sequences in that order, then trims.
     */
    private String stripFormatting(String input) {
        // Null and empty input are returned unchanged.
        if (input == null || input.isEmpty()) return input;
        // Strip legacy § color codes
        String cleaned = ChatColor.stripColor(input);
        // Strip & formatting codes
        cleaned = cleaned.replaceAll("&[0-9a-fk-or]", "");
        // Strip MiniMessage tags like <red>, <bold>, </red>, etc.
        cleaned = cleaned.replaceAll("<[^>]+>", "");
        // Strip hex color codes like &#RRGGBB
        cleaned = cleaned.replaceAll("&#[0-9a-fA-F]{6}", "");
        // Strip hex color codes like #RRGGBB
        cleaned = cleaned.replaceAll("#[0-9a-fA-F]{6}", "");
        // Strip &x format hex colors
        cleaned = cleaned.replaceAll("(&x)?(&[0-9a-fA-F]){6}", "");
        return cleaned.trim();
    }
}
