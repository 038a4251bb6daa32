// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event;

/**
 * Wraps what a handler threw.
 */
public class EventException extends Exception {

    public EventException(Throwable cause) {
        super(cause);
    }
}
