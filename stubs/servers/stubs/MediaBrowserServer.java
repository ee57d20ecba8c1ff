/*
 * Stand-in for a Jellyfin or an Emby media server, which can't be had here (their APIs are one
 * family): the calls the app's Jellyfin and Emby clients make (POST /Users/AuthenticateByName,
 * GET /System/Info, GET /Items (Jellyfin) or /Users/{userId}/Items (Emby) with paging and a
 * TotalRecordCount, GET /Playlists/{id}/Items, POST /UserItems/{id}/UserData with a Rating),
 * answered in JSON from a StandInLibrary on 127.0.0.1. A wrong password or a missing token answers
 * 401. Start: the start command's {"server":"stubs.MediaBrowserServer","file":…} ("emby": true in the
 * library for Emby), or java -cp <test class path> stubs.MediaBrowserServer jellyfin|emby library.json [port]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaBrowserServer implements AutoCloseable {
    private static final Pattern TOKEN = Pattern.compile("Token=\"([^\"]*)\"");
    private static final String USER_ID = "u1";
    private final StandInLibrary library;
    private final boolean emby;
    private final HttpServer server;
    private final String serverId = "stand-in-" + UUID.randomUUID();
    private volatile String token;
    /** Songs left out of item listings while still counted: a server whose listing falls short. */
    public volatile int hiddenItems;

    public MediaBrowserServer(StandInLibrary library, boolean emby, int port) throws IOException {
        this.library = library;
        this.emby = emby;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts one on a free port with the library of [data]; `"emby": true` in it makes an Emby server. */
    public static MediaBrowserServer start(String data) throws Exception {
        return new MediaBrowserServer(new StandInLibrary(data), new JSONObject(data).optBoolean("emby"), 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        boolean emby = args[0].equals("emby");
        MediaBrowserServer s = new MediaBrowserServer(StandInLibrary.load(args[1]), emby, args.length > 2 ? Integer.parseInt(args[2]) : emby ? 8096 : 8097);
        System.out.println((emby ? "Emby" : "Jellyfin") + " stand-in at " + s.url());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = SubsonicServer.query(ex.getRequestURI().getRawQuery());
        try {
            if (ex.getRequestMethod().equals("POST") && path.equals("/Users/AuthenticateByName")) {
                JSONObject body = new JSONObject(read(ex.getRequestBody()));
                if (!library.user.equals(body.optString("Username")) || !library.password.equals(body.optString("Pw"))) {
                    send(ex, 401, null);
                    return;
                }
                token = UUID.randomUUID().toString().replace("-", "");
                send(ex, 200, new JSONObject().put("AccessToken", token).put("ServerId", serverId)
                    .put("User", new JSONObject().put("Id", USER_ID).put("Name", library.user)));
                return;
            }
            if (token == null || !token.equals(tokenOf(ex))) {
                send(ex, 401, null);
                return;
            }
            String items = emby ? "/Users/" + USER_ID + "/Items" : "/Items";
            synchronized (library) {
                if (path.equals("/System/Info")) {
                    send(ex, 200, new JSONObject().put("Id", serverId).put("ServerName", library.serverName).put("Version", "10.9.0"));
                } else if (path.equals(items) && ex.getRequestMethod().equals("GET")) {
                    boolean playlists = "Playlist".equals(q.get("IncludeItemTypes"));
                    int total = playlists ? library.playlists.size() : library.songs.size();
                    int start = intOf(q, "StartIndex", 0), limit = intOf(q, "Limit", Integer.MAX_VALUE);
                    JSONArray list = new JSONArray();
                    for (int i = start; i < total - (playlists ? 0 : hiddenItems) && list.length() < limit; i++) {
                        list.put(playlists ? playlist(library.playlists.get(i)) : item(library.songs.get(i)));
                    }
                    send(ex, 200, new JSONObject().put("Items", list).put("TotalRecordCount", total).put("StartIndex", start));
                } else if (path.startsWith("/Playlists/") && path.endsWith("/Items")) {
                    String id = path.substring("/Playlists/".length(), path.length() - "/Items".length());
                    JSONArray list = new JSONArray();
                    for (JSONObject p : library.playlists) {
                        if (!p.getString("id").equals(id)) continue;
                        JSONArray ids = p.optJSONArray("songs");
                        for (int i = 0; i < ids.length(); i++) {
                            JSONObject s = library.song(ids.getString(i));
                            if (s != null) list.put(item(s));
                        }
                    }
                    send(ex, 200, new JSONObject().put("Items", list).put("TotalRecordCount", list.length()));
                } else if (path.startsWith("/UserItems/") && path.endsWith("/UserData") && ex.getRequestMethod().equals("POST")) {
                    String id = path.substring("/UserItems/".length(), path.length() - "/UserData".length());
                    if (library.song(id) == null) {
                        send(ex, 404, null);
                        return;
                    }
                    JSONObject body = new JSONObject(read(ex.getRequestBody()));
                    // The app sends 0-10; the library keeps 0-5.
                    if (body.has("Rating")) library.setRating(id, (int) Math.round(body.getDouble("Rating") / 2));
                    send(ex, 200, userData(library.song(id)));
                } else {
                    send(ex, 404, null);
                }
            }
        } catch (JSONException e) {
            send(ex, 400, null);
        }
    }

    private String tokenOf(HttpExchange ex) {
        String t = ex.getRequestHeaders().getFirst("X-Emby-Token");
        if (t != null) return t;
        for (String h : new String[] {"Authorization", "X-Emby-Authorization"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            Matcher m = v == null ? null : TOKEN.matcher(v);
            if (m != null && m.find()) return m.group(1);
        }
        return q(ex).get("api_key");
    }

    private static Map<String, String> q(HttpExchange ex) {
        return SubsonicServer.query(ex.getRequestURI().getRawQuery());
    }

    private JSONObject playlist(JSONObject p) throws JSONException {
        return new JSONObject().put("Id", p.getString("id")).put("Name", p.optString("name")).put("Type", "Playlist")
            .put("ChildCount", p.optJSONArray("songs").length());
    }

    private static JSONObject userData(JSONObject s) throws JSONException {
        JSONObject d = new JSONObject().put("PlayCount", s.optInt("plays")).put("IsFavorite", false);
        if (s.optInt("rating") > 0) d.put("Rating", s.optInt("rating") * 2);
        return d;
    }

    /** A song as a media-browser Audio item. */
    private JSONObject item(JSONObject s) throws JSONException {
        String albumId = library.albumIdOf(s), suffix = s.optString("suffix", "mp3");
        return new JSONObject().put("Id", s.getString("id")).put("Name", s.optString("title")).put("Type", "Audio")
            .put("Album", s.optString("album")).put("AlbumArtist", StandInLibrary.artistOf(s))
            .put("Artists", new JSONArray().put(s.optString("artist")))
            .put("ArtistItems", new JSONArray().put(new JSONObject().put("Name", s.optString("artist")).put("Id", "ar-" + s.optString("artist"))))
            .put("Genres", new JSONArray().put(s.optString("genre"))).put("ProductionYear", s.optInt("year"))
            .put("IndexNumber", s.optInt("track")).put("ParentIndexNumber", s.optInt("disc", 1))
            .put("RunTimeTicks", s.optLong("duration") * 10_000_000L).put("UserData", userData(s))
            .put("Container", suffix).put("DateCreated", s.optString("created")).put("AlbumId", albumId)
            .put("AlbumPrimaryImageTag", "tag-" + albumId).put("ImageTags", new JSONObject().put("Primary", "tag-" + albumId))
            .put("MediaSources", new JSONArray().put(new JSONObject().put("Container", suffix).put("Bitrate", s.optInt("bitRate", 320) * 1000)
                .put("MediaStreams", new JSONArray().put(new JSONObject().put("Type", "Audio").put("Codec", suffix)
                    .put("SampleRate", 44100).put("BitDepth", 16).put("Channels", 2)))));
    }

    private static int intOf(Map<String, String> q, String key, int fallback) {
        try { return Integer.parseInt(q.get(key)); } catch (RuntimeException e) { return fallback; }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
