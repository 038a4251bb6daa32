// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player's inventory: slots 0-35 (0-8 the hot bar), 36-39 boots to helmet, 40 the off hand.
 */
class StandInPlayerInventory extends StandInInventory implements PlayerInventory {

    StandInPlayerInventory(HumanEntity owner) {
        super(InventoryType.PLAYER, 41, 36, "Inventory", owner);
    }

    @Override
    public HumanEntity getHolder() {
        return (HumanEntity) super.getHolder();
    }

    /** The held slot is the first of the hot bar. */
    @Override
    public ItemStack getItemInMainHand() {
        return getItem(0);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }
}
