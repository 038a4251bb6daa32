// Stand-in for PlayerPoints (org.black_ixx.playerpoints): only the members the plug-in calls.
package org.black_ixx.playerpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each player's points, in memory.
 */
public class PlayerPointsAPI {

    private final Map<UUID, Integer> points = new HashMap<>();

    public boolean give(UUID playerId, int amount) {
        if (amount <= 0) {
            return false;
        }
        points.merge(playerId, amount, Integer::sum);
        return true;
    }

    public int look(UUID playerId) {
        return points.getOrDefault(playerId, 0);
    }
}
