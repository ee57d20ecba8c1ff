/*
 * Stand-in for the plex.tv account service (plex.tv and clients.plex.tv), a sign-in service: an
 * HTTPS server on 127.0.0.1 (certificate in plex-tv.p12, which the tests' JVM trusts through
 * javax.net.ssl.trustStore, see pom.xml) that creates PINs, answers PIN polls, and with the account
 * token answers /api/v2/user and /api/v2/resources. Its data: {"token": account token, "user":
 * {...}, "resources": [...], "answer": "signin" | "expire" | "refuse"}; "answer" settles each PIN on
 * its first poll, otherwise a PIN waits until signIn, expire or refuse is called. Starting it points
 * the app's account host setting (system property npod.plextv.url) at it.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlexTvServer implements AutoCloseable {
    private final HttpsServer server;
    private final JSONObject data;
    /** PIN id -> "waiting", "signin", "expire" or "refuse". */
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final AtomicInteger nextPin = new AtomicInteger(1000);
    private volatile String latest;

    /** An HTTPS server on 127.0.0.1 with the stand-ins' certificate (plex-tv.p12), which the test JVM trusts. */
    static HttpsServer localHttpsServer() throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/servers/standins/plex-tv.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return server;
    }

    private PlexTvServer(JSONObject data) throws IOException, GeneralSecurityException {
        this.data = data;
        server = localHttpsServer();
        server.createContext("/api/v2/", exchange -> {
            try {
                reply(exchange, answer(exchange));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        System.setProperty("npod.plextv.url", url());
    }

    /** Serves the given account (JSON object text) until closed. */
    public static PlexTvServer start(String data) throws IOException, GeneralSecurityException, JSONException {
        return new PlexTvServer(new JSONObject(data));
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Marks the latest PIN signed in: its next poll carries the account token. */
    public void signIn() {
        pins.put(latest, "signin");
    }

    /** The latest PIN is gone, as plex.tv answers an expired one. */
    public void expire() {
        pins.put(latest, "expire");
    }

    /** The account service refuses the latest PIN. */
    public void refuse() {
        pins.put(latest, "refuse");
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private Object answer(HttpExchange exchange) throws JSONException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (method.equals("POST") && path.equals("/api/v2/pins")) {
            String id = String.valueOf(nextPin.getAndIncrement());
            pins.put(id, data.optString("answer", "waiting"));
            latest = id;
            return pin(id).put("expiresIn", 120);
        }
        if (method.equals("GET") && path.startsWith("/api/v2/pins/")) {
            String id = path.substring("/api/v2/pins/".length());
            String state = pins.get(id);
            if (state == null || state.equals("expire")) return 404;
            if (state.equals("refuse")) return 403;
            return state.equals("signin") ? pin(id).put("authToken", data.getString("token")) : pin(id);
        }
        if (!data.getString("token").equals(exchange.getRequestHeaders().getFirst("X-Plex-Token"))) return 401;
        if (path.equals("/api/v2/user")) return data.optJSONObject("user") != null ? data.getJSONObject("user") : new JSONObject();
        if (path.equals("/api/v2/resources")) return data.getJSONArray("resources");
        return 404;
    }

    private static JSONObject pin(String id) throws JSONException {
        return new JSONObject().put("id", Long.parseLong(id)).put("code", "code" + id).put("authToken", JSONObject.NULL);
    }

    /** A number is an error status with plex.tv's error list; anything else is a 200 JSON body. */
    private static void reply(HttpExchange exchange, Object result) throws IOException, JSONException {
        int status = result instanceof Integer ? (Integer) result : 200;
        String text = status == 200 ? result.toString()
            : new JSONObject().put("errors", new org.json.JSONArray().put(new JSONObject().put("code", 1000 + status).put("status", status))).toString();
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
