package app.editor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.fren_gor.ultimateAdvancementAPI.UltimateAdvancementAPI;
import com.fren_gor.ultimateAdvancementAPI.advancement.Advancement;
import com.fren_gor.ultimateAdvancementAPI.advancement.BaseAdvancement;
import com.fren_gor.ultimateAdvancementAPI.advancement.RootAdvancement;
import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementDisplay;
import com.fren_gor.ultimateAdvancementAPI.advancement.display.AdvancementFrameType;
import com.fren_gor.ultimateAdvancementAPI.events.PlayerLoadingCompletedEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * Builds the advancement menu through UltimateAdvancementAPI: each custom tab becomes an API tab
 * whose root comes from the tab and whose advancements come from its CustomAdvancements (each gets
 * its handle), shown to every player once the API has loaded them. The API keeps progression under
 * each advancement's key, so it outlives a rebuild. A hidden advancement stays out of a player's
 * menu until its requirements are completed.
 */
public class DisplayManager implements Listener {

    private final PremiumAdvancements plugin;
    /** Null when the UltimateAdvancementAPI plug-in is absent: nothing is built, handles stay null. */
    private final UltimateAdvancementAPI api;
    private final List<com.fren_gor.ultimateAdvancementAPI.AdvancementTab> apiTabs = new ArrayList<>();

    public DisplayManager(PremiumAdvancements plugin) {
        this.plugin = plugin;
        this.api = Bukkit.getPluginManager().getPlugin("UltimateAdvancementAPI") != null
                ? UltimateAdvancementAPI.getInstance(plugin) : null;
        if (api != null) {
            Bukkit.getPluginManager().registerEvents(this, plugin);
        }
    }

    /**
     * Replaces the menu's tabs with ones built from the current tabs and advancements, and shows
     * them to the online players.
     */
    public void rebuild() {
        if (api == null) {
            return;
        }
        AdvancementManager manager = plugin.getAdvancementManager();
        for (com.fren_gor.ultimateAdvancementAPI.AdvancementTab apiTab : apiTabs) {
            api.unregisterAdvancementTab(apiTab.getNamespace());
        }
        apiTabs.clear();
        for (AdvancementTab tab : manager.getTabs().values()) {
            if (!tab.isVanilla()) {
                apiTabs.add(build(tab, manager));
            }
        }
        for (Player player : Bukkit.getOnlinePlayers()) {
            show(player);
        }
    }

    /**
     * Runs before the other listeners of the load (PlayerDataListener restores progress through
     * the handles at MONITOR).
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLoaded(PlayerLoadingCompletedEvent e) {
        show(e.getPlayer());
    }

    /**
     * Sends every tab to the player again, after /padv take all.
     */
    public void clearPlayer(Player player) {
        for (com.fren_gor.ultimateAdvancementAPI.AdvancementTab apiTab : apiTabs) {
            apiTab.hideTab(player);
        }
        show(player);
    }

    /**
     * Sends the tab holding that advancement to the player again, after /padv take.
     */
    public void clearAdvancement(Player player, String id) {
        CustomAdvancement adv = plugin.getAdvancementManager().getAdvancement(id);
        if (adv != null && adv.getHandle() != null && apiTabs.contains(adv.getHandle().getAdvancementTab())) {
            adv.getHandle().getAdvancementTab().hideTab(player);
            adv.getHandle().getAdvancementTab().showTab(player);
        }
    }

    private void show(Player player) {
        for (com.fren_gor.ultimateAdvancementAPI.AdvancementTab apiTab : apiTabs) {
            apiTab.showTab(player);
        }
    }

    private com.fren_gor.ultimateAdvancementAPI.AdvancementTab build(AdvancementTab tab, AdvancementManager manager) {
        com.fren_gor.ultimateAdvancementAPI.AdvancementTab apiTab = api.createAdvancementTab(tab.getNamespace());
        Material icon = tab.getRootIcon() != null ? tab.getRootIcon() : tab.getIcon();
        RootAdvancement root = new RootAdvancement(apiTab, "root",
                display(icon != null ? icon : Material.NETHER_STAR, tab.getRootIconCustomModelData(),
                        tab.getDisplayName(), tab.getDescription(), "TASK", false, false, 0, 0),
                tab.getBackground() != null ? tab.getBackground() : "textures/block/stone.png");
        Map<String, BaseAdvancement> built = new LinkedHashMap<>();
        Set<BaseAdvancement> advancements = new LinkedHashSet<>();
        for (String id : tab.getAdvancementIds()) {
            CustomAdvancement adv = manager.getAdvancements().get(id);
            if (adv != null) {
                build(adv, tab, root, built, advancements, manager);
            }
        }
        apiTab.registerAdvancements(root, advancements);
        return apiTab;
    }

    /**
     * Builds the advancement after its parent (both go into advancements in that order): its
     * connection target when that is in the same tab, else the root (also when the targets loop
     * back to it).
     */
    private Advancement build(CustomAdvancement adv, AdvancementTab tab, RootAdvancement root,
                              Map<String, BaseAdvancement> built, Set<BaseAdvancement> advancements,
                              AdvancementManager manager) {
        if (built.containsKey(adv.getId())) {
            Advancement done = built.get(adv.getId());
            return done != null ? done : root;
        }
        built.put(adv.getId(), null);
        CustomAdvancement target = adv.hasConnectionTarget() ? manager.getAdvancement(adv.getConnectionTarget()) : null;
        Advancement parent = target != null && tab.getAdvancementIds().contains(target.getId())
                ? build(target, tab, root, built, advancements, manager) : root;
        BaseAdvancement handle = new BaseAdvancement(adv.getId(),
                display(adv.getIcon(), adv.getCustomModelData(), adv.getTitle(), adv.getDescription(), adv.getFrame(),
                        adv.isToast(), adv.isAnnounce(), adv.getX(), adv.getY()),
                parent, adv.getAmount()) {
            @Override
            public boolean isVisible(Player player) {
                return isVisibleTo(player, adv);
            }
        };
        adv.setHandle(handle);
        built.put(adv.getId(), handle);
        advancements.add(handle);
        return handle;
    }

    /**
     * The rule of the stats menu: a hidden advancement shows once it or all its requirements are
     * completed.
     */
    private boolean isVisibleTo(Player player, CustomAdvancement adv) {
        ProgressData data = plugin.getProgressData();
        if (!adv.isHidden() || data.hasCompleted(player.getUniqueId(), adv.getId())) {
            return true;
        }
        for (String reqId : adv.getRequires()) {
            if (!data.hasCompleted(player.getUniqueId(), reqId)) {
                return false;
            }
        }
        return true;
    }

    private static AdvancementDisplay display(Material icon, int customModelData, String title, String description,
                                              String frame, boolean toast, boolean announce, float x, float y) {
        ItemStack item = new ItemStack(icon);
        if (customModelData >= 0) {
            ItemMeta meta = item.getItemMeta();
            meta.setCustomModelData(customModelData);
            item.setItemMeta(meta);
        }
        List<String> lines = description == null || description.isEmpty()
                ? List.of() : List.of(AdvancementManager.colorize(description));
        // As in the editors, a frame other than GOAL or CHALLENGE is a TASK.
        AdvancementFrameType frameType = switch (frame.toUpperCase(Locale.ROOT)) {
            case "GOAL" -> AdvancementFrameType.GOAL;
            case "CHALLENGE" -> AdvancementFrameType.CHALLENGE;
            default -> AdvancementFrameType.TASK;
        };
        return new AdvancementDisplay(item, AdvancementManager.colorize(title), frameType, toast, announce, x, y, lines);
    }
}
