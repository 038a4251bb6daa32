// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A block of a type at a location.
 */
public record StandInBlock(Material type, Location location) implements Block {

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }
}
