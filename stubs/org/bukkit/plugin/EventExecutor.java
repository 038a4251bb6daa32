// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

/**
 * Calls one handler method of a listener.
 */
public interface EventExecutor {

    void execute(Listener listener, Event event) throws EventException;
}
