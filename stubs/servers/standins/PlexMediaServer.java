/*
 * Stand-in for a Plex Media Server: a small HTTP server on 127.0.0.1 serving a library from the
 * data it is given, {"machineIdentifier", "token", "sections": [Directory...], "tracks": [Plex
 * track metadata, each with its librarySectionID], "playlists": [{"ratingKey", "title",
 * "updatedAt", "items": [track ratingKeys]}]}. /identity answers anyone; everything else wants the
 * token: /library/sections, paged /library/sections/{key}/all and /playlists/{key}/items
 * (X-Plex-Container-Start/Size), /playlists, and PUT /:/rate, which stores the track's userRating.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlexMediaServer implements AutoCloseable {
    private final HttpServer server;
    private final JSONObject data;

    private PlexMediaServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                reply(exchange, answer(exchange));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
    }

    /** Serves the given library (JSON object text) until closed. */
    public static PlexMediaServer start(String data) throws IOException, JSONException {
        return new PlexMediaServer(new JSONObject(data));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The userRating (0-10) last written for a track, or -1. */
    public synchronized int rating(String ratingKey) {
        JSONObject track = track(ratingKey);
        return track == null ? -1 : track.optInt("userRating", -1);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private synchronized Object answer(HttpExchange exchange) throws JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/identity")) return container().put("machineIdentifier", data.getString("machineIdentifier"));
        if (!data.getString("token").equals(exchange.getRequestHeaders().getFirst("X-Plex-Token"))) return 401;
        Map<String, String> query = LibrivoxServer.parameters(exchange.getRequestURI().getRawQuery());
        if (exchange.getRequestMethod().equals("PUT") && path.equals("/:/rate")) {
            JSONObject track = track(query.get("key"));
            if (track == null) return 404;
            track.put("userRating", Integer.parseInt(query.get("rating")));
            return container();
        }
        if (path.equals("/library/sections")) return container().put("Directory", data.getJSONArray("sections"));
        if (path.equals("/playlists")) {
            JSONArray found = new JSONArray();
            JSONArray playlists = data.optJSONArray("playlists");
            for (int i = 0; playlists != null && i < playlists.length(); i++) {
                JSONObject playlist = playlists.getJSONObject(i);
                found.put(new JSONObject().put("ratingKey", playlist.getString("ratingKey"))
                    .put("key", "/playlists/" + playlist.getString("ratingKey") + "/items").put("title", playlist.getString("title"))
                    .put("updatedAt", playlist.optLong("updatedAt")).put("leafCount", playlist.getJSONArray("items").length()));
            }
            return container().put("Metadata", found);
        }
        String[] parts = path.split("/");
        JSONArray items = new JSONArray();
        if (parts.length == 5 && parts[1].equals("library") && parts[2].equals("sections") && parts[4].equals("all")) {
            JSONArray tracks = data.getJSONArray("tracks");
            for (int i = 0; i < tracks.length(); i++) {
                if (tracks.getJSONObject(i).optString("librarySectionID").equals(parts[3])) items.put(tracks.getJSONObject(i));
            }
        } else if (parts.length == 4 && parts[1].equals("playlists") && parts[3].equals("items")) {
            JSONObject playlist = null;
            JSONArray playlists = data.optJSONArray("playlists");
            for (int i = 0; playlists != null && i < playlists.length(); i++) {
                if (playlists.getJSONObject(i).getString("ratingKey").equals(parts[2])) playlist = playlists.getJSONObject(i);
            }
            if (playlist == null) return 404;
            for (int i = 0; i < playlist.getJSONArray("items").length(); i++) items.put(track(playlist.getJSONArray("items").getString(i)));
        } else {
            return 404;
        }
        int start = header(exchange, "X-Plex-Container-Start", 0);
        int size = header(exchange, "X-Plex-Container-Size", items.length());
        JSONArray page = new JSONArray();
        for (int i = start; i < items.length() && i < start + size; i++) page.put(items.get(i));
        exchange.getResponseHeaders().set("X-Plex-Container-Total-Size", String.valueOf(items.length()));
        return container().put("totalSize", items.length()).put("size", page.length()).put("Metadata", page);
    }

    private JSONObject track(String ratingKey) {
        JSONArray tracks = data.optJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONObject track = tracks.optJSONObject(i);
            if (track != null && track.optString("ratingKey").equals(ratingKey)) return track;
        }
        return null;
    }

    private static int header(HttpExchange exchange, String name, int fallback) {
        String value = exchange.getRequestHeaders().getFirst(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static JSONObject container() {
        return new JSONObject();
    }

    /** A number is an error status; anything else is a 200 body wrapped in a MediaContainer. */
    private static void reply(HttpExchange exchange, Object result) throws IOException, JSONException {
        int status = result instanceof Integer ? (Integer) result : 200;
        String text = status == 200 ? new JSONObject().put("MediaContainer", result).toString() : "";
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.close();
        }
    }
}
