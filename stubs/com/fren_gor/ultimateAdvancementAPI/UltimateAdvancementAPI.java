// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI;

import org.bukkit.plugin.Plugin;

import standin.AdvancementApiStandIn;

/**
 * Entry point for a plug-in: creates and removes its advancement tabs.
 */
public final class UltimateAdvancementAPI {

    private UltimateAdvancementAPI() {
    }

    public static UltimateAdvancementAPI getInstance(Plugin plugin) {
        return new UltimateAdvancementAPI();
    }

    public AdvancementTab createAdvancementTab(String namespace) {
        if (AdvancementApiStandIn.get().getTabs().containsKey(namespace)) {
            throw new IllegalArgumentException("A tab with namespace " + namespace + " already exists.");
        }
        AdvancementTab tab = new AdvancementTab(namespace);
        AdvancementApiStandIn.get().getTabs().put(namespace, tab);
        return tab;
    }

    public void unregisterAdvancementTab(String namespace) {
        AdvancementApiStandIn.get().getTabs().remove(namespace);
    }
}
