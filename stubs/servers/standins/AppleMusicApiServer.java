/*
 * Stand-in for the Apple Music API (api.music.apple.com): a small HTTPS server on 127.0.0.1
 * (certificate in plex-tv.p12, which the tests' JVM trusts, see pom.xml) that answers a user's
 * storefront, library songs, library playlists and their tracks, paged by limit and offset, takes
 * song ratings (PUT and DELETE /v1/me/ratings/library-songs/{id}), and answers catalog requests
 * (/v1/catalog/{storefront}/{songs|music-videos|albums|playlists}?ids=…), from the data it is
 * given: {"storefront":"us","songs":[…],"playlists":[{…,"tracks":[…]}],"catalog":{"songs":[…],…}},
 * each song, playlist and catalog resource in the API's own shape. A request needs a developer
 * token (Bearer) and a user token (Music-User-Token). Starting it points the app's Apple Music
 * host setting (system property npod.applemusic.url) at it.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppleMusicApiServer implements AutoCloseable {
    private static final String RATINGS = "/v1/me/ratings/library-songs/";
    private static final String PLAYLISTS = "/v1/me/library/playlists";
    private static final String CATALOG = "/v1/catalog/";
    private final HttpsServer server;
    private final JSONObject library;
    /** Song ratings as set through the API: library song id to value; a delete removes it. */
    public final Map<String, Integer> ratings = new ConcurrentHashMap<>();

    private AppleMusicApiServer(JSONObject library) throws IOException, GeneralSecurityException {
        this.library = library;
        server = PlexTvServer.localHttpsServer();
        server.createContext("/v1/", exchange -> {
            try {
                reply(exchange, answer(exchange));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        System.setProperty("npod.applemusic.url", url());
    }

    /** Serves the given library (JSON text) until closed. */
    public static AppleMusicApiServer start(String library) throws IOException, JSONException, GeneralSecurityException {
        return new AppleMusicApiServer(new JSONObject(library));
    }

    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private Object answer(HttpExchange exchange) throws IOException, JSONException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = exchange.getRequestHeaders().getFirst("Music-User-Token");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7 || user == null || user.isEmpty()) return 401;
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Map<String, String> query = LibrivoxServer.parameters(exchange.getRequestURI().getRawQuery());
        if (path.startsWith(RATINGS)) return rate(path.substring(RATINGS.length()), method, exchange);
        if (!method.equals("GET")) return 405;
        if (path.equals("/v1/me/storefront")) {
            return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("id", library.optString("storefront", "us")).put("type", "storefronts")));
        }
        if (path.equals("/v1/me/library/songs")) return page(path, library.optJSONArray("songs"), query);
        if (path.startsWith(CATALOG)) return catalog(path.substring(CATALOG.length()).split("/"), query.get("ids"));
        if (path.equals(PLAYLISTS)) return page(path, playlists(), query);
        if (path.startsWith(PLAYLISTS + "/") && path.endsWith("/tracks")) {
            String id = path.substring(PLAYLISTS.length() + 1, path.length() - "/tracks".length());
            JSONArray all = library.optJSONArray("playlists");
            for (int i = 0; all != null && i < all.length(); i++) {
                if (id.equals(all.getJSONObject(i).optString("id"))) return page(path, all.getJSONObject(i).optJSONArray("tracks"), query);
            }
            return 404;
        }
        return 404;
    }

    /**
     * The catalog resources of one type ({storefront}/{type}) whose ids are asked for, in the
     * order asked; ids the catalog lacks are left out. Only the library's storefront has a catalog.
     */
    private Object catalog(String[] path, String ids) throws JSONException {
        JSONObject catalog = library.optJSONObject("catalog");
        if (path.length != 2 || !path[0].equalsIgnoreCase(library.optString("storefront", "us")) || catalog == null) return 404;
        if (ids == null || ids.isEmpty()) return 400;
        JSONArray resources = catalog.optJSONArray(path[1]);
        JSONArray data = new JSONArray();
        List<String> wanted = Arrays.asList(ids.split(","));
        for (String id : wanted) {
            for (int i = 0; resources != null && i < resources.length(); i++) {
                if (id.equals(resources.getJSONObject(i).optString("id"))) data.put(resources.get(i));
            }
        }
        System.out.println("Apple Music API stand-in: catalog " + path[1] + " " + ids + ", " + data.length() + " found");
        return new JSONObject().put("data", data);
    }

    /** The playlists without their track lists, which the API serves on their own path. */
    private JSONArray playlists() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = library.optJSONArray("playlists");
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject playlist = new JSONObject(all.getJSONObject(i).toString());
            playlist.remove("tracks");
            out.put(playlist);
        }
        return out;
    }

    private JSONObject page(String path, JSONArray items, Map<String, String> query) throws JSONException {
        if (items == null) items = new JSONArray();
        int limit = Math.max(1, Integer.parseInt(query.getOrDefault("limit", "25")));
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        JSONArray data = new JSONArray();
        for (int i = offset; i < Math.min(items.length(), offset + limit); i++) data.put(items.get(i));
        JSONObject page = new JSONObject().put("data", data).put("meta", new JSONObject().put("total", items.length()));
        if (offset + limit < items.length()) page.put("next", path + "?offset=" + (offset + limit));
        return page;
    }

    private Object rate(String id, String method, HttpExchange exchange) throws IOException, JSONException {
        if (method.equals("DELETE")) {
            return ratings.remove(id) == null ? 404 : 204;
        }
        if (!method.equals("PUT")) return 405;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int value = new JSONObject(body).getJSONObject("attributes").getInt("value");
        ratings.put(id, value);
        System.out.println("Apple Music API stand-in: rating " + value + " for " + id);
        return new JSONObject().put("data", new JSONArray().put(new JSONObject().put("id", id).put("type", "ratings")
                .put("attributes", new JSONObject().put("value", value))));
    }

    private static void reply(HttpExchange exchange, Object answer) throws IOException {
        if (answer instanceof Integer) {
            exchange.sendResponseHeaders((Integer) answer, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
