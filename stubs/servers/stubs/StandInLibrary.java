/*
 * Stand-in data for the Subsonic, Jellyfin and Emby server stand-ins (SubsonicServer,
 * MediaBrowserServer): a small music library read from the JSON it is given, with its user and
 * password. Ratings and play counts change as the app writes them back.
 *
 * {"user":"u","password":"p","serverName":"Home","songs":[{"id","title","artist","album",
 *  "albumArtist","genre","year","track","disc","duration" (s),"rating" (0-5),"suffix","bitRate",
 *  "created" (ISO time)}],"playlists":[{"id","name","songs":[song ids]}]}
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StandInLibrary {
    public final String user;
    public final String password;
    public final String serverName;
    public final List<JSONObject> songs = new ArrayList<>();
    public final List<JSONObject> playlists = new ArrayList<>();

    public StandInLibrary(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        user = o.getString("user");
        password = o.getString("password");
        serverName = o.optString("serverName", "Stand-in");
        JSONArray s = o.optJSONArray("songs");
        for (int i = 0; s != null && i < s.length(); i++) songs.add(s.getJSONObject(i));
        JSONArray p = o.optJSONArray("playlists");
        for (int i = 0; p != null && i < p.length(); i++) playlists.add(p.getJSONObject(i));
    }

    public static StandInLibrary load(String path) throws Exception {
        return new StandInLibrary(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public synchronized JSONObject song(String id) {
        for (JSONObject s : songs) if (s.optString("id").equals(id)) return s;
        return null;
    }

    public synchronized void setRating(String id, int rating) throws JSONException {
        JSONObject s = song(id);
        if (s != null) s.put("rating", Math.max(0, Math.min(5, rating)));
    }

    public synchronized void played(String id) throws JSONException {
        JSONObject s = song(id);
        if (s != null) s.put("plays", s.optInt("plays") + 1);
    }

    /** Albums by album artist and title, in the order their first song appears: id "al-N". */
    public synchronized Map<String, List<JSONObject>> albums() {
        Map<String, List<JSONObject>> byKey = new LinkedHashMap<>();
        for (JSONObject s : songs) {
            String key = artistOf(s) + "\u0000" + s.optString("album");
            byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(s);
        }
        Map<String, List<JSONObject>> byId = new LinkedHashMap<>();
        for (List<JSONObject> songsOfAlbum : byKey.values()) byId.put("al-" + (byId.size() + 1), songsOfAlbum);
        return byId;
    }

    public synchronized String albumIdOf(JSONObject song) {
        for (Map.Entry<String, List<JSONObject>> e : albums().entrySet()) if (e.getValue().contains(song)) return e.getKey();
        return "";
    }

    public static String artistOf(JSONObject s) {
        return s.optString("albumArtist", s.optString("artist"));
    }
}
