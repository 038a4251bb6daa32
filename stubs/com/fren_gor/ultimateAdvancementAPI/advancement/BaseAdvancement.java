// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI.advancement;

import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementDisplay;

/**
 * An advancement below a parent, in the parent's tab.
 */
public class BaseAdvancement extends Advancement {

    private final Advancement parent;

    public BaseAdvancement(String key, AdvancementDisplay display, Advancement parent, int maxProgression) {
        super(parent.getAdvancementTab(), key, display, maxProgression);
        this.parent = parent;
    }

    public Advancement getParent() {
        return parent;
    }
}
