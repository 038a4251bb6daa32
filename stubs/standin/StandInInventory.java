// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * A chest menu, a crafting grid or (subclass) a player's inventory.
 */
class StandInInventory implements Inventory {

    private final InventoryType type;
    private final String title;
    private final InventoryHolder holder;
    protected final ItemStack[] slots;
    private final int storage;

    StandInInventory(InventoryType type, int size, int storage, String title, InventoryHolder holder) {
        this.type = type;
        this.slots = new ItemStack[size];
        this.storage = storage;
        this.title = title;
        this.holder = holder;
    }

    String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return slots[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            // A null item fails here with NullPointerException, where Bukkit's addItem rejects
            // null elements with IllegalArgumentException.
            ItemStack item = items[i].clone();
            int max = item.getMaxStackSize();
            for (int s = 0; s < storage && item.getAmount() > 0; s++) {
                if (slots[s] != null && slots[s].isSimilar(item) && slots[s].getAmount() < max) {
                    int moved = Math.min(max - slots[s].getAmount(), item.getAmount());
                    slots[s].setAmount(slots[s].getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            for (int s = 0; s < storage && item.getAmount() > 0; s++) {
                if (slots[s] == null) {
                    int moved = Math.min(max, item.getAmount());
                    slots[s] = item.clone();
                    slots[s].setAmount(moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) {
                left.put(i, item);
            }
        }
        return left;
    }

    @Override
    public void clear() {
        java.util.Arrays.fill(slots, null);
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }
}
