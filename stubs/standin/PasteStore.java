// Stand-in for the web editor's paste service (and the completion webhook's receiver): an HTTP store on localhost.
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * POST (any path) stores the body and answers its key as plain text; GET /&lt;key&gt; answers the
 * stored body, or 404. Started once per JVM on port 8765, or the system property paste.port.
 */
public final class PasteStore {

    private static final Map<String, String> PASTES = new LinkedHashMap<>();
    private static HttpServer server;

    private PasteStore() {
    }

    /** Starts the store unless it already runs in this JVM. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        int port = Integer.getInteger("paste.port", 8765);
        try {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        } catch (IOException e) {
            System.out.println("[WARN] [PasteStore] port " + port + " unavailable: " + e.getMessage());
            return;
        }
        server.createContext("/", PasteStore::handle);
        // Threads inherit daemon status: started from a daemon thread, the server never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Every body posted so far, oldest first. */
    public static synchronized List<String> bodies() {
        return new ArrayList<>(PASTES.values());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        if (exchange.getRequestMethod().equals("POST")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer = UUID.randomUUID().toString().substring(0, 8);
            synchronized (PasteStore.class) {
                PASTES.put(answer, body);
            }
        } else {
            String path = exchange.getRequestURI().getPath();
            synchronized (PasteStore.class) {
                answer = PASTES.get(path.substring(path.lastIndexOf('/') + 1));
            }
            if (answer == null) {
                status = 404;
                answer = "Not found";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
