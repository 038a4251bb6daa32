// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.advancement;

import com.fren_gor.ultimateAdvancementAPI.AdvancementTab;
import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementDisplay;

/**
 * The first advancement of a tab: its icon and title name the tab, its texture is the background.
 */
public class RootAdvancement extends Advancement {

    private final String backgroundTexture;

    public RootAdvancement(AdvancementTab advancementTab, String key, AdvancementDisplay display, String backgroundTexture) {
        super(advancementTab, key, display, 1);
        this.backgroundTexture = backgroundTexture;
    }

    public String getBackgroundTexture() {
        return backgroundTexture;
    }
}
