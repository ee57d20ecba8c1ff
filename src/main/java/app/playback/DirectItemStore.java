package app.playback;

import app.library.TrackListBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory store of playback items that arrive together with a queue, keyed
 * by id. Shared items ("shared:" ids) carry their own uri and metadata here.
 */
public final class DirectItemStore {
    /**
     * Single shared instance; all state is static and guarded by lock, so every caller sees the
     * same cache.
     */
    public static final DirectItemStore INSTANCE = new DirectItemStore();

    public static final class DirectItem {
        private final String id;
        private final String uri;
        private final String title;
        private final String artist;
        private final String album;
        private final Long durationMs;
        private final String artworkUri;

        public DirectItem(String id, String uri, String title, String artist, String album, Long durationMs,
                String artworkUri) {
            this.id = id;
            this.uri = uri;
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.durationMs = durationMs;
            this.artworkUri = artworkUri;
        }

        public String getAlbum() {
            return album;
        }

        public String getArtist() {
            return artist;
        }

        public String getArtworkUri() {
            return artworkUri;
        }

        public Long getDurationMs() {
            return durationMs;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUri() {
            return uri;
        }

        @Override
        public String toString() {
            return "DirectItem(" + id + ")";
        }
    }

    private static final Object lock = new Object();

    /** Cached items in insertion order, oldest first; capped at MAX_CACHE_ENTRIES. */
    private static final LinkedHashMap<String, DirectItem> cache = new LinkedHashMap<>();
    /** Shared ids of the current queue; these are never evicted from the cache. */
    private static final HashSet<String> sharedIds = new HashSet<>();

    private DirectItemStore() {}

    /**
     * Returns null when the id is not cached, including evicted ids.
     */
    public DirectItem get(String id) {
        synchronized (lock) {
            return cache.get(id);
        }
    }

    public boolean isShared(String id) {
        // A null id is never shared; the prefix match is case-sensitive.
        return id != null && id.startsWith("shared:");
    }

    /**
     * Build a JSON object mapping each cached shared id in ids to its metadata,
     * or null if there is none.
     *
     * <pre>
     * {
     *   "shared:abc": {
     *     "title": "Name",
     *     "artist": "Artist",
     *     "album": "Album",
     *     "durationMs": 128000,
     *     "artworkUri": "https://..."
     *   }
     * }
     * </pre>
     */
    public JSONObject toJson(List<String> ids) throws JSONException {
        // Stays null until the first cached shared id, so callers get null rather than an empty
        // object.
        JSONObject result = null;
        for (String id : ids) {
            if (!isShared(id)) continue;
            DirectItem item = get(id);
            if (item == null) continue;
            // Title is always present because parseAndCache never stores a null title; the other
            // fields are omitted when null.
            JSONObject obj = new JSONObject()
                    .put("title", item.getTitle());
            String artist = item.getArtist();
            if (artist != null) obj.put("artist", artist);
            String album = item.getAlbum();
            if (album != null) obj.put("album", album);
            Long durationMs = item.getDurationMs();
            if (durationMs != null) obj.put("durationMs", durationMs.longValue());
            String artworkUri = item.getArtworkUri();
            if (artworkUri != null) obj.put("artworkUri", artworkUri);
            if (result == null) result = new JSONObject();
            result = result.put(id, obj);
        }
        return result;
    }

    /**
     * Parse the items array of a queue and merge the shared items into the
     * in-memory cache. Returns the list of ids to use as the new queue:
     * - non-shared ids are passed through
     * - shared items are kept only if their `uri` is a content:// or file: uri
     *   that resolves to the same id; other shared items are dropped
     *
     * Reads at most 200 items. When the cache grows past MAX_CACHE_ENTRIES the
     * oldest entries that are not in sharedIds are evicted.
     */
    public List<String> parseAndCache(JSONArray items) {
        // A null array yields an empty list and leaves the cache untouched.
        if (items == null) return CollectionsKt.emptyList();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<DirectItem> toCache = new ArrayList<>();

        // The 200 cap counts array slots, including non-object entries and duplicates that are
        // skipped.
        int n = Math.min(items.length(), 200);
        for (int i = 0; i < n; i++) {
            JSONObject tuple = items.optJSONObject(i);
            if (tuple == null) continue;
            String id = StringsKt.trim((CharSequence) tuple.optString("id", "")).toString();
            // Blank and repeated ids are dropped; the first occurrence wins and keeps its
            // position.
            if (id.length() == 0 || ids.contains(id)) continue;
            if (!isShared(id)) {
                ids.add(id);
                continue;
            }

            String uri = StringsKt.trim((CharSequence) tuple.optString("uri", "")).toString();
            // A shared item without a local uri is left out of the returned ids as well as the
            // cache.
            if (!localUriPattern.containsMatchIn(uri)) continue;
            // The uri must map back to this exact id, so one shared id cannot point at another
            // source.
            if (!Objects.equals(TrackListBuilder.Companion.sharedKey(uri), id)) continue;
            String title = trimmedString(tuple.opt("title"));
            if (title == null) title = "Track";
            String artist = trimmedString(tuple.opt("artist"));
            String album = trimmedString(tuple.opt("album"));
            long rawDur = tuple.optLong("durationMs", 0L);
            // Absent, zero, negative or non-numeric durations all become null, since optLong falls
            // back to 0.
            Long dur = rawDur > 0L ? Long.valueOf(rawDur) : null;
            String artwork = trimmedString(tuple.opt("artworkUri"));
            if (artwork != null && !remoteUriPattern.containsMatchIn(artwork)) artwork = null;
            toCache.add(new DirectItem(id, uri, title, artist, album, dur, artwork));
            ids.add(id);
        }

        // Parsing runs outside the lock; only the cache mutation is locked.
        synchronized (lock) {
            // Upsert new entries (remove dup keys first so insertion order updates).
            for (DirectItem item : toCache) {
                // LinkedHashMap.put on an existing key keeps its old position, so the remove moves
                // the item to newest.
                cache.remove(item.getId());
                cache.put(item.getId(), item);
            }
            // Cap cache at MAX_CACHE_ENTRIES, dropping oldest first; ids in
            // sharedIds are skipped and stay cached.
            int excess = cache.size() - MAX_CACHE_ENTRIES;
            // Example: 410 entries gives excess 10; the oldest 10 non-shared ids go. With too few
            // non-shared entries the cache stays above the cap.
            if (excess > 0) {
                int count = excess;
                Iterator<String> iter = cache.keySet().iterator();
                while (count > 0 && iter.hasNext()) {
                    String oldId = iter.next();
                    // Skips without decrementing count, so protected ids do not use up the excess.
                    if (sharedIds.contains(oldId)) continue;
                    iter.remove();
                    count--;
                }
            }
        }
        return ids;
    }

    /**
     * Replace the protected shared-id set with the shared ids in ids and return it.
     * The same set instance is reused between calls.
     */
    public HashSet<String> sharedIdsOf(List<String> ids) {
        // The returned set is the internal one; the next call clears and refills what earlier
        // callers hold.
        synchronized (lock) {
            sharedIds.clear();
            for (String id : ids) if (isShared(id)) sharedIds.add(id);
            return sharedIds;
        }
    }

    private static final int MAX_CACHE_ENTRIES = 400;

    /** Trim a JSON string value into a non-empty String, or null. */
    private String trimmedString(Object value) {
        // Non-string values, such as numbers or JSONObject.NULL, give null.
        if (!(value instanceof String)) return null;
        String trimmed = StringsKt.trim((CharSequence) value).toString();
        return trimmed.length() > 0 ? trimmed : null;
    }

    /**
     * Case-insensitive; "file:" needs no slashes here, unlike remoteUriPattern.
     */
    private static final Regex localUriPattern = new Regex("^(content://|file:)", RegexOption.IGNORE_CASE);
    private static final Regex remoteUriPattern = new Regex("^(https?|file|content)://", RegexOption.IGNORE_CASE);
}
