/*
 * Stand-in for the LRCLIB lyrics API (lrclib.net): a small HTTP server on 127.0.0.1 answering
 * /api/get (exact track and artist, optional album, duration within 2 s) and /api/search (every
 * word of q in the track, artist or album) from records it is given, a JSON array in LRCLIB's own
 * shape. Starting it points the app's LRCLIB host setting (system property npod.lrclib.url) at it.
 */
package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LrclibServer implements AutoCloseable {
    private final HttpServer server;
    private final JSONArray records;

    private LrclibServer(JSONArray records) throws IOException {
        this.records = records;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", exchange -> {
            Map<String, String> query = LibrivoxServer.parameters(exchange.getRequestURI().getRawQuery());
            String path = exchange.getRequestURI().getPath();
            try {
                reply(exchange, path.equals("/api/get") ? get(query) : path.equals("/api/search") ? search(query) : (Object) 404);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        System.setProperty("npod.lrclib.url", url());
    }

    /** Serves the given records (JSON array text) until closed. */
    public static LrclibServer start(String records) throws IOException, JSONException {
        return new LrclibServer(new JSONArray(records));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private Object get(Map<String, String> query) throws JSONException {
        String track = query.get("track_name");
        String artist = query.get("artist_name");
        if (track == null || artist == null) return 400;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (!record.optString("trackName").equalsIgnoreCase(track)) continue;
            if (!record.optString("artistName").equalsIgnoreCase(artist)) continue;
            if (query.containsKey("album_name") && !record.optString("albumName").equalsIgnoreCase(query.get("album_name"))) continue;
            if (query.containsKey("duration") && Math.abs(record.optDouble("duration") - Double.parseDouble(query.get("duration"))) > 2) continue;
            return record;
        }
        return 404;
    }

    private Object search(Map<String, String> query) throws JSONException {
        String q = query.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim();
        JSONArray found = new JSONArray();
        if (q.isEmpty()) return 400;
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            String text = (record.optString("trackName") + " " + record.optString("artistName") + " " + record.optString("albumName")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : q.split("\\s+")) all &= text.contains(word);
            if (all) found.put(record);
        }
        return found;
    }

    /** A number is an error status with LRCLIB's error object; anything else is a 200 JSON body. */
    private static void reply(HttpExchange exchange, Object result) throws IOException, JSONException {
        int status = result instanceof Integer ? (Integer) result : 200;
        String text = status == 200 ? result.toString()
            : new JSONObject().put("code", status).put("name", status == 404 ? "TrackNotFound" : "BadRequest").put("message", "Failed to find specified track").toString();
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
