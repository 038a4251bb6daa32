/*
 * Starts a host on an empty temporary directory and checks the files the plug-in creates in its
 * data folder, then the output of a few info commands and of stop. The second test compares help
 * for the console with help for a non-op player, and checks that an unknown sub-command gets a
 * message rather than a missing language key.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;

/**
 * The plug-in starts on the stand-in server and answers /padv help from en.yml (issue 2).
 */
class StartTest {

    @TempDir
    Path dir;

    @Test
    void startMakesTheDataFolderAndStopDisables() {
        ConsoleHost host = ConsoleHost.start(dir);
        Path data = dir.resolve("plugins/PremiumAdvancements");
        // Start alone writes the default config, the English language file and the Advancements
        // folder.
        assertTrue(Files.isRegularFile(data.resolve("config.yml")));
        assertTrue(Files.isRegularFile(data.resolve("languages/en.yml")));
        assertTrue(Files.isDirectory(data.resolve("Advancements")));
        assertTrue(String.join("\n", host.run("padv wiki")).contains("Wiki"));
        assertTrue(String.join("\n", host.run("padv placeholders")).contains("%premiumadvancements_completed%"));
        // The host's own stop command is used here, so the test calls no host.stop afterwards.
        assertTrue(String.join("\n", host.run("stop")).contains("Disabling PremiumAdvancements"));
    }

    @Test
    void helpListsOnlyPermittedCommandsAndUnknownSubCommandsAreAnswered() {
        ConsoleHost host = ConsoleHost.start(dir);
        List<String> console = host.run("padv help");
        assertTrue(String.join("\n", console).contains("/padv give"));
        host.run("join Alex");
        List<String> alex = host.run("as Alex padv help");
        // Alex is not op, so help lists fewer commands than for the console.
        assertTrue(alex.size() < console.size());
        assertFalse(String.join("\n", alex).contains("/padv give"));
        // Every help line is sent to Alex and none to the console.
        assertTrue(alex.stream().allMatch(line -> line.startsWith("[Alex]")));
        String unknown = String.join("\n", host.run("padv nosuch"));
        // "[Missing" would mark a language key with no text.
        assertTrue(unknown.contains("nosuch") && !unknown.contains("[Missing"));
        host.stop();
    }
}
