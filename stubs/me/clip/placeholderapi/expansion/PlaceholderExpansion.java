// Stand-in for PlaceholderAPI (me.clip.placeholderapi): only the members the plug-in calls.
package me.clip.placeholderapi.expansion;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

import me.clip.placeholderapi.PlaceholderAPI;

/**
 * A set of placeholders under one identifier, answered by onPlaceholderRequest.
 */
public abstract class PlaceholderExpansion {

    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public boolean persist() {
        return false;
    }

    public List<String> getPlaceholders() {
        return Collections.emptyList();
    }

    /**
     * The value of one placeholder (params is the text after "identifier_"), or null if unknown.
     */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        return PlaceholderAPI.registerExpansion(this);
    }
}
