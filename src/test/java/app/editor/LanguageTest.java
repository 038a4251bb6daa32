/*
 * Checks that the French language resource has exactly the same keys as the English one, by
 * loading both from the classpath and flattening their nested maps into dotted paths. A second
 * test edits config.yml's language value and reloads. It then reads help text and GUI views
 * through the host, and checks that an unknown language reports the missing file and falls back to
 * English.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.ConsoleHost;

/**
 * fr.yml mirrors en.yml, and config.yml's language switch takes effect on reload (issue 9).
 */
class LanguageTest {

    @TempDir
    Path dir;

    @Test
    void frenchHoldsTheSameKeysAsEnglish() throws Exception {
        // Both sets are TreeSets, so a failure prints the two sorted key lists and a missing key
        // is easy to spot.
        assertEquals(keys("en"), keys("fr"));
    }

    @Test
    void languageSwitchTakesEffectAndUnknownFallsBackToEnglish() throws Exception {
        ConsoleHost host = ConsoleHost.start(dir);
        Path config = dir.resolve("plugins/PremiumAdvancements/config.yml");
        // The switch is a text edit of config.yml and needs the reload that follows.
        Files.writeString(config, Files.readString(config).replace("language: en", "language: fr"));
        host.run("padv reload");
        assertTrue(String.join("\n", host.run("padv help")).contains("Affiche"));
        host.run("join Steve op");
        host.run("as Steve padv gui");
        // The tab button is found by its "Namespace: default" text, and the regex keeps only the
        // slot number from "slot N: ...".
        String tabSlot = host.run("view Steve").stream().filter(line -> line.contains("Namespace: default"))
                .findFirst().orElseThrow().replaceAll("^slot (\\d+):.*", "$1");
        host.run("click Steve " + tabSlot);
        assertTrue(String.join("\n", host.run("view Steve")).contains("Créer un progrès"));
        // After slot 49 is clicked, the test expects the title of the next view, its first line,
        // to be in English even with fr selected.
        host.run("click Steve 49");
        assertTrue(host.run("view Steve").get(0).contains("Create Advancement"));

        Files.writeString(config, Files.readString(config).replace("language: fr", "language: xx"));
        String reload = String.join("\n", host.run("padv reload"));
        // A language file that does not exist is reported on reload, and help falls back to the
        // English text.
        assertTrue(reload.contains("Language file 'xx.yml' not found"));
        assertTrue(String.join("\n", host.run("padv help")).contains("Show"));
        host.stop();
    }

    private static Set<String> keys(String language) throws Exception {
        try (InputStream in = LanguageTest.class.getResourceAsStream("/languages/" + language + ".yml")) {
            Set<String> keys = new TreeSet<>();
            // SnakeYAML loads the document as nested Maps with leaf values.
            flatten("", new Yaml().load(in), keys);
            return keys;
        }
    }

    @SuppressWarnings("unchecked")
    private static void flatten(String prefix, Object node, Set<String> keys) {
        // Each map level appends "key." to the prefix, and a leaf drops the final dot. For example
        // {help: {title: x}} yields "help.title". An empty map adds no key.
        if (node instanceof Map<?, ?> map) {
            map.forEach((k, v) -> flatten(prefix + k + ".", v, keys));
        } else {
            keys.add(prefix.substring(0, prefix.length() - 1));
        }
    }
}
