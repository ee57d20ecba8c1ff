/*
 * Stand-in for the project's Apple Music developer-token service: a small HTTP server on
 * 127.0.0.1 that hands out nonces (POST /applemusic/nonce) and refuses every developer-token
 * request (POST /applemusic/devtoken, 403 {"error":"refused"}), as a stand-in for a licence server
 * does. Starting it points the app's token-service setting (system property
 * npod.applemusic.tokens.url) at it. Its data is not used.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class AppleMusicTokenServer implements AutoCloseable {
    private final HttpServer server;

    private AppleMusicTokenServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/applemusic/nonce", exchange -> reply(exchange, 200, "{\"nonce\":\"" + UUID.randomUUID() + "\"}"));
        server.createContext("/applemusic/devtoken", exchange -> reply(exchange, 403, "{\"error\":\"refused\"}"));
        server.start();
        System.setProperty("npod.applemusic.tokens.url", url());
    }

    public static AppleMusicTokenServer start(String data) throws IOException {
        return new AppleMusicTokenServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
