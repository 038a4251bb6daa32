package norveto.premiumAdvancements.editor;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

import norveto.premiumAdvancements.PremiumAdvancements;

/**
 * The web editor round trip. A session is one YAML document on the paste service that
 * config.yml's editor.paste-url names: the time it was made, the trusted browser codes and the
 * text of every tab file in Advancements/. The editor page posts its changed copy as a new paste
 * and /padv apply downloads it by token.
 */
public class EditorSessionManager {

    private final PremiumAdvancements plugin;
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
    private long lastReload = System.currentTimeMillis();

    public EditorSessionManager(PremiumAdvancements plugin) {
        this.plugin = plugin;
    }

    /**
     * Sessions made before this moment are stale.
     */
    public void markReloaded() {
        lastReload = System.currentTimeMillis();
    }

    /**
     * Uploads the tabs and advancements and returns the paste key, or null on failure.
     */
    public String uploadSession() {
        try {
            YamlConfiguration session = new YamlConfiguration();
            session.set("created", System.currentTimeMillis());
            session.set("trusted", plugin.getBrowserTrustManager().getCodes());
            File[] files = plugin.getAdvancementManager().getAdvancementsFolder().listFiles((dir, name) -> name.endsWith(".yml"));
            if (files != null) {
                for (File file : files) {
                    session.set("files." + file.getName().replace(".yml", ""), Files.readString(file.toPath(), StandardCharsets.UTF_8));
                }
            }
            HttpRequest request = HttpRequest.newBuilder(URI.create(pasteUrl()))
                    .timeout(Duration.ofSeconds(10))
                    .POST(HttpRequest.BodyPublishers.ofString(session.saveToString(), StandardCharsets.UTF_8))
                    .build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() / 100 != 2) {
                plugin.getLogger().warning("Editor upload failed: HTTP " + response.statusCode());
                return null;
            }
            return response.body().trim();
        } catch (Exception e) {
            plugin.getLogger().warning("Editor upload failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * True when the downloaded session was made before the last reload. A session that could not
     * be had (null) is not stale; applying it fails instead.
     */
    public boolean isPasteStale(YamlConfiguration session) {
        return session != null && session.getLong("created") < lastReload;
    }

    /**
     * Replaces the tab files with the downloaded session's copy, then reloads the advancements,
     * which rebuilds the advancement menu. False, with the reason in the console, when the paste
     * could not be had or read (null). The caller has already weighed a stale session.
     */
    public boolean apply(String token, YamlConfiguration session) {
        if (session == null) {
            return false;
        }
        ConfigurationSection files = session.getConfigurationSection("files");
        if (files == null) {
            plugin.getLogger().warning("Editor session " + token + " holds no advancement files.");
            return false;
        }
        try {
            File folder = plugin.getAdvancementManager().getAdvancementsFolder();
            File[] old = folder.listFiles((dir, name) -> name.endsWith(".yml"));
            if (old != null) {
                for (File file : old) {
                    Files.delete(file.toPath());
                }
            }
            for (String name : files.getKeys(false)) {
                File target = new File(folder, new File(name).getName() + ".yml");
                Files.writeString(target.toPath(), files.getString(name, ""), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            plugin.getLogger().warning("Could not write the editor session's files: " + e.getMessage());
            return false;
        }
        plugin.getAdvancementManager().reload();
        return true;
    }

    /**
     * The session stored under the token, or null, with the reason in the console, when it can't
     * be had or isn't an editor session. Safe to call off the main thread.
     */
    public YamlConfiguration download(String token) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(pasteUrl() + "/" + token))
                    .timeout(Duration.ofSeconds(10)).GET().build();
            HttpResponse<String> response = http.send(request, HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() != 200) {
                plugin.getLogger().warning("Editor session " + token + " not found (HTTP " + response.statusCode() + ").");
                return null;
            }
            YamlConfiguration session = new YamlConfiguration();
            session.loadFromString(response.body());
            if (!session.contains("created")) {
                plugin.getLogger().warning("Editor session " + token + " is not an editor session.");
                return null;
            }
            return session;
        } catch (Exception e) {
            plugin.getLogger().warning("Could not read editor session " + token + ": " + e.getMessage());
            return null;
        }
    }

    private String pasteUrl() {
        String url = plugin.getConfig().getString("editor.paste-url", "http://localhost:8765");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
