// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.event;

/**
 * Something that happens on the server; handlers registered with the plugin manager receive it.
 * The stand-in delivers every event on its one thread, asynchronous or not.
 */
public abstract class Event {

    public Event() {
    }

    public Event(boolean isAsync) {
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    /** Whether an action goes ahead: denied, allowed, or as the server would decide. */
    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
