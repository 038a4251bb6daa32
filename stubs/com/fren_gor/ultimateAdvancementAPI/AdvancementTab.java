// Stand-in for UltimateAdvancementAPI (com.fren_gor.ultimateAdvancementAPI): only the members the plug-in calls.
package com.fren_gor.ultimateAdvancementAPI;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;

import com.fren_gor.ultimateAdvancementAPI.advancement.BaseAdvancement;
import com.fren_gor.ultimateAdvancementAPI.advancement.RootAdvancement;
import com.fren_gor.ultimateAdvancementAPI.exceptions.UserNotLoadedException;

import standin.AdvancementApiStandIn;

/**
 * A tab of the advancement menu: a root advancement and the advancements below it, shown to some
 * players.
 */
public class AdvancementTab {

    private final String namespace;
    private RootAdvancement rootAdvancement;
    private final Set<BaseAdvancement> advancements = new LinkedHashSet<>();
    private final Set<UUID> shownTo = new HashSet<>();

    AdvancementTab(String namespace) {
        this.namespace = namespace;
    }

    public String getNamespace() {
        return namespace;
    }

    public void registerAdvancements(RootAdvancement rootAdvancement, Set<BaseAdvancement> advancements) {
        this.rootAdvancement = rootAdvancement;
        this.advancements.clear();
        this.advancements.addAll(advancements);
    }

    public RootAdvancement getRootAdvancement() {
        return rootAdvancement;
    }

    public Set<BaseAdvancement> getAdvancements() {
        return Collections.unmodifiableSet(advancements);
    }

    /** Sends the tab to the player's menu (again, after a change), until they quit. */
    public void showTab(Player player) {
        if (!AdvancementApiStandIn.get().isLoaded(player)) {
            throw new UserNotLoadedException(player.getUniqueId());
        }
        shownTo.add(player.getUniqueId());
    }

    public void hideTab(Player player) {
        shownTo.remove(player.getUniqueId());
    }

    public boolean isShownTo(Player player) {
        return shownTo.contains(player.getUniqueId());
    }
}
