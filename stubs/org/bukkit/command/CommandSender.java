// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

/**
 * Whoever runs a command: a player or the console.
 */
public interface CommandSender extends Permissible {

    void sendMessage(String message);

    void sendMessage(String... messages);

    String getName();
}
