/*
 * Handles the /padv subcommands and their tab completion for the advancement plugin. onCommand
 * matches args[0] case-insensitively against each subcommand name in turn. It checks that
 * subcommand's permission node, then sends chat output, opens a GUI, or changes player state
 * through the PremiumAdvancements singleton's advancement, data, progress and editor managers.
 * Giving and taking cover the plugin's own advancements, reached through their handles and the
 * data manager, and server advancements in the minecraft namespace, reached through Bukkit's
 * AdvancementProgress. The editor and apply subcommands run their network step on an async task
 * and return to the main thread before messaging the sender or changing game state.
 */
package app.editor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredListener;

import norveto.premiumAdvancements.PremiumAdvancements;
import norveto.premiumAdvancements.editor.EditorSessionManager;

/**
 * Serves as both executor and tab completer and holds no fields, so each call reads current state
 * from the plugin singleton.
 */
public class PremiumAdvancementsCommand implements CommandExecutor, TabCompleter {

    /**
     * Every branch returns true, including errors and unknown subcommands, so Bukkit never prints
     * the command's usage text and each branch sends its own usage or error message. Names are
     * tested in a fixed order and the first match wins.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LanguageManager lang = PremiumAdvancements.getInstance().getLanguageManager();

        // A bare /padv with no arguments also lands here, so it never reaches the unknown-command
        // message at the end.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(sender, lang);
            return true;
        }

        if (args[0].equalsIgnoreCase("gui")) {
            // Console senders skip this block and get the player-only message below.
            if (sender instanceof Player player) {
                if (!player.hasPermission("premiumadvancements.admin")) {
                    player.sendMessage(lang.get("messages.no-permission"));
                    return true;
                }

                // With more than one tab the player picks a tab first. With a count of 1 or less
                // the advancement GUI opens directly, skipping the selector.
                if (PremiumAdvancements.getInstance().getAdvancementManager().getTabCount() > 1) {
                    new TabSelectorGui(player).open();
                } else {
                    new AdvancementGui(player).open();
                }
                return true;
            }
            sender.sendMessage(lang.get("messages.player-only"));
            return true;
        }

        if (args[0].equalsIgnoreCase("tabs")) {
            // Uses the admin node, like gui, info, reload, editor, apply and editor-trust.
            if (!sender.hasPermission("premiumadvancements.admin")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();

            sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            sender.sendMessage("§6§lPremium Advancements §8- §7Tabs (§e" + manager.getTabCount() + "§7)");
            for (AdvancementTab tab : manager.getTabs().values()) {
                // Each tab line shows its namespace, its colorized display name and its
                // advancement count.
                sender.sendMessage(" §e" + tab.getNamespace() + " §8- §7" + AdvancementManager.colorize(tab.getDisplayName()) + " §8(§f" + tab.getAdvancementCount() + " §aadvancements§8)");
            }
            sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            return true;
        }

        if (args[0].equalsIgnoreCase("placeholders")) {
            sendPlaceholderHelp(sender);
            return true;
        }

        if (args[0].equalsIgnoreCase("info")) {
            if (!sender.hasPermission("premiumadvancements.admin")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            // The usage text is fixed in code rather than read from the language file, as in
            // several other branches.
            if (args.length < 2) {
                sender.sendMessage(lang.getPrefix() + "§cUsage: /padv info <id>");
                return true;
            }

            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();
            // The argument is looked up exactly as typed, with no namespace added.
            CustomAdvancement advancement = manager.getAdvancement(args[1]);

            if (advancement == null) {
                sender.sendMessage(lang.format("messages.advancement-not-found", "{id}", args[1]));
                return true;
            }

            sendAdvancementInfo(sender, advancement, manager);
            return true;
        }

        if (args[0].equalsIgnoreCase("reload")) {
            if (!sender.hasPermission("premiumadvancements.admin")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            // The reload runs on the calling thread and finishes before the confirmation is sent.
            PremiumAdvancements.getInstance().reloadPlugin();
            sender.sendMessage(lang.get("messages.config-reloaded"));
            return true;
        }

        if (args[0].equalsIgnoreCase("give")) {
            // give has its own node, separate from admin, so a sender can hold it without the
            // admin commands.
            if (!sender.hasPermission("premiumadvancements.give")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            if (args.length < 3) {
                sender.sendMessage(lang.getPrefix() + "§cUsage: /padv give <player> <advancement>");
                return true;
            }

            // Bukkit.getPlayer looks only among online players, so an offline name gets the
            // player-not-found message.
            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(lang.format("messages.player-not-found", "{player}", args[1]));
                return true;
            }

            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();
            String advId = args[2];

            // An id with the minecraft prefix is treated as vanilla only. grantAdvancement returns
            // false only when no such server advancement exists, and then the custom registry is
            // never consulted.
            if (advId.startsWith("minecraft:")) {
                if (grantAdvancement(target, advId, sender)) {
                    return true;
                } else {
                    sender.sendMessage(lang.format("messages.advancement-not-found", "{id}", advId));
                    return true;
                }
            }

            // A bare id with no colon is tried as a vanilla advancement first and reaches the
            // custom lookup only if none exists. For example, story/mine_stone becomes
            // minecraft:story/mine_stone and is granted there, so a custom advancement with that
            // same bare id is never reached.
            if (!advId.contains(":")) {
                String mcId = "minecraft:" + advId;
                if (grantAdvancement(target, mcId, sender)) {
                    return true;
                }
            }

            // Ids in any other namespace, and bare ids with no vanilla match, are looked up in the
            // plugin's own registry.
            CustomAdvancement advancement = manager.getAdvancement(advId);

            if (advancement == null) {
                sender.sendMessage(lang.format("messages.advancement-not-found", "{id}", args[2]));
                return true;
            }

            // Without a handle there is nothing to call isGranted on, so the command stops with
            // the not-initialized message.
            if (advancement.getHandle() == null) {
                sender.sendMessage(lang.get("messages.advancement-not-initialized"));
                return true;
            }

            // An already granted target is reported and left alone, so a repeated give does not
            // run completion again.
            if (advancement.getHandle().isGranted(target)) {
                sender.sendMessage(lang.format("messages.give-already-completed", "{player}", target.getName(), "{title}", advancement.getTitle()));
                return true;
            }

            // Completion is delegated to the progress manager's completion handler instead of
            // granting the handle here. Whatever that handler does on completion therefore applies
            // to a given advancement too.
            PremiumAdvancements.getInstance().getProgressManager().getCompletionHandler().complete(target, advancement);

            sender.sendMessage(lang.format("messages.give-success", "{player}", target.getName(), "{title}", advancement.getTitle()));
            // Both the sender and the target are told, and the title is passed in raw, without
            // colorize.
            target.sendMessage(lang.format("messages.give-notification", "{title}", advancement.getTitle()));
            return true;
        }

        if (args[0].equalsIgnoreCase("take")) {
            // take has its own permission node, like give.
            if (!sender.hasPermission("premiumadvancements.take")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            if (args.length < 3) {
                sender.sendMessage(lang.getPrefix() + "§cUsage: /padv take <player> <advancement|all>");
                return true;
            }

            Player target = Bukkit.getPlayer(args[1]);
            if (target == null) {
                sender.sendMessage(lang.format("messages.player-not-found", "{player}", args[1]));
                return true;
            }

            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();
            // Looked up once before the branches. When it is null, both branches skip only the
            // listener reset and still finish.
            AdvancementTriggerListener triggerListener = findTriggerListener();

            // The all branch walks only the plugin's own advancements from the manager. Vanilla
            // server advancements are left as they are.
            if (args[2].equalsIgnoreCase("all")) {
                int count = 0;
                for (CustomAdvancement adv : manager.getAdvancements().values()) {
                    // Advancements without a handle are skipped, and so are those the player
                    // neither holds nor has progress on, so count covers only entries that were
                    // changed. For example, one granted, one at progression 3 and one untouched
                    // give a count of 2.
                    if (adv.getHandle() != null) {
                        boolean granted = adv.getHandle().isGranted(target);
                        int progression = adv.getHandle().getProgression(target);
                        if (granted || progression > 0) {
                            // Stored completion and stored progress are cleared before the handle
                            // is revoked, for each counted advancement.
                            PremiumAdvancements.getInstance().getDataManager().removeCompleted(target.getUniqueId(), adv.getId());
                            PremiumAdvancements.getInstance().getDataManager().resetProgress(target.getUniqueId(), adv.getId());
                            adv.getHandle().revoke(target);
                            count++;
                        }
                    }
                }

                // Display and listener state are cleared once for the whole player after the loop,
                // even when count is zero.
                manager.getDisplayManager().clearPlayer(target);

                if (triggerListener != null) {
                    triggerListener.resetPlayer(target.getUniqueId());
                }

                sender.sendMessage(lang.format("messages.reset-success", "{count}", String.valueOf(count), "{player}", target.getName()));
                target.sendMessage(lang.get("messages.advancement-reset"));
                return true;
            }

            // advId stays null unless the argument names a vanilla advancement. An explicit
            // minecraft id is taken as is, a bare id is kept only if the server has it, and ids in
            // any other namespace leave it null.
            String advId = null;
            if (args[2].startsWith("minecraft:")) {
                advId = args[2];
            } else if (!args[2].contains(":")) {
                // fromString returns null for a string it cannot parse, so that is checked before
                // asking the server.
                NamespacedKey vanillaKey = NamespacedKey.fromString("minecraft:" + args[2]);
                if (vanillaKey != null && Bukkit.getAdvancement(vanillaKey) != null) {
                    advId = "minecraft:" + args[2];
                }
            }

            // If advId is set but does not parse or names no server advancement, control falls
            // through to the custom lookup with the raw argument. This differs from give, which
            // stops at not-found for minecraft ids.
            if (advId != null) {
                NamespacedKey key = NamespacedKey.fromString(advId);
                Advancement bukkitAdv = key != null ? Bukkit.getAdvancement(key) : null;
                if (bukkitAdv != null) {
                    AdvancementProgress progress = target.getAdvancementProgress(bukkitAdv);
                    // Only a completed vanilla advancement is revoked. One with partial progress
                    // gets the hasn't-completed message and keeps its criteria.
                    if (progress.isDone()) {
                        Collection<String> awarded = progress.getAwardedCriteria();
                        // The awarded criteria are copied into a list first, which fixes the set
                        // to revoke before any revocation runs.
                        List<String> criteria = new ArrayList<>(awarded);
                        for (String criterion : criteria) {
                            // revokeCriteria is called reflectively; failures are ignored
                            try {
                                progress.getClass().getMethod("revokeCriteria", String.class)
                                        .invoke(progress, criterion);
                            } catch (Exception ignored) {}
                        }
                        // This path changes only Bukkit's progress. The data manager, the display
                        // manager and the trigger listener are not updated for vanilla ids.
                        sender.sendMessage("§cRevoked §f" + advId + "§c from §f" + target.getName());
                        return true;
                    } else {
                        sender.sendMessage("§e" + target.getName() + "§e hasn't completed §f" + advId);
                        return true;
                    }
                }
            }

            // The raw argument is used, so it may carry any namespace or none.
            CustomAdvancement advancement = manager.getAdvancement(args[2]);

            if (advancement == null) {
                sender.sendMessage(lang.format("messages.advancement-not-found", "{id}", args[2]));
                return true;
            }

            if (advancement.getHandle() == null) {
                sender.sendMessage(lang.get("messages.advancement-not-initialized"));
                return true;
            }

            // Refused only when the player holds nothing at all: not granted and zero progression.
            // Partial progress is enough, and the take then resets it.
            if (!advancement.getHandle().isGranted(target) && advancement.getHandle().getProgression(target) == 0) {
                sender.sendMessage(lang.format("messages.player-no-advancement", "{player}", target.getName()));
                return true;
            }

            // The advancement's id is the stored key, whichever form the argument took.
            PremiumAdvancements.getInstance().getDataManager().removeCompleted(target.getUniqueId(), advancement.getId());
            PremiumAdvancements.getInstance().getDataManager().resetProgress(target.getUniqueId(), advancement.getId());
            advancement.getHandle().revoke(target);
            // Only this advancement's display and listener state are cleared, unlike the
            // per-player clear in the all branch.
            manager.getDisplayManager().clearAdvancement(target, advancement.getId());

            if (triggerListener != null) {
                triggerListener.resetAdvancement(target.getUniqueId(), advancement.getId());
            }

            sender.sendMessage(lang.format("messages.take-success", "{player}", target.getName(), "{title}", advancement.getTitle()));
            target.sendMessage(lang.format("messages.take-notification", "{title}", advancement.getTitle()));
            return true;
        }

        if (args[0].equalsIgnoreCase("list")) {
            Player target;

            // Naming a player requires the others node and works from the console, with the name
            // resolved among online players only. Without a name the sender must be a player and
            // needs the plain list node.
            if (args.length >= 2) {
                if (!sender.hasPermission("premiumadvancements.list.others")) {
                    sender.sendMessage(lang.get("messages.no-permission"));
                    return true;
                }
                target = Bukkit.getPlayer(args[1]);
                if (target == null) {
                    sender.sendMessage(lang.format("messages.player-not-found", "{player}", args[1]));
                    return true;
                }
            } else {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(lang.get("messages.player-only"));
                    return true;
                }
                if (!sender.hasPermission("premiumadvancements.list")) {
                    sender.sendMessage(lang.get("messages.no-permission"));
                    return true;
                }
                target = (Player) sender;
            }

            // Completed ids come from the data manager rather than the handles, so the list shows
            // what is stored.
            List<String> completed = PremiumAdvancements.getInstance().getDataManager().getCompletedAdvancements(target.getUniqueId());
            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();

            sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            sender.sendMessage(lang.format("messages.list-header", "{player}", target.getName(), "{count}", String.valueOf(completed.size())));

            if (completed.isEmpty()) {
                sender.sendMessage(lang.format("messages.list-empty", "{player}", target.getName()));
            } else {
                for (String advId : completed) {
                    CustomAdvancement adv = manager.getAdvancement(advId);
                    // Stored ids the manager no longer knows are still printed, marked as removed,
                    // so the header count matches the number of lines below it.
                    if (adv != null) {
                        sender.sendMessage(" §a✓ §f" + AdvancementManager.colorize(adv.getTitle()) + " §7(" + advId + ")");
                    } else {
                        sender.sendMessage(" §a✓ §7" + advId + " §8(removed)");
                    }
                }
            }
            sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            return true;
        }

        if (args[0].equalsIgnoreCase("stats")) {
            // stats is player-only in both forms because it opens a GUI for the sender, so the
            // console cannot view anyone's stats.
            if (sender instanceof Player player) {
                Player target;

                if (args.length >= 2) {
                    // Viewing another player needs the others node, and the name must match an
                    // online player.
                    if (!player.hasPermission("premiumadvancements.stats.others")) {
                        player.sendMessage(lang.get("messages.no-permission"));
                        return true;
                    }
                    target = Bukkit.getPlayer(args[1]);
                    if (target == null) {
                        player.sendMessage(lang.format("messages.player-not-found", "{player}", args[1]));
                        return true;
                    }
                } else {
                    if (!player.hasPermission("premiumadvancements.stats")) {
                        player.sendMessage(lang.get("messages.no-permission"));
                        return true;
                    }
                    target = player;
                }

                new StatsGui(player, target).open();
                return true;
            }
            sender.sendMessage(lang.get("messages.player-only"));
            return true;
        }

        // Fixed text only; no permission is checked for wiki.
        if (args[0].equalsIgnoreCase("wiki")) {
            sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            sender.sendMessage("§6§lPremium Advancements §8- §7Wiki");
            sender.sendMessage("");
            sender.sendMessage("§9§nhttps://wiki.example/advancements/");
            sender.sendMessage("");
            sender.sendMessage("§7Documentation: tabs, advancements, triggers, rewards, and more");
            sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
            return true;
        }

        if (args[0].equalsIgnoreCase("editor")) {
            if (!sender.hasPermission("premiumadvancements.admin")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            PremiumAdvancements plugin = PremiumAdvancements.getInstance();
            EditorSessionManager editorManager = plugin.getEditorSessionManager();

            // A missing editor session manager is reported before the config flag is read.
            if (editorManager == null) {
                sender.sendMessage("§cWeb editor is not available. Check console for errors.");
                return true;
            }

            // editor.enabled counts as true when the key is absent from the config.
            if (!plugin.getConfig().getBoolean("editor.enabled", true)) {
                sender.sendMessage("§cWeb editor is disabled in config.yml");
                return true;
            }

            // The configured base URL, or the default when the key is absent, has the token
            // appended after a '#'.
            String editorUrl = plugin.getConfig().getString("editor.editor-url", "https://editor.example/editor");

            sender.sendMessage("§7Uploading advancements to editor...");

            // uploadSession runs off the main thread, and its result is passed back with runTask
            // so messages and the chat component are sent on the main thread. A null token is the
            // only failure signal checked.
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                String token = editorManager.uploadSession();

                if (token != null) {
                    // For a token abc the link is the base URL followed by #abc.
                    String editorLink = editorUrl + "#" + token;

                    Bukkit.getScheduler().runTask(plugin, () -> {
                        sender.sendMessage("§a§l✓ Editor ready!");
                        sender.sendMessage("§7  URL: §b§n" + editorLink);
                        sender.sendMessage("§7  Token: §e" + token);

                        // Only players receive the clickable component. Console senders see just
                        // the URL and token lines above.
                        if (sender instanceof Player) {
                            TextComponent clickable = new TextComponent("§e§l[§b§lOPEN EDITOR§e§l]");
                            clickable.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, editorLink));
                            clickable.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                    new ComponentBuilder("§eClick to open the web editor").create()));
                            ((Player) sender).spigot().sendMessage(clickable);
                        }
                    });
                } else {
                    Bukkit.getScheduler().runTask(plugin, () -> {
                        sender.sendMessage("§cFailed to upload advancements. Check console for details.");
                    });
                }
            });

            // Returns at once; the outcome messages arrive later from the scheduled tasks.
            return true;
        }

        if (args[0].equalsIgnoreCase("apply")) {
            if (!sender.hasPermission("premiumadvancements.admin")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }

            boolean forceApply = false;
            String token = null;

            // Every argument other than --force and apply is taken as the token, and the last one
            // wins, so the flag may come before or after it. For example, apply abc --force and
            // apply --force abc both give token abc with force on, while apply a b keeps b.
            for (String arg : args) {
                if (arg.equalsIgnoreCase("--force")) {
                    forceApply = true;
                } else if (!arg.equalsIgnoreCase("apply")) {
                    token = arg;
                }
            }

            // Only apply alone or apply --force leaves the token null.
            if (token == null) {
                sender.sendMessage("§cUsage: /padv apply <token> [--force]");
                return true;
            }

            PremiumAdvancements plugin = PremiumAdvancements.getInstance();
            EditorSessionManager editorManager = plugin.getEditorSessionManager();

            if (editorManager == null) {
                sender.sendMessage("§cWeb editor is not available. Check console for errors.");
                return true;
            }

            sender.sendMessage("§7Downloading and applying advancements from editor...");

            // Final copies so the lambdas below can capture them.
            final String finalToken = token;
            final boolean finalForce = forceApply;
            // The paste is downloaded off the main thread, like the upload. Staleness is checked
            // on the main thread once it is in: a stale token is refused unless --force was given,
            // and with the flag the sender is still warned. The apply follows there too.
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                YamlConfiguration session = editorManager.download(finalToken);
                Bukkit.getScheduler().runTask(plugin, () -> {
                    // Staleness is judged from the downloaded session itself, before anything is
                    // applied.
                    boolean isStale = editorManager.isPasteStale(session);

                    if (isStale && !finalForce) {
                        sender.sendMessage("§c⚠ This paste was created before the last server reload.");
                        sender.sendMessage("§c   The editor data may overwrite in-game changes.");
                        sender.sendMessage("§7  Run §e/padv editor §7for a fresh session, or use §e--force §7to apply anyway.");
                        sender.sendMessage("§7  Example: §e/padv apply " + finalToken + " --force");
                        return;
                    }

                    // With --force a stale session still goes through, but only after this
                    // warning.
                    if (isStale) {
                        sender.sendMessage("§e⚠ Force-applying outdated session (run /padv editor for a fresh session).");
                    }

                    // apply gets both the token and the session already downloaded, so nothing is
                    // fetched a second time here.
                    boolean success = editorManager.apply(finalToken, session);

                    if (success) {
                        sender.sendMessage("§a✓ Advancements applied successfully!");
                        sender.sendMessage("§7  The advancement menu (L) will update within 1 second.");
                    } else {
                        sender.sendMessage("§cFailed to apply advancements. Check token and console for details.");
                    }
                });
            });

            return true;
        }

        // editor-trust only records the code with the browser trust manager and logs which sender
        // confirmed it. Arguments after the code are ignored.
        if (args[0].equalsIgnoreCase("editor-trust")) {
            if (!sender.hasPermission("premiumadvancements.admin")) {
                sender.sendMessage(lang.get("messages.no-permission"));
                return true;
            }
            if (args.length < 2) {
                sender.sendMessage("§cUsage: /padv editor-trust <code>");
                return true;
            }
            PremiumAdvancements plugin = PremiumAdvancements.getInstance();
            String code = args[1];
            plugin.getBrowserTrustManager().addCode(code);
            plugin.getLogger().info("Browser trust code confirmed by " + sender.getName());
            sender.sendMessage("§a✓ Browser trust confirmed! You can now use the web editor from this browser.");
            return true;
        }

        // Reached only when args[0] matched none of the names above.
        sender.sendMessage(lang.format("messages.unknown-command", "{command}", args[0]));
        sender.sendMessage(lang.get("messages.unknown-command-help"));
        return true;
    }

    /**
     * Scans this plugin's registered listeners for the first AdvancementTriggerListener instance.
     * Returns null when none is registered, and also when the lookup throws, after logging a
     * warning, so take can finish without the listener reset.
     */
    private AdvancementTriggerListener findTriggerListener() {
        try {
            return (AdvancementTriggerListener) HandlerList.getRegisteredListeners(PremiumAdvancements.getInstance())
                    .stream()
                    .map(RegisteredListener::getListener)
                    .filter(listener -> listener instanceof AdvancementTriggerListener)
                    .findFirst()
                    .orElse(null);
        } catch (Exception e) {
            PremiumAdvancements.getInstance().getLogger().warning("Failed to get AdvancementTriggerListener: " + e.getMessage());
            return null;
        }
    }

    /**
     * Fixed reference text. The <id> and <namespace> parts are shown literally for the reader to
     * fill in.
     */
    private void sendPlaceholderHelp(CommandSender sender) {
        sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        sender.sendMessage("§6§lPremium Advancements §8- §7Placeholders");
        sender.sendMessage("");
        sender.sendMessage("§e%premiumadvancements_completed% §8- §7Total completed advancements");
        sender.sendMessage("§e%premiumadvancements_total% §8- §7Total available advancements");
        sender.sendMessage("§e%premiumadvancements_progress_<id>% §8- §7Progress (e.g. 45/100)");
        sender.sendMessage("§e%premiumadvancements_completed_<id>% §8- §7Completed status (true/false)");
        sender.sendMessage("§e%premiumadvancements_percent% §8- §7Overall completion percentage");
        sender.sendMessage("§e%premiumadvancements_percent_<id>% §8- §7Per-advancement progress %");
        sender.sendMessage("§e%premiumadvancements_latest% §8- §7Latest completed advancement title");
        sender.sendMessage("§e%premiumadvancements_ranking% §8- §7Player rank by completions");
        sender.sendMessage("");
        sender.sendMessage("§e%premiumadvancements_tab_completed_<namespace>% §8- §7Completed in tab");
        sender.sendMessage("§e%premiumadvancements_tab_total_<namespace>% §8- §7Total in tab");
        sender.sendMessage("§e%premiumadvancements_tab_percent_<namespace>% §8- §7Tab completion percentage");
        sender.sendMessage("");
        sender.sendMessage("§7Replace <id> with an advancement ID");
        sender.sendMessage("§7Use §e/padv info <id> §7or check §e/padv gui §7to find IDs");
        sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
    }

    /**
     * Prints the fixed fields first, then each optional field only when its flag or value is
     * present. It ends with the three per-id placeholder names filled in with this advancement's
     * id.
     */
    private void sendAdvancementInfo(CommandSender sender, CustomAdvancement adv, AdvancementManager manager) {
        // The tab may be null, which is printed as Unknown.
        AdvancementTab tab = manager.getTabForAdvancement(adv.getId());

        sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
        sender.sendMessage("§6§lAdvancement Info");
        sender.sendMessage("");
        sender.sendMessage("§7ID: §f" + adv.getId());
        sender.sendMessage("§7Tab: §e" + (tab != null ? tab.getNamespace() : "Unknown"));
        sender.sendMessage("§7Title: §6" + AdvancementManager.colorize(adv.getTitle()));
        sender.sendMessage("§7Description: §f" + AdvancementManager.colorize(adv.getDescription()));
        sender.sendMessage("§7Icon: §f" + adv.getIcon().name());
        sender.sendMessage("§7Trigger: §e" + adv.getTrigger());
        sender.sendMessage("§7Amount required: §f" + adv.getAmount());

        if (adv.hasBlocks()) {
            // Several blocks are joined by enum name with commas, as in STONE, DIRT; items below
            // work the same way.
            sender.sendMessage("§7Block: §f" + String.join(", ", adv.getBlocks().stream().map(Enum::name).toList()));
        }
        if (adv.hasItems()) {
            sender.sendMessage("§7Item: §f" + String.join(", ", adv.getItems().stream().map(Enum::name).toList()));
        }
        if (adv.getPotionEffect() != null) {
            sender.sendMessage("§7Potion Effect: §f" + adv.getPotionEffect());
        }
        // An amplifier of zero is not shown.
        if (adv.getAmplifier() > 0) {
            sender.sendMessage("§7Min Amplifier: §f" + adv.getAmplifier());
        }

        // The command-reward line needs both the reward flag and at least one command.
        if (adv.isReward() && !adv.getRewardCommands().isEmpty()) {
            sender.sendMessage("§a✔ Has command rewards");
        }
        if (adv.hasMoneyReward()) {
            sender.sendMessage("§a✔ Money reward: §f$" + adv.getMoneyReward());
        }
        if (adv.hasItemRewards()) {
            sender.sendMessage("§a✔ Has item rewards");
        }
        if (adv.isPermissionEnabled()) {
            sender.sendMessage("§a✔ Has permission rewards");
        }
        if (adv.hasPlayerPointsReward()) {
            sender.sendMessage("§a✔ PlayerPoints: §f" + adv.getRewardPoints());
        }
        if (adv.isRewardPoolsEnabled()) {
            sender.sendMessage("§a✔ Has random reward pools");
        }
        if (adv.isBroadcast()) {
            sender.sendMessage("§a✔ Broadcast on completion");
        }

        if (adv.hasRequirements()) {
            sender.sendMessage("§7Requires: §f" + String.join(", ", adv.getRequirements()));
        }
        if (adv.hasWorlds()) {
            sender.sendMessage("§7Worlds: §f" + String.join(", ", adv.getWorlds()));
        }
        if (adv.hasPermission()) {
            sender.sendMessage("§7Permission: §f" + adv.getPermission());
        }

        sender.sendMessage("");
        sender.sendMessage("§7Use this ID in placeholders:");
        sender.sendMessage(" §e%premiumadvancements_progress_" + adv.getId() + "%");
        sender.sendMessage(" §e%premiumadvancements_completed_" + adv.getId() + "%");
        sender.sendMessage(" §e%premiumadvancements_percent_" + adv.getId() + "%");
        sender.sendMessage("\u00a78\u00a7m\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500");
    }

    /**
     * Each command line is shown only to senders holding the node that its subcommand checks. list
     * and stats appear with either the own or the others node.
     */
    private void sendHelp(CommandSender sender, LanguageManager lang) {
        sender.sendMessage(lang.get("help.header"));
        sender.sendMessage(lang.get("help.title"));
        sender.sendMessage("");

        boolean isAdmin = sender.hasPermission("premiumadvancements.admin");

        sender.sendMessage(lang.get("help.commands.help"));

        // Admin lines come from the language file, except tabs and wiki, which are fixed text.
        if (isAdmin) {
            sender.sendMessage(lang.get("help.commands.gui"));
            sender.sendMessage(lang.get("help.commands.editor"));
            sender.sendMessage(lang.get("help.commands.info"));
            sender.sendMessage(lang.get("help.commands.reload"));
            sender.sendMessage(lang.get("help.commands.placeholders"));
            sender.sendMessage("§e/padv tabs §8- §7List all advancement tabs");
            sender.sendMessage("§e/padv wiki §8- §7Open the plugin wiki");
        }

        if (sender.hasPermission("premiumadvancements.give")) {
            sender.sendMessage(lang.get("help.commands.give"));
        }
        if (sender.hasPermission("premiumadvancements.take")) {
            sender.sendMessage(lang.get("help.commands.take"));
        }
        if (sender.hasPermission("premiumadvancements.list") || sender.hasPermission("premiumadvancements.list.others")) {
            sender.sendMessage(lang.get("help.commands.list"));
        }
        if (sender.hasPermission("premiumadvancements.stats") || sender.hasPermission("premiumadvancements.stats.others")) {
            sender.sendMessage(lang.get("help.commands.stats"));
        }

        sender.sendMessage(lang.get("help.footer"));
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();

        // First word: subcommands gated by the same nodes as onCommand. editor-trust is not
        // offered.
        if (args.length == 1) {
            completions.add("help");
            if (sender.hasPermission("premiumadvancements.admin")) {
                completions.add("gui");
                completions.add("editor");
                completions.add("apply");
                completions.add("info");
                completions.add("reload");
                completions.add("placeholders");
                completions.add("tabs");
                completions.add("wiki");
            }
            if (sender.hasPermission("premiumadvancements.give")) {
                completions.add("give");
            }
            if (sender.hasPermission("premiumadvancements.take")) {
                completions.add("take");
            }
            if (sender.hasPermission("premiumadvancements.list") || sender.hasPermission("premiumadvancements.list.others")) {
                completions.add("list");
            }
            if (sender.hasPermission("premiumadvancements.stats") || sender.hasPermission("premiumadvancements.stats.others")) {
                completions.add("stats");
            }
        } else if (args.length == 2) {
            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();

            switch (args[0].toLowerCase()) {
                case "give":
                case "take":
                    // Either the give or the take node unlocks player names for both subcommands.
                    // The names are filtered by args[1] and returned directly, which gives the
                    // same result the final filter would at this position.
                    if (sender.hasPermission("premiumadvancements.give") || sender.hasPermission("premiumadvancements.take")) {
                        return Bukkit.getOnlinePlayers().stream()
                                .map(Player::getName)
                                .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                                .collect(Collectors.toList());
                    }
                    break;
                case "list":
                case "stats":
                    // Either others node unlocks names for both list and stats, mirroring that
                    // naming a player needs an others node.
                    if (sender.hasPermission("premiumadvancements.list.others") || sender.hasPermission("premiumadvancements.stats.others")) {
                        return Bukkit.getOnlinePlayers().stream()
                                .map(Player::getName)
                                .filter(name -> name.toLowerCase().startsWith(args[1].toLowerCase()))
                                .collect(Collectors.toList());
                    }
                    break;
                case "info":
                    // info suggests the manager's advancement keys, trimmed later by the final
                    // filter.
                    completions.addAll(manager.getAdvancements().keySet());
                    break;
            }
        } else if (args.length == 3) {
            // apply gets --force only as its third word, not as the second.
            if (args[0].equalsIgnoreCase("apply")) {
                completions.add("--force");
            }

            AdvancementManager manager = PremiumAdvancements.getInstance().getAdvancementManager();

            switch (args[0].toLowerCase()) {
                case "give":
                    // Offers each custom advancement as "namespace:id" from its tab, and also the
                    // bare manager keys, so both forms can appear.
                    for (AdvancementTab tab : manager.getTabs().values()) {
                        for (String advId : tab.getAdvancementIds()) {
                            if (!tab.isVanilla()) {
                                completions.add(tab.getNamespace() + ":" + advId);
                            }
                        }
                    }
                    completions.addAll(manager.getAdvancements().keySet());

                    // Server advancements are added by key string, except recipe entries. A key
                    // containing /recipes/ or starting with minecraft:recipes is dropped, for
                    // example minecraft:recipes/misc/bread.
                    Iterator<Advancement> bukkitAdvs = Bukkit.advancementIterator();
                    while (bukkitAdvs.hasNext()) {
                        String advKey = bukkitAdvs.next().getKey().toString();
                        if (!advKey.contains("/recipes/") && !advKey.startsWith("minecraft:recipes")) {
                            completions.add(advKey);
                        }
                    }
                    break;
                case "take":
                    // Same candidates as give: namespaced ids from non-vanilla tabs, then the bare
                    // manager keys.
                    for (AdvancementTab tab : manager.getTabs().values()) {
                        for (String advId : tab.getAdvancementIds()) {
                            if (!tab.isVanilla()) {
                                completions.add(tab.getNamespace() + ":" + advId);
                            }
                        }
                    }
                    completions.addAll(manager.getAdvancements().keySet());

                    // The same recipe filter as in give.
                    Iterator<Advancement> bukkitAdvs2 = Bukkit.advancementIterator();
                    while (bukkitAdvs2.hasNext()) {
                        String advKey = bukkitAdvs2.next().getKey().toString();
                        if (!advKey.contains("/recipes/") && !advKey.startsWith("minecraft:recipes")) {
                            completions.add(advKey);
                        }
                    }

                    // take also offers all, for the branch that resets every custom advancement.
                    completions.add("all");
                    break;
            }
        }

        // Case-insensitive prefix match on the word being typed; an empty last word keeps every
        // candidate.
        return completions.stream()
                .filter(s -> s.toLowerCase().startsWith(args[args.length - 1].toLowerCase()))
                .collect(Collectors.toList());
    }

    /**
     * Returns false only when the id names no server advancement, which the caller treats as not
     * found. An existing advancement gives true both when it was already done, after a notice, and
     * when it has just been granted.
     */
    private boolean grantAdvancement(Player player, String advId, CommandSender sender) {
        NamespacedKey key = NamespacedKey.fromString(advId);
        // A key that can't be parsed (an uppercase letter, say) names no advancement.
        Advancement bukkitAdv = key != null ? Bukkit.getAdvancement(key) : null;

        if (bukkitAdv == null) {
            return false;
        }

        AdvancementProgress progress = player.getAdvancementProgress(bukkitAdv);

        if (progress.isDone()) {
            sender.sendMessage("§e" + player.getName() + "§e already has §f" + advId + "§e completed!");
            return true;
        }

        // Awarding each remaining criterion completes the advancement; criteria already held are
        // left as they are.
        for (String criterion : progress.getRemainingCriteria()) {
            progress.awardCriteria(criterion);
        }

        sender.sendMessage("§aGranted §f" + advId + "§a to §f" + player.getName());
        return true;
    }
}
