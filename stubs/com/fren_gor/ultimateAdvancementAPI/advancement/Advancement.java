// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.advancement;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.fren_gor.ultimateAdvancementAPI.AdvancementTab;
import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementDisplay;
import com.fren_gor.ultimateAdvancementAPI.util.AdvancementKey;

import standin.AdvancementApiStandIn;

/**
 * An advancement of a tab. Each player's progression runs from 0 to the maximum; at the maximum it
 * is granted, and the player sees its toast and everyone its chat announcement when the display
 * asks for them.
 */
public abstract class Advancement {

    private final AdvancementTab advancementTab;
    private final AdvancementKey key;
    private final AdvancementDisplay display;
    private final int maxProgression;

    Advancement(AdvancementTab advancementTab, String key, AdvancementDisplay display, int maxProgression) {
        this.advancementTab = advancementTab;
        this.key = new AdvancementKey(advancementTab.getNamespace(), key);
        this.display = display;
        this.maxProgression = Math.max(1, maxProgression);
    }

    public AdvancementTab getAdvancementTab() {
        return advancementTab;
    }

    public AdvancementKey getKey() {
        return key;
    }

    public AdvancementDisplay getDisplay() {
        return display;
    }

    public int getMaxProgression() {
        return maxProgression;
    }

    public int getProgression(Player player) {
        return Math.min(AdvancementApiStandIn.get().getProgression(player, key.toString()), maxProgression);
    }

    public boolean isGranted(Player player) {
        return getProgression(player) >= maxProgression;
    }

    /**
     * Adds one to the player's progression and returns the new value.
     */
    public int incrementProgression(Player player) {
        setProgression(player, getProgression(player) + 1);
        return getProgression(player);
    }

    public void setProgression(Player player, int progression) {
        boolean wasGranted = isGranted(player);
        int value = Math.max(0, Math.min(progression, maxProgression));
        AdvancementApiStandIn.get().setProgression(player, key.toString(), value);
        if (!wasGranted && value >= maxProgression) {
            onGrant(player);
        }
    }

    public void grant(Player player) {
        setProgression(player, maxProgression);
    }

    public void revoke(Player player) {
        setProgression(player, 0);
    }

    /**
     * Whether the player's menu shows this advancement. Always true here; subclasses override it.
     */
    public boolean isVisible(Player player) {
        return true;
    }

    /**
     * The notices of a new grant: the toast to the player, the announcement to everyone.
     */
    private void onGrant(Player player) {
        if (display.doesShowToast()) {
            player.sendMessage("[toast] " + display.getTitle());
        }
        if (display.doesAnnounceToChat()) {
            String verb = switch (display.getFrame()) {
                case GOAL -> " has reached the goal [";
                case CHALLENGE -> " has completed the challenge [";
                default -> " has made the advancement [";
            };
            for (Player online : Bukkit.getOnlinePlayers()) {
                online.sendMessage(player.getName() + verb + display.getTitle() + "]");
            }
        }
    }
}
