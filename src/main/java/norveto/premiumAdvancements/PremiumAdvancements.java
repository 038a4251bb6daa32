/*
 * Starts the plugin and serves as the shared access point for its parts. onEnable builds the
 * language, progress, advancement and progress managers, the PlayerPoints, LuckPerms and Vault
 * hooks and the browser trust and editor session managers in a fixed order, then registers the
 * four listeners and the /padv command. Other classes reach these objects through the static
 * instance and the getters. onDisable flushes each online player's progress counter and then saves
 * the progress data, and reloadPlugin re-reads config, language and advancements and marks older
 * editor sessions as stale.
 */
package norveto.premiumAdvancements;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

import app.editor.AdvancementGuiListener;
import app.editor.AdvancementManager;
import app.editor.AdvancementTriggerListener;
import app.editor.ChatInputListener;
import app.editor.LanguageManager;
import app.editor.LuckPermsHook;
import app.editor.PlayerDataListener;
import app.editor.PlayerPointsHook;
import app.editor.PremiumAdvancementsCommand;
import app.editor.PremiumPlaceholderExpansion;
import app.editor.ProgressData;
import app.editor.ProgressManager;
import app.editor.VaultEconomyHook;
import norveto.premiumAdvancements.editor.BrowserTrustManager;
import norveto.premiumAdvancements.editor.EditorSessionManager;

/**
 * Main class: builds the managers, hooks, listeners and the /padv command on enable, and saves
 * player data on disable.
 */
public class PremiumAdvancements extends JavaPlugin {

    private static PremiumAdvancements instance;

    private LanguageManager languageManager;
    private ProgressData progressData;
    private AdvancementManager advancementManager;
    private ProgressManager progressManager;
    private PlayerPointsHook playerPointsHook;
    private LuckPermsHook permissionManager;
    private EditorSessionManager editorSessionManager;
    private BrowserTrustManager browserTrustManager;

    public static PremiumAdvancements getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        // Assigned before any manager is built, so getInstance already returns this plugin while
        // they are being constructed.
        instance = this;
        // Writes the bundled config.yml only when none exists yet, before any manager reads the
        // config.
        saveDefaultConfig();

        languageManager = new LanguageManager(this);
        progressData = new ProgressData(this);
        advancementManager = new AdvancementManager(this);
        // Needs the advancement manager from the previous line, so it cannot move above it.
        advancementManager.getDisplayManager().rebuild();
        progressManager = new ProgressManager(this);
        playerPointsHook = new PlayerPointsHook();
        permissionManager = new LuckPermsHook();
        VaultEconomyHook.setup();
        browserTrustManager = new BrowserTrustManager(this);
        editorSessionManager = new EditorSessionManager(this);

        Bukkit.getPluginManager().registerEvents(new AdvancementGuiListener(), this);
        Bukkit.getPluginManager().registerEvents(new ChatInputListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerDataListener(), this);
        Bukkit.getPluginManager().registerEvents(new AdvancementTriggerListener(), this);

        PremiumAdvancementsCommand command = new PremiumAdvancementsCommand();
        // getCommand returns null when plugin.yml declares no padv command, so both calls depend
        // on that declaration.
        getCommand("padv").setExecutor(command);
        getCommand("padv").setTabCompleter(command);

        // The expansion is only created and registered when PlaceholderAPI is loaded on the
        // server.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new PremiumPlaceholderExpansion(this).register();
        }
    }

    @Override
    public void onDisable() {
        // Bukkit also calls onDisable after onEnable throws, so these fields may still be null
        // here.
        if (advancementManager != null) {
            for (org.bukkit.entity.Player player : Bukkit.getOnlinePlayers()) {
                advancementManager.getProgressCounter().flush(player);
            }
        }
        if (progressData != null) {
            progressData.save();
        }
    }

    /**
     * Reads config.yml, the language file and the advancements again.
     */
    public void reloadPlugin() {
        reloadConfig();
        languageManager.reload();
        advancementManager.reload();
        // Editor sessions uploaded before this moment now count as stale in isPasteStale.
        editorSessionManager.markReloaded();
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public AdvancementManager getAdvancementManager() {
        return advancementManager;
    }

    public ProgressData getProgressData() {
        return progressData;
    }

    /**
     * Returns the same object as getProgressData.
     */
    public ProgressData getDataManager() {
        return progressData;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public PlayerPointsHook getPlayerPointsHook() {
        return playerPointsHook;
    }

    public LuckPermsHook getPermissionManager() {
        return permissionManager;
    }

    public EditorSessionManager getEditorSessionManager() {
        return editorSessionManager;
    }

    public BrowserTrustManager getBrowserTrustManager() {
        return browserTrustManager;
    }

    /**
     * The action bar switch of config.yml; both editors ask it under one of two names.
     */
    public boolean isActionbarGlobal() {
        // When config.yml lacks the key, the action bar counts as enabled.
        return getConfig().getBoolean("actionbar.enabled", true);
    }

    public boolean isActionBarEnabled() {
        return isActionbarGlobal();
    }
}
