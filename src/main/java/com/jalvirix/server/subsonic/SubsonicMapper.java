/*
 * Turns Subsonic JSON rows into the flat song objects and playlists the sync layer consumes,
 * namespacing every id with the server id given at construction. toPlaylist maps each entry object
 * through toSong. toSyncPlaylist then reduces a playlist and a chosen list of songs to a
 * StagePlaylist of remote ids. All field reads go through JsonCoercion, so missing, null, blank or
 * oddly typed values become fallbacks, empty strings or omitted keys rather than errors.
 */
package com.jalvirix.server.subsonic;

import com.jalvirix.serversync.StagePlaylist;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Maps Subsonic JSON rows to song records and playlists for syncing. */
public final class SubsonicMapper {
    public static final Companion Companion = new Companion(null);
    /**
     * Included in every namespaced id and written to each song's remoteServerId.
     */
    private final String serverId;

    public static List<JSONObject> toJsonObjects(JSONArray arr) {
        return Companion.toJsonObjects(arr);
    }

    public SubsonicMapper(String serverId) {
        this.serverId = serverId;
    }

    public final String displayName(JSONObject obj) {
        JsonCoercion jsonCoercion = JsonCoercion.INSTANCE;
        // Uses the id when it is truthy and otherwise the name, trimmed; if neither is usable, the
        // result is "".
        return JsonCoercion.stringOrDefaultOptional(jsonCoercion, jsonCoercion.firstPresent(obj.opt("id"), obj.opt("name")), null, 2, null);
    }

    public final PlaylistData toPlaylist(JSONObject p) {
        JsonCoercion jsonCoercion = JsonCoercion.INSTANCE;
        // The key is the id when it is truthy, otherwise the name. For example, {"name":"Mix"} is
        // stored as remote:subsonic:<server>:Mix.
        String id = JsonCoercion.stringOrDefaultOptional(jsonCoercion, jsonCoercion.firstPresent(p.opt("id"), p.opt("name")), null, 2, null);
        JSONArray entries = p.optJSONArray("entry");
        ArrayList songs = new ArrayList();
        if (entries != null) {
            int i = 0;
            int length = entries.length();
            while (i < length) {
                int idx = i;
                i++;
                // Non-object entries are skipped, so songs can be shorter than the entry array.
                JSONObject entry = entries.optJSONObject(idx);
                if (entry != null) {
                    songs.add(toSong(entry));
                }
            }
        }
        // The stored id is already namespaced, and a blank name becomes "Playlist".
        return new PlaylistData(remoteIdFor(id), JsonCoercion.INSTANCE.stringOrDefault(p.opt("name"), "Playlist"), songs);
    }

    public final String remoteIdFor(String remoteId) {
        // No escaping is applied: server "s1" and id "42" give "remote:subsonic:s1:42".
        return "remote:subsonic:" + this.serverId + ":" + remoteId;
    }

    public final JSONObject toSong(JSONObject obj) {
        try {
            JsonCoercion jsonCoercion = JsonCoercion.INSTANCE;
            // The remote id falls back from id to path to title. It is kept raw in remoteId and
            // namespaced in id.
            String id = JsonCoercion.stringOrDefaultOptional(jsonCoercion, jsonCoercion.firstPresent(obj.opt("id"), obj.opt("path"), obj.opt("title")), null, 2, null);
            String coverArtId = JsonCoercion.stringOrDefaultOptional(jsonCoercion, jsonCoercion.firstPresent(obj.opt("coverArt"), obj.opt("albumId")), null, 2, null);
            // The title prefers title, then name, then "Unknown Title".
            String title = jsonCoercion.stringOrDefault(obj.opt("title"), jsonCoercion.stringOrDefault(obj.opt("name"), "Unknown Title"));
            String artist = jsonCoercion.stringOrDefault(obj.opt("artist"), "Unknown Artist");
            // When neither albumArtist nor artist is truthy, firstPresent returns the blank artist
            // value, so the resolved artist, such as "Unknown Artist", is used.
            String albumArtist = jsonCoercion.stringOrDefault(jsonCoercion.firstPresent(obj.opt("albumArtist"), obj.opt("artist")), artist);
            JSONObject song = new JSONObject();
            song.put("id", remoteIdFor(id));
            song.put("storageMode", "remote");
            song.put("remoteProvider", "subsonic");
            song.put("remoteServerId", this.serverId);
            song.put("remoteId", id);
            song.put("title", title);
            song.put("artist", artist);
            song.put("albumArtist", albumArtist);
            song.put("album", jsonCoercion.stringOrDefault(obj.opt("album"), "Unknown Album"));
            // Optional text fields are always written, as "" when missing.
            song.put("genre", JsonCoercion.stringOrDefaultOptional(jsonCoercion, obj.opt("genre"), null, 2, null));
            // Numeric fields are added only when finite, so absent, non-numeric or infinite values
            // leave the key out. For example, year "1999" is stored as 1999.0.
            putIfPresent(song, "year", jsonCoercion.toDoubleOrNull(obj.opt("year")));
            putIfPresent(song, "trackNo", jsonCoercion.toDoubleOrNull(obj.opt("track")));
            putIfPresent(song, "discNo", jsonCoercion.toDoubleOrNull(obj.opt("discNumber")));
            putIfPresent(song, "duration_ms", toDurationMillis(obj.opt("duration")));
            putIfPresent(song, "rating", jsonCoercion.toDoubleOrNull(obj.opt("userRating")));
            putIfPresent(song, "bitRate", jsonCoercion.toDoubleOrNull(obj.opt("bitRate")));
            song.put("contentType", JsonCoercion.stringOrDefaultOptional(jsonCoercion, obj.opt("contentType"), null, 2, null));
            song.put("suffix", JsonCoercion.stringOrDefaultOptional(jsonCoercion, obj.opt("suffix"), null, 2, null));
            song.put("path", JsonCoercion.stringOrDefaultOptional(jsonCoercion, obj.opt("path"), null, 2, null));
            song.put("albumId", JsonCoercion.stringOrDefaultOptional(jsonCoercion, obj.opt("albumId"), null, 2, null));
            song.put("artistId", JsonCoercion.stringOrDefaultOptional(jsonCoercion, obj.opt("artistId"), null, 2, null));
            song.put("coverArtId", coverArtId);
            // Dates keep their original value when truthy and otherwise become "".
            song.put("starredAt", dateOrEmpty(obj.opt("starred")));
            song.put("createdAt", dateOrEmpty(obj.opt("created")));
            return song;
        } catch (JSONException e) {
            // A JSONException from put leaves this method as is, without being declared.
            throw sneakyThrow(e);
        }
    }

    private final void putIfPresent(JSONObject obj, String key, Double v) throws JSONException {
        if (v != null) {
            obj.put(key, v.doubleValue());
        }
    }

    private final Double toDurationMillis(Object seconds) {
        JsonCoercion jsonCoercion = JsonCoercion.INSTANCE;
        Double doubleOrNull = jsonCoercion.toDoubleOrNull(seconds);
        if (doubleOrNull == null) {
            return null;
        }
        // Seconds become milliseconds, rounded half up and clamped at zero, so 215.4567 gives
        // 215457.0 and -3 gives 0.0.
        Double millis = Math.max(0.0d, jsonCoercion.roundHalfUp(doubleOrNull.doubleValue() * 1000.0d));
        // A finite input too large for milliseconds overflows to infinity and yields null.
        return Math.abs(millis.doubleValue()) <= Double.MAX_VALUE ? millis : null;
    }

    private final Object dateOrEmpty(Object date) {
        // Numbers are judged the same way, so a created value of 0 is stored as "".
        Object obj = JsonCoercion.INSTANCE.isTruthy(date) ? date : "";
        return obj;
    }

    public final StagePlaylist toSyncPlaylist(PlaylistData p, List<JSONObject> keep) {
        String id = p.getId();
        String name = p.getName();
        if (name.length() == 0) {
            name = "Playlist";
        }
        String str = name;
        ArrayList<String> remoteIds = new ArrayList<>();
        // Remote ids come from keep, in keep's order, not from the playlist's own songs. Songs
        // without a remoteId are skipped, and duplicates are kept.
        Iterator<JSONObject> it = keep.iterator();
        while (it.hasNext()) {
            JSONObject song = it.next();
            String string = song.optString("remoteId");
            String remoteId = string.length() > 0 ? string : null;
            if (remoteId != null) {
                remoteIds.add(remoteId);
            }
        }
        return new StagePlaylist(id, str, remoteIds, null, 8, null);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw, since the method never
        // returns.
        throw (T) thrown;
    }

    /**
     * As built by toPlaylist, id is namespaced and songs holds the output of toSong.
     */
    public static final class PlaylistData {
        private final String id;
        private final String name;
        private final List<JSONObject> songs;

        public PlaylistData(String id, String name, List<JSONObject> songs) {
            this.id = id;
            this.name = name;
            this.songs = songs;
        }

        public final String getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final List<JSONObject> getSongs() {
            return this.songs;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<JSONObject> toJsonObjects(JSONArray arr) {
            // A null array gives an empty list. Non-object elements are skipped, and the order is
            // kept.
            if (arr == null) {
                return CollectionsKt.emptyList();
            }
            Iterable indices = kotlin.ranges.RangesKt.until(0, arr.length());
            ArrayList<JSONObject> objects = new ArrayList<>();
            Iterator it = indices.iterator();
            while (it.hasNext()) {
                int index = ((IntIterator) it).nextInt();
                JSONObject object = arr.optJSONObject(index);
                if (object != null) {
                    objects.add(object);
                }
            }
            return objects;
        }
    }
}
