// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player enchants an item at an enchanting table.
 */
public class EnchantItemEvent extends InventoryEvent implements Cancellable {

    private final Player enchanter;
    private final ItemStack item;
    private final Map<Enchantment, Integer> enchants;
    private boolean cancel;

    /**
     * This stub drops the table, level cost, hints and button index, unlike Bukkit, which keeps
     * them for getters such as getExpLevelCost.
     */
    public EnchantItemEvent(Player enchanter, InventoryView view, Block table, ItemStack item, int level,
            Map<Enchantment, Integer> enchants, Enchantment enchantmentHint, int levelHint, int i) {
        super(view);
        this.enchanter = enchanter;
        this.item = item;
        this.enchants = enchants;
    }

    public Player getEnchanter() {
        return enchanter;
    }

    public ItemStack getItem() {
        return item;
    }

    public Map<Enchantment, Integer> getEnchantsToAdd() {
        return enchants;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
