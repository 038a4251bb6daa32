// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.advancement.display;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * How an advancement looks in the menu: icon, title, description, frame, position and its notices.
 */
public class AdvancementDisplay {

    private final ItemStack icon;
    private final String title;
    private final AdvancementFrameType frame;
    private final boolean showToast;
    private final boolean announceChat;
    private final float x;
    private final float y;
    private final List<String> description;

    public AdvancementDisplay(ItemStack icon, String title, AdvancementFrameType frame, boolean showToast,
                              boolean announceChat, float x, float y, List<String> description) {
        // Nothing is checked here: UltimateAdvancementAPI's display rejects a null icon, title,
        // frame or description and a negative x or y, while this stub stores them as given.
        this.icon = icon;
        this.title = title;
        this.frame = frame;
        this.showToast = showToast;
        this.announceChat = announceChat;
        this.x = x;
        this.y = y;
        this.description = List.copyOf(description);
    }

    public ItemStack getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public AdvancementFrameType getFrame() {
        return frame;
    }

    public boolean doesShowToast() {
        return showToast;
    }

    public boolean doesAnnounceToChat() {
        return announceChat;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public List<String> getDescription() {
        return description;
    }
}
