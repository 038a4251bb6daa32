/*
 * Carries out what happens when a player finishes a custom advancement. complete grants the API
 * handle if there is one and the player lacks it, stores the completion time in ProgressData,
 * clears the saved progress, pays the rewards and then sends the notices, in that order. Rewards
 * and notices are driven only by the flags and lists on CustomAdvancement. Commands run as the
 * console with %player% replaced by the player's name. Reward pools are resolved by draw, a
 * weighted pick without repeats. The webhook goes out asynchronously on a shared HttpClient, so
 * its result is only logged and never changes the completion.
 */
package app.editor;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * Completes an advancement for a player: grants its advancement-menu entry, records the
 * completion with its time, clears its saved progress, pays the rewards and sends the notices.
 * A reward or notice whose plug-in is absent is skipped.
 */
public class CompletionHandler {

    /**
     * This generator is static because draw is static and shares it across all pools and calls.
     */
    private static final Random RANDOM = new Random();

    private final PremiumAdvancements plugin;
    /**
     * One client is built and reused for every webhook. The 3-second connect timeout is separate
     * from the 5-second per-request timeout set in postWebhook.
     */
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(3)).build();

    public CompletionHandler(PremiumAdvancements plugin) {
        this.plugin = plugin;
    }

    public void complete(Player player, CustomAdvancement adv) {
        // The grant shows the toast and the chat announce through the advancement's display.
        if (adv.getHandle() != null && !adv.getHandle().isGranted(player)) {
            adv.getHandle().grant(player);
        }
        ProgressData data = plugin.getProgressData();
        // Stores the completion under the current id with the epoch-millisecond time, then drops
        // the saved counter for that id.
        data.addCompleted(player.getUniqueId(), adv.getId(), System.currentTimeMillis());
        data.resetProgress(player.getUniqueId(), adv.getId());

        // Rewards come before notices, so an exception thrown while paying rewards leaves the
        // notices unsent.
        giveRewards(player, adv);
        sendNotices(player, adv);
    }

    private void giveRewards(Player player, CustomAdvancement adv) {
        if (adv.isReward()) {
            for (String command : adv.getRewardCommands()) {
                runCommand(player, command);
            }
        }
        // Both the toggle and a positive amount are needed, so a zero or negative amount never
        // reaches the economy hook.
        if (adv.isMoney() && adv.getMoneyAmount() > 0) {
            VaultEconomyHook.deposit(player, adv.getMoneyAmount());
        }
        // Item rewards have no toggle: each listed entry is built by toItem and added.
        for (RewardItem reward : adv.getItemRewards()) {
            player.getInventory().addItem(toItem(reward));
        }
        if (adv.isPermissionEnabled()) {
            for (String node : adv.getPermissions()) {
                plugin.getPermissionManager().grantPermission(player, node);
            }
        }
        if (adv.getRewardPoints() > 0) {
            plugin.getPlayerPointsHook().givePoints(player, adv.getRewardPoints());
        }
        if (adv.isRewardPoolsEnabled()) {
            for (RewardPool pool : adv.getRewardPools()) {
                for (RewardPool.PoolEntry entry : draw(pool)) {
                    runCommand(player, entry.getCommand());
                }
            }
        }
    }

    /**
     * Picks the pool's entries by weight, each entry at most once: a pool picks as many entries
     * as it has when picks is larger.
     */
    static List<RewardPool.PoolEntry> draw(RewardPool pool) {
        // The entries are copied so picked ones can be removed without touching the pool's own
        // list.
        List<RewardPool.PoolEntry> left = new ArrayList<>(pool.getEntries());
        List<RewardPool.PoolEntry> picked = new ArrayList<>();
        // Stops after picks entries or when none are left. A picks value of 0 or less returns an
        // empty list.
        while (picked.size() < pool.getPicks() && !left.isEmpty()) {
            int total = 0;
            // Negative weights count as 0. The total is recomputed each round because the entry
            // picked last round has left the list.
            for (RewardPool.PoolEntry entry : left) total += Math.max(entry.getWeight(), 0);
            // When every remaining weight is 0, roll is 0 and the walk below passes every entry,
            // since 0 >= 0, so the last remaining entry is taken.
            int roll = total > 0 ? RANDOM.nextInt(total) : 0;
            int index = 0;
            // Walks the entries, subtracting weights until roll falls inside one. For weights 3,
            // 1, 6 (total 10), rolls 0–2 pick the first, roll 3 picks the second and rolls 4–9
            // pick the third. The size-1 bound keeps the index on the last entry.
            while (index < left.size() - 1 && roll >= Math.max(left.get(index).getWeight(), 0)) {
                roll -= Math.max(left.get(index).getWeight(), 0);
                index++;
            }
            // Removing the chosen entry from left is what stops it being drawn twice.
            picked.add(left.remove(index));
        }
        return picked;
    }

    private void runCommand(Player player, String command) {
        // The command runs as the console sender, not as the player, and every %player% in it is
        // replaced.
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", player.getName()));
    }

    private ItemStack toItem(RewardItem reward) {
        ItemStack item = new ItemStack(reward.getMaterial(), reward.getAmount());
        ItemMeta meta = item.getItemMeta();
        // getItemMeta can return null, for example for AIR. In that case the plain stack is
        // returned with no name, lore or enchantments.
        if (meta != null) {
            if (reward.getDisplayName() != null) meta.setDisplayName(AdvancementManager.colorize(reward.getDisplayName()));
            if (reward.getLore() != null && !reward.getLore().isEmpty()) {
                List<String> lore = new ArrayList<>();
                for (String line : reward.getLore()) lore.add(AdvancementManager.colorize(line));
                meta.setLore(lore);
            }
            if (reward.getEnchantments() != null) {
                for (Map.Entry<String, Integer> enchant : reward.getEnchantments().entrySet()) {
                    // Keys are lowercased and looked up in the minecraft namespace, so SHARPNESS
                    // and sharpness resolve alike. An unknown key is only logged, and the rest of
                    // the item is still built.
                    Enchantment type = Enchantment.getByKey(NamespacedKey.minecraft(enchant.getKey().toLowerCase()));
                    if (type != null) {
                        // Passing true lets the enchantment go past its normal maximum level.
                        meta.addEnchant(type, enchant.getValue(), true);
                    } else {
                        plugin.getLogger().warning("Unknown enchantment in an item reward: " + enchant.getKey());
                    }
                }
            }
            // Only positive values are applied, so the -1 default and 0 leave the model data
            // unset.
            if (reward.getCustomModelData() > 0) meta.setCustomModelData(reward.getCustomModelData());
            // getItemMeta returns a copy, so the edits only take effect once the meta is set back
            // on the item.
            item.setItemMeta(meta);
        }
        return item;
    }

    private void sendNotices(Player player, CustomAdvancement adv) {
        String title = AdvancementManager.colorize(adv.getTitle());
        // The chat line is posted here only without an API handle. With a handle, the grant in
        // complete shows it through the display.
        if (adv.isAnnounce() && adv.getHandle() == null) {
            Bukkit.broadcastMessage(player.getName() + " has made the advancement §a[" + title + "§a]");
        }
        // The action bar needs both this advancement's flag and the plugin-wide switch.
        if (adv.isActionbar() && plugin.isActionbarGlobal()) {
            player.spigot().sendMessage(ChatMessageType.ACTION_BAR,
                    TextComponent.fromLegacyText("§6Advancement completed: " + title));
        }
        if (adv.isSound() && adv.getSoundType() != null) {
            player.playSound(player.getLocation(), adv.getSoundType(), adv.getVolume(), adv.getPitch());
        }
        // %player% is substituted before colorize runs on the message.
        if (adv.isBroadcast() && adv.getBroadcastMessage() != null && !adv.getBroadcastMessage().isEmpty()) {
            Bukkit.broadcastMessage(AdvancementManager.colorize(adv.getBroadcastMessage().replace("%player%", player.getName())));
        }
        if (adv.isWebhook()) {
            postWebhook(player, adv);
        }
    }

    /**
     * POSTs the completion as JSON to config.yml's webhook.url, off the main thread. A failure is
     * logged.
     */
    private void postWebhook(Player player, CustomAdvancement adv) {
        // A missing key and an empty value are handled the same way through the empty default.
        String url = plugin.getConfig().getString("webhook.url", "");
        if (url == null || url.isEmpty()) {
            plugin.getLogger().warning("Webhook is on for '" + adv.getId() + "' but webhook.url is not set");
            return;
        }
        // The JSON is built by hand. Only backslashes and double quotes are escaped in the string
        // values, while uuid and time are inserted raw.
        String json = "{\"player\":\"" + escape(player.getName()) + "\",\"uuid\":\"" + player.getUniqueId()
                + "\",\"advancement\":\"" + escape(adv.getId()) + "\",\"title\":\"" + escape(adv.getTitle())
                + "\",\"time\":" + System.currentTimeMillis() + "}";
        try {
            // URI.create and newBuilder throw IllegalArgumentException for a malformed url or an
            // unsupported scheme, and the catch below logs it.
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(5))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json))
                    .build();
            // sendAsync returns at once. The callback runs on a client thread, not the server
            // thread, and only logs.
            http.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                if (error != null) {
                    plugin.getLogger().warning("Webhook for '" + adv.getId() + "' failed: " + error.getMessage());
                } else if (response.statusCode() >= 300) {
                    plugin.getLogger().warning("Webhook for '" + adv.getId() + "' answered " + response.statusCode());
                }
            });
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid webhook.url '" + url + "': " + e.getMessage());
        }
    }

    private static String escape(String text) {
        // Null becomes an empty string. Backslashes are doubled before quotes are escaped so the
        // added backslashes are not doubled again; a"b becomes a\"b.
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
