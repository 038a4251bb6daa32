// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server behind the {@link Bukkit} statics.
 */
public interface Server {
    PluginManager getPluginManager();
    ServicesManager getServicesManager();
    BukkitScheduler getScheduler();
    Player getPlayer(String name);
    Player getPlayer(UUID id);
    Player getPlayerExact(String name);
    Collection<? extends Player> getOnlinePlayers();
    World getWorld(String name);
    List<World> getWorlds();
    Advancement getAdvancement(NamespacedKey key);
    Iterator<Advancement> advancementIterator();
    boolean dispatchCommand(CommandSender sender, String commandLine);
    ConsoleCommandSender getConsoleSender();

    int broadcastMessage(String message);
    Inventory createInventory(InventoryHolder owner, int size, String title);
}
