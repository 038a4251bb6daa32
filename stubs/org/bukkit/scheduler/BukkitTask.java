// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.scheduler;

/**
 * A scheduled task.
 */
public interface BukkitTask {

    boolean isCancelled();

    void cancel();
}
