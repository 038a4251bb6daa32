// Stand-in for the plug-ins the project hooks into (Vault with an in-memory economy, PlayerPoints,
// PlaceholderAPI, LuckPerms, UltimateAdvancementAPI): installs them, and describes a player's advancement menu.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

import com.fren_gor.ultimateAdvancementAPI.AdvancementTab;
import com.fren_gor.ultimateAdvancementAPI.advancement.Advancement;
import com.fren_gor.ultimateAdvancementAPI.advancement.BaseAdvancement;
import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementDisplay;

/**
 * What the console host installs before it enables the plug-in, and its `menu &lt;player&gt;` line.
 */
public final class StandInPlugins {

    private StandInPlugins() {
    }

    /** Installs and enables the stand-in plug-ins and starts the paste store. */
    public static void installAll() {
        StandInServer.install(new VaultStandIn(), "Vault", "1.7.3");
        StandInServer.install(new PlayerPoints(), "PlayerPoints", "3.2.6");
        StandInServer.install(new JavaPlugin() { }, "PlaceholderAPI", "2.11.5");
        StandInServer.install(new LuckPermsStandIn(), "LuckPerms", "5.4.0", "lp");
        StandInServer.install(new AdvancementApiStandIn(), "UltimateAdvancementAPI", "2.4.2");
        PasteStore.start();
    }

    /**
     * What the advancement menu shows the player: each tab shown to them, then its root and each
     * visible advancement (key, title, frame, position, icon, parent, progress, granted).
     */
    public static List<String> describeMenu(Player player) {
        List<String> lines = new ArrayList<>();
        AdvancementApiStandIn api = AdvancementApiStandIn.get();
        if (!api.isLoaded(player)) {
            lines.add(player.getName() + " is not loaded");
            return lines;
        }
        for (AdvancementTab tab : api.getTabs().values()) {
            if (tab.getRootAdvancement() == null || !tab.isShownTo(player)) {
                continue;
            }
            lines.add("tab " + tab.getNamespace() + " (background " + tab.getRootAdvancement().getBackgroundTexture() + ")");
            lines.add(describe(tab.getRootAdvancement(), player));
            for (BaseAdvancement advancement : tab.getAdvancements()) {
                if (isShown(advancement, player)) {
                    lines.add(describe(advancement, player));
                }
            }
        }
        if (lines.isEmpty()) {
            lines.add("no tabs shown to " + player.getName());
        }
        return lines;
    }

    /** The client draws an advancement only when it and every parent above it are visible. */
    private static boolean isShown(Advancement advancement, Player player) {
        return advancement.isVisible(player)
                && (!(advancement instanceof BaseAdvancement base) || isShown(base.getParent(), player));
    }

    private static String describe(Advancement advancement, Player player) {
        AdvancementDisplay display = advancement.getDisplay();
        ItemMeta meta = display.getIcon().getItemMeta();
        String icon = display.getIcon().getType().name()
                + (meta != null && meta.hasCustomModelData() ? "#" + meta.getCustomModelData() : "");
        String parent = advancement instanceof BaseAdvancement base ? " parent " + base.getParent().getKey().getKey() : "";
        return "  " + advancement.getKey().getKey() + " \"" + ChatColor.stripColor(display.getTitle()) + "\" "
                + display.getFrame() + " at " + display.getX() + "," + display.getY() + " icon " + icon + parent
                + " progress " + advancement.getProgression(player) + "/" + advancement.getMaxProgression()
                + (advancement.isGranted(player) ? " granted" : "");
    }

    /** Vault with an in-memory economy registered as its Economy service. */
    static final class VaultStandIn extends JavaPlugin implements Economy {

        private final Map<UUID, Double> balances = new HashMap<>();

        @Override
        public void onEnable() {
            Bukkit.getServicesManager().register(Economy.class, this, this, ServicePriority.Normal);
        }

        @Override
        public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
            if (amount < 0) {
                return new EconomyResponse(0, getBalance(player), EconomyResponse.ResponseType.FAILURE,
                        "Cannot deposit negative funds");
            }
            double balance = balances.merge(player.getUniqueId(), amount, Double::sum);
            return new EconomyResponse(amount, balance, EconomyResponse.ResponseType.SUCCESS, null);
        }

        @Override
        public double getBalance(OfflinePlayer player) {
            return balances.getOrDefault(player.getUniqueId(), 0.0);
        }

        @Override
        public String format(double amount) {
            return String.format(Locale.ROOT, "$%,.2f", amount);
        }

        @Override
        public String currencyNameSingular() {
            return "Dollar";
        }
    }
}
