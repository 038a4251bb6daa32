package app.editor;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

/**
 * Vault Economy integration for PremiumAdvancements.
 */
public class VaultEconomyHook {

    /**
     * Static state shared by all callers. Until setup succeeds, every method returns its fallback
     * value.
     */
    private static Economy economy = null;
    private static boolean hooked = false;

    /**
     * Connects to Vault's Economy service.
     * @return true if hooked successfully, false if Vault is missing or no economy plugin is installed.
     */
    public static boolean setup() {
        // The early returns leave economy and hooked as they were.
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp =
                Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        economy = rsp.getProvider();
        hooked = economy != null;
        return hooked;
    }

    /**
     * Checks if Vault integration is currently active.
     * @return true if an economy provider is available.
     */
    public static boolean isAvailable() {
        return hooked;
    }

    /**
     * Deposits money into a player's balance.
     * @param player The player to pay.
     * @param amount Amount to give (e.g. 100.0).
     * @return true if transaction was successful.
     */
    public static boolean deposit(Player player, double amount) {
        if (!hooked || economy == null) return false;
        try {
            return economy.depositPlayer(player, amount).transactionSuccess();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Retrieves a player's current account balance.
     * @param player The player.
     * @return Balance as a double, or 0 if unavailable.
     */
    public static double getBalance(Player player) {
        if (!hooked || economy == null) return 0;
        try {
            return economy.getBalance(player);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Formats a number according to the active currency settings.
     * @param amount The raw number.
     * @return A formatted string (e.g. "$1,500.00" or "1500 coins").
     */
    public static String format(double amount) {
        // Without an economy, the raw value is returned; 1500.0 becomes "1500.0".
        if (!hooked || economy == null) return String.valueOf(amount);
        try {
            return economy.format(amount);
        } catch (Exception e) {
            return String.valueOf(amount);
        }
    }

    /**
     * Fetches the singular currency name (e.g. "Dollar").
     * @return The name string.
     */
    public static String getCurrencyName() {
        // "Money" is used both when unhooked and when the provider throws.
        if (!hooked || economy == null) return "Money";
        try {
            return economy.currencyNameSingular();
        } catch (Exception e) {
            return "Money";
        }
    }
}
