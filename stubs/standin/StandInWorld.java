// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A world: a name, an environment and the blocks that actions set.
 */
record StandInWorld(String name, Environment environment) implements World {

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Environment getEnvironment() {
        return environment;
    }

    /** Block types set by actions, by world name and position; every other block is air. */
    private static final Map<String, Material> BLOCKS = new ConcurrentHashMap<>();

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StandInBlock(BLOCKS.getOrDefault(name + " " + x + " " + y + " " + z, Material.AIR),
                new Location(this, x, y, z));
    }

    void setType(int x, int y, int z, Material type) {
        BLOCKS.put(name + " " + x + " " + y + " " + z, type);
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
