// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * A player fills or empties a bucket.
 */
public abstract class PlayerBucketEvent extends PlayerEvent implements Cancellable {

    private final Material bucket;
    private final ItemStack itemStack;
    private boolean cancel;

    public PlayerBucketEvent(Player who, Block blockClicked, BlockFace blockFace, Material bucket,
            ItemStack itemInHand) {
        super(who);
        this.bucket = bucket;
        this.itemStack = itemInHand;
    }

    public Material getBucket() {
        return bucket;
    }

    public ItemStack getItemStack() {
        return itemStack;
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
