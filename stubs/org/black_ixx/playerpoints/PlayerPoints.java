// Stand-in for PlayerPoints (org.black_ixx.playerpoints): only the members the plug-in calls.
package org.black_ixx.playerpoints;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The PlayerPoints plug-in: holds the points API.
 */
public class PlayerPoints extends JavaPlugin {

    private static PlayerPoints instance;
    private final PlayerPointsAPI api = new PlayerPointsAPI();

    @Override
    public void onEnable() {
        instance = this;
    }

    public static PlayerPoints getInstance() {
        return instance;
    }

    public PlayerPointsAPI getAPI() {
        return api;
    }
}
