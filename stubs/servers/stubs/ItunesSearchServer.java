// Stand-in for iTunes Search (itunes.apple.com/search), listening on 127.0.0.1: it answers searches
// from the albums and songs it is given, and serves their artwork images.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ItunesSearchServer implements AutoCloseable {
    private final HttpServer server;
    private final List<JSONObject> entries = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    public ItunesSearchServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search", this::search);
        server.createContext("/art/", this::art);
        server.start();
    }

    /**
     * Serves {"albums":[{artist, album, genre, image: file of its artwork}], "songs":[{artist,
     * album, title, genre}]} and points the app at itself (system property npod.itunes.url).
     */
    public static ItunesSearchServer start(String data) throws IOException, JSONException {
        JSONObject given = new JSONObject(data);
        ItunesSearchServer server = new ItunesSearchServer();
        JSONArray albums = given.optJSONArray("albums");
        for (int i = 0; albums != null && i < albums.length(); i++) {
            JSONObject a = albums.getJSONObject(i);
            server.addAlbum(a.getString("artist"), a.getString("album"), a.optString("genre"),
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(a.getString("image"))));
        }
        JSONArray songs = given.optJSONArray("songs");
        for (int i = 0; songs != null && i < songs.length(); i++) {
            JSONObject s = songs.getJSONObject(i);
            server.addSong(s.getString("artist"), s.getString("album"), s.getString("title"), s.optString("genre"));
        }
        System.setProperty("npod.itunes.url", server.url());
        return server;
    }

    /** The base URL to give the app (system property npod.itunes.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds an album (wrapperType collection) with its genre and 100x100 artwork image. */
    public void addAlbum(String artist, String album, String genre, byte[] image) throws JSONException {
        String name = "a" + entries.size() + ".jpg";
        images.put(name, image);
        entries.add(new JSONObject().put("wrapperType", "collection").put("artistName", artist)
            .put("collectionName", album).put("primaryGenreName", genre)
            .put("artworkUrl100", url() + "/art/100x100bb/" + name));
    }

    /** Adds a song (wrapperType track) of an album. */
    public void addSong(String artist, String album, String title, String genre) throws JSONException {
        entries.add(new JSONObject().put("wrapperType", "track").put("artistName", artist)
            .put("collectionName", album).put("trackName", title).put("primaryGenreName", genre));
    }

    private void search(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange ex) throws IOException, JSONException {
        Map<String, String> q = new HashMap<>();
        for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String wrapper = "album".equals(q.get("entity")) ? "collection" : "track";
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 50;
        JSONArray results = new JSONArray();
        for (JSONObject e : entries) {
            String text = (e.optString("artistName") + " " + e.optString("collectionName") + " " + e.optString("trackName"))
                .toLowerCase(Locale.ROOT);
            boolean all = e.getString("wrapperType").equals(wrapper);
            for (String word : q.getOrDefault("term", "").toLowerCase(Locale.ROOT).split("\\s+")) {
                all &= text.contains(word);
            }
            if (all && results.length() < limit) results.put(e);
        }
        send(ex, 200, new JSONObject().put("resultCount", results.length()).put("results", results).toString()
            .getBytes(StandardCharsets.UTF_8));
    }

    private void art(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] image = images.get(path.substring(path.lastIndexOf('/') + 1));
        send(ex, image == null ? 404 : 200, image == null ? new byte[0] : image);
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
