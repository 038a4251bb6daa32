package norveto.premiumAdvancements.editor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * Keeps the browser trust codes confirmed with /padv editor-trust in trusted-browsers.yml, so that
 * each uploaded editor session can tell the editor page which browsers are trusted.
 */
public class BrowserTrustManager {

    private final PremiumAdvancements plugin;
    private final File file;
    private final List<String> codes = new ArrayList<>();

    public BrowserTrustManager(PremiumAdvancements plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "trusted-browsers.yml");
        codes.addAll(YamlConfiguration.loadConfiguration(file).getStringList("codes"));
    }

    /**
     * Stores the code as given; a code already stored is kept once.
     */
    public void addCode(String code) {
        if (!codes.contains(code)) {
            codes.add(code);
        }
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("codes", codes);
        try {
            yaml.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save trusted-browsers.yml: " + e.getMessage());
        }
    }

    public List<String> getCodes() {
        return codes;
    }
}
