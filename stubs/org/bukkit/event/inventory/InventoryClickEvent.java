// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player clicks a slot of an open view.
 */
public class InventoryClickEvent extends InventoryEvent implements Cancellable {

    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click,
            InventoryAction action) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    /** The item in the clicked slot of the top inventory; null for another slot or an empty one. */
    public ItemStack getCurrentItem() {
        return rawSlot >= 0 && rawSlot < getView().getTopInventory().getSize()
                ? getView().getTopInventory().getItem(rawSlot) : null;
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
