/*
 * Runs the host's editor commands against the HTTP paste store at STORE. The upload helper runs
 * "padv editor" and a tick, then cuts the token out of the output. get fetches the session text by
 * token, post stores an edited copy and returns its new token, and apply runs "padv apply" and a
 * tick. Each test starts and stops its own host.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleHost;

/**
 * /padv editor uploads a session to the paste store, /padv apply brings an edited copy back, and a
 * session older than the last reload needs --force (issue 8).
 */
class EditorSessionTest {

    /**
     * get appends a token to this base URL; post sends to the base URL itself.
     */
    private static final String STORE = "http://localhost:8765/";
    private final HttpClient http = HttpClient.newHttpClient();

    @TempDir
    Path dir;

    @Test
    void uploadThenApplyAnEditedCopy() throws Exception {
        ConsoleHost host = ConsoleHost.start(dir);
        // The trusted id is written into the uploaded session; the next check looks for it there.
        host.run("padv editor-trust browser-42");
        String token = upload(host);
        String session = get(token);
        assertTrue(session.contains("Stone Breaker") && session.contains("browser-42"));

        // The edit is made as plain text on the session, and the store returns a fresh token for
        // the copy.
        String edited = post(session.replace("Stone Breaker", "Rock Breaker"));
        assertTrue(apply(host, edited).contains("applied successfully"));
        assertTrue(String.join("\n", host.run("padv info stone_breaker")).contains("Rock Breaker"));
        // Applying also rewrites default.yml on disk, not only the loaded advancement.
        assertTrue(Files.readString(dir.resolve("plugins/PremiumAdvancements/Advancements/default.yml")).contains("Rock Breaker"));
        host.stop();
    }

    @Test
    void staleUnknownAndDisabledSessionsAreRefused() throws Exception {
        ConsoleHost host = ConsoleHost.start(dir);
        String session = get(upload(host));
        // The 5 ms pause makes the reload time strictly later than the session's time, so the
        // session counts as stale.
        Thread.sleep(5);
        host.run("padv reload");
        String stale = post(session.replace("Stone Breaker", "Old Breaker"));
        assertTrue(apply(host, stale).contains("before the last server reload"));
        assertFalse(String.join("\n", host.run("padv info stone_breaker")).contains("Old Breaker"));
        // The same token with --force is applied despite the stale check.
        apply(host, stale + " --force");
        assertTrue(String.join("\n", host.run("padv info stone_breaker")).contains("Old Breaker"));

        // A token the store does not know fails after the download.
        assertTrue(apply(host, "nosuchtoken").contains("Failed to apply"));

        Path config = dir.resolve("plugins/PremiumAdvancements/config.yml");
        // Matching "enabled: true" followed by the "# The page" comment targets the editor's
        // switch and not the other enabled keys in the file.
        Files.writeString(config, Files.readString(config).replace("enabled: true\n  # The page", "enabled: false\n  # The page"));
        host.run("padv reload");
        assertTrue(String.join("\n", host.run("padv editor")).contains("disabled"));
        host.stop();
    }

    private String upload(ConsoleHost host) {
        // The upload completes on the tick, so the token may appear in either output. Seven
        // characters skip "Token: ", and the token ends at the next whitespace.
        String out = String.join("\n", host.run("padv editor")) + String.join("\n", host.run("tick"));
        int at = out.indexOf("Token: ");
        assertTrue(at >= 0, out);
        return out.substring(at + 7).split("\\s")[0];
    }

    /** The download runs off the main thread, and the apply a tick later on it. */
    private String apply(ConsoleHost host, String args) {
        return String.join("\n", host.run("padv apply " + args)) + String.join("\n", host.run("tick"));
    }

    private String get(String token) throws Exception {
        return http.send(HttpRequest.newBuilder(URI.create(STORE + token)).build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    private String post(String body) throws Exception {
        // trim drops the line break around the returned token so it can be used in a command.
        return http.send(HttpRequest.newBuilder(URI.create(STORE)).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
                HttpResponse.BodyHandlers.ofString()).body().trim();
    }
}
