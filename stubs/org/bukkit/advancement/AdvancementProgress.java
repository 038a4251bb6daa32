// Part of the stand-in for the Bukkit/Spigot server API (stubs/): only the members the plug-in calls.
package org.bukkit.advancement;

import java.util.Collection;

/**
 * One player's progress on one advancement.
 */
public interface AdvancementProgress {

    Advancement getAdvancement();

    boolean isDone();

    boolean awardCriteria(String criteria);

    boolean revokeCriteria(String criteria);

    Collection<String> getAwardedCriteria();

    Collection<String> getRemainingCriteria();
}
