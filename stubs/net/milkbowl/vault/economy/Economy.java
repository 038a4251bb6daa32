// Stand-in for Vault's economy API (net.milkbowl.vault.economy): only the members the plug-in calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/**
 * The economy service that an economy plug-in registers with the services manager.
 */
public interface Economy {

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);

    String format(double amount);

    String currencyNameSingular();
}
