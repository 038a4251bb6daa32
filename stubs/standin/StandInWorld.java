// Part of the stand-in for the Bukkit/Spigot server (stubs/): the server behind the Bukkit API.
package standin;

import org.bukkit.World;

/**
 * A world: a name and an environment.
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

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }
}
