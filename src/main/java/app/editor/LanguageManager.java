package app.editor;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * LanguageManager - Centralized message system with internationalization (i18n) support.
 *
 * <p>This manager handles:</p>
 * <ul>
 *   <li>Loading language files from languages/ directory</li>
 *   <li>Color code translation (&amp; to §)</li>
 *   <li>Placeholder replacement</li>
 *   <li>Fallback to English if the language file is missing</li>
 *   <li>Caching for performance</li>
 * </ul>
 */
public class LanguageManager {

    private final Plugin plugin;
    private final File languagesDir;
    private FileConfiguration config;
    private String currentLanguage;
    private final Map<String, String> cache = new HashMap<>();

    /**
     * Creates a new LanguageManager.
     *
     * @param plugin the plugin instance
     */
    public LanguageManager(Plugin plugin) {
        this.plugin = plugin;
        this.languagesDir = new File(plugin.getDataFolder(), "languages");

        if (!languagesDir.exists()) {
            languagesDir.mkdirs();
        }

        // Bundled files are copied first so the English fallback in loadLanguage can usually find
        // en.yml on disk.
        copyDefaultFiles();
        loadLanguage();
    }

    /**
     * Copies default language files from JAR to languages/ directory.
     */
    private void copyDefaultFiles() {
        copyResourceIfMissing("en.yml");
        copyResourceIfMissing("fr.yml");
    }

    /**
     * Copies a single language file from JAR resources if it doesn't exist.
     */
    private void copyResourceIfMissing(String filename) {
        File file = new File(languagesDir, filename);
        // Existing files are never overwritten, so server edits survive restarts. A missing
        // bundled resource is skipped without a log line.
        if (!file.exists()) {
            try (InputStream in = plugin.getResource("languages/" + filename)) {
                if (in != null) {
                    Files.copy(in, file.toPath());
                    plugin.getLogger().info(LogFormatter.info("Created language file: " + filename));
                }
            } catch (Exception e) {
                plugin.getLogger().warning(LogFormatter.warning("Could not create language file " + filename + ": " + e.getMessage()));
            }
        }
    }

    /**
     * Loads the configured language from config.yml.
     */
    public void loadLanguage() {
        cache.clear();

        // Reads the "language" key from config.yml, defaulting to "en"; for example, "fr" selects
        // languages/fr.yml.
        String lang = plugin.getConfig().getString("language", "en");
        File languageFile = new File(languagesDir, lang + ".yml");

        // Fallback to English if file not found
        if (!languageFile.exists()) {
            plugin.getLogger().warning(LogFormatter.warning("Language file '" + lang + ".yml' not found! Falling back to English."));
            lang = "en";
            languageFile = new File(languagesDir, "en.yml");

            // Ensure English exists as fallback
            if (!languageFile.exists()) {
                plugin.getLogger().severe(LogFormatter.error("Critical: en.yml not found! Creating from resources..."));
                // This is the same copy as at startup. If the JAR lacks en.yml too, lookups depend
                // on the defaults loaded below.
                copyResourceIfMissing("en.yml");
            }
        }

        this.currentLanguage = lang;
        this.config = YamlConfiguration.loadConfiguration(languageFile);

        // Load the bundled file of the same language as defaults for missing keys
        try (InputStream defaultStream = plugin.getResource("languages/" + lang + ".yml")) {
            if (defaultStream != null) {
                YamlConfiguration defaults = YamlConfiguration.loadConfiguration(
                        new InputStreamReader(defaultStream, StandardCharsets.UTF_8)
                );
                config.setDefaults(defaults);
            }
        } catch (Exception e) {
            // Continue without defaults
            plugin.getLogger().warning(LogFormatter.warning("Could not load default language values: " + e.getMessage()));
        }

        // Pretty console output
        plugin.getLogger().info(LogFormatter.separator());
        plugin.getLogger().info(LogFormatter.header("            Language Configuration"));
        plugin.getLogger().info(LogFormatter.separator());
        // ANSI escape codes colour these lines in the console.
        plugin.getLogger().info(LogFormatter.entry("Current Language: \u001B[36m" + currentLanguage.toUpperCase() + "\u001B[0m"));
        plugin.getLogger().info(LogFormatter.entry("File: \u001B[33m" + languageFile.getName() + "\u001B[0m"));
        plugin.getLogger().info(LogFormatter.entry("Status: \u001B[32mLoaded successfully\u001B[0m"));
        plugin.getLogger().info(LogFormatter.separator());
    }

    /**
     * Gets a message by key with color codes translated.
     *
     * @param key the message key (e.g., "prefix", "items.close")
     * @return the translated message, or "[Missing: key]" if not found
     */
    public String get(String key) {
        // Results are cached per key, including missing-key markers, so each missing key is warned
        // about once per load. File edits show only after loadLanguage clears the cache.
        if (cache.containsKey(key)) {
            return cache.get(key);
        }

        String message = config.getString(key);
        if (message == null) {
            plugin.getLogger().warning(LogFormatter.warning("Missing translation key: " + key));
            message = "§c[Missing: " + key + "]";
        } else {
            // Every & becomes §, including ampersands meant literally.
            message = message.replace('&', '§');
        }

        cache.put(key, message);
        return message;
    }

    /**
     * Gets a message with placeholder replacements.
     *
     * @param key the message key
     * @param replacements pairs of strings to replace (e.g., "%player%", "Steve", "%amount%", "100")
     * @return the formatted message with all placeholders replaced
     */
    public String format(String key, Object... replacements) {
        String message = get(key);

        // An odd count returns the message without any replacement.
        if (replacements.length % 2 != 0) {
            plugin.getLogger().warning(LogFormatter.warning("Invalid replacements for key '" + key + "' (must be pairs)"));
            return message;
        }

        // Pairs are applied in order and replace all occurrences. A value containing a later
        // placeholder is itself replaced by that later pair.
        for (int i = 0; i < replacements.length; i += 2) {
            String placeholder = replacements[i].toString();
            String value = replacements[i + 1].toString();
            message = message.replace(placeholder, AdvancementManager.colorize(value));
        }

        return message;
    }

    /** The editors' name for {@link #format}. */
    public String getMessage(String key, Object... replacements) { return format(key, replacements); }

    /**
     * Gets the plugin prefix.
     *
     * @return the translated prefix
     */
    public String getPrefix() {
        return get("prefix");
    }

    /**
     * Gets the current language code (e.g., "en", "fr").
     *
     * @return the language code
     */
    public String getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * Reloads the language from config.
     */
    public void reload() {
        loadLanguage();
    }
}
