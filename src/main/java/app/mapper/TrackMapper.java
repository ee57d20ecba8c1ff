/*
 * Turns JSON objects from a remote server into StagedTrack and Playlist values. parseTrack reads
 * each field through TrackJsonParser, turns bad numbers into null, tries a second key when the
 * first is missing, and packs any leftover scalar fields into an extras JSON string through
 * extractExtras. The mapper keeps no mutable state: it uses only the shared INSTANCE, two fixed
 * key sets and one regex, so calls can come in any order.
 */
package app.mapper;

import kotlin.sequences.SequencesKt;

import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import app.grouping.TrackSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.sync.Playlist;
import app.sync.StagedTrack;

import org.json.JSONArray;
import org.json.JSONObject;

import app.library2.TrackJsonParser;

import kotlin.ranges.RangesKt;

public final class TrackMapper {

    public static final TrackMapper INSTANCE = new TrackMapper();

    /**
     * Keys that parseTrack reads itself; extractExtras leaves them out so they are not stored
     * twice.
     */
    private static final Set<String> knownTrackKeys = SetsKt.setOf(new String[]{
        "id", "title", "artist", "albumArtist", "album", "genre", "year",
        "trackNo", "discNo", "duration_ms", "addedAt", "remoteId", "remoteAlbumId",
        "albumId", "remoteArtistId", "artistId", "remotePath", "path", "codec",
        "container", "sampleRate", "bitDepth", "bitrate", "channels", "lossless",
        "audioMime", "compilation", "composer", "rating", "mediaKind"
    });

    /**
     * Keys that never go into extras, even though parseTrack does not read them.
     */
    private static final Set<String> storageKeys = SetsKt.setOf(new String[]{
        "sourceUri", "cover", "coverUrl", "src", "audioPath", "storageMode",
        "remoteProvider", "remoteServerId", "serverId", "providerExtra", "lyrics",
        "favorite", "playCount", "lastPlayedAt", "position", "native", "albumKey",
        "albumCanon", "artistKey", "genreKey", "userKey", "coverHash"
    });

    private static final Regex urlPattern = new Regex("^\\s*https?://", RegexOption.IGNORE_CASE);

    private TrackMapper() {
    }

    // ── Extras key filters ──────────────────────────────────────────────────────

    private static boolean isExtraKey(JSONObject o, String k) {
        // Also drops keys whose value is JSON null, so extras never holds a null entry.
        return !knownTrackKeys.contains(k) && !storageKeys.contains(k) && !o.isNull(k);
    }

    private static boolean isNonUrlText(JSONObject o, String k) {
        try {
            Object v = o.get(k);
            String s = v instanceof String ? (String) v : null;
            if (s != null) {
                // Only string values are tested here; numbers and booleans pass. An empty string
                // fails, but a string of only spaces passes because the test checks length, not
                // blankness.
                return !urlPattern.containsMatchIn(s) && s.length() > 0;
            }
            return true;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static boolean isScalar(JSONObject o, String k) {
        try {
            Object v = o.get(k);
            // Rejects nested objects and arrays, so only strings, numbers and booleans reach
            // extras.
            return v instanceof String || v instanceof Number || v instanceof Boolean;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // ── Number helpers ──────────────────────────────────────────────────────────

    private Integer readPositiveInt(JSONObject o, String key) {
        Number n = TrackJsonParser.INSTANCE.readNumber(o, key);
        if (n != null) {
            Double v = n.doubleValue();
            // Values below 1 or above Integer.MAX_VALUE become null, and NaN also fails the test.
            // A value inside the range is truncated toward zero, so 2.9 gives 2 and 0.5 gives
            // null.
            if (!(v >= 1.0 && v <= (double) Integer.MAX_VALUE)) {
                v = null;
            }
            return v != null ? (int) v.doubleValue() : null;
        }
        return null;
    }

    private Long readPositiveLong(JSONObject o, String key) {
        Number n = TrackJsonParser.INSTANCE.readNumber(o, key);
        if (n != null) {
            Double v = n.doubleValue();
            // Has only a lower bound. A value above Long.MAX_VALUE is capped at Long.MAX_VALUE by
            // the cast.
            if (!(v >= 1.0)) {
                v = null;
            }
            return v != null ? (long) v.doubleValue() : null;
        }
        return null;
    }

    public String extractExtras(JSONObject o) {
        try {
            Iterator<String> it = o.keys();
            List<String> extras;
            extras = SequencesKt.toList(
                SequencesKt.distinct(
                    SequencesKt.filter(
                        SequencesKt.filter(
                            SequencesKt.filter(
                                SequencesKt.asSequence(it),
                                k -> isExtraKey(o, (String) k)
                            ),
                            k -> isNonUrlText(o, (String) k)
                        ),
                        k -> isScalar(o, (String) k)
                    )
                )
            );

            // Returns null rather than "{}" when no key survives, so a track with no extras gets
            // null.
            if (extras.isEmpty()) {
                return null;
            }
            JSONObject ex = new JSONObject();
            for (String k : extras) {
                // Each value is copied as it is, so numbers stay numbers in the resulting JSON
                // string.
                ex.put(k, o.get(k));
            }
            return ex.toString();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public Integer parseRating(JSONObject o) {
        Number n = TrackJsonParser.INSTANCE.readNumber(o, "rating");
        if (n != null) {
            // Rounds to the nearest integer before clamping, so 3.5 becomes 4.
            long rounded = Math.round(n.doubleValue());
            int i = (int) rounded;
            // Clamps the rounded value to 0..5, so -1 gives 0 and 7.2 gives 5; a missing rating
            // stays null.
            return RangesKt.coerceIn(i, 0, 5);
        }
        return null;
    }

    public Playlist parsePlaylist(JSONObject o) {
        TrackJsonParser jp = TrackJsonParser.INSTANCE;
        String id = jp.getString(o, "id");
        if (id == null) {
            // A playlist without an id is dropped completely.
            return null;
        }
        JSONArray ids = o.optJSONArray("remoteTrackIds");
        List<String> trackIds2;
        List raw;
        List mapped;
        if (ids == null) {
            mapped = CollectionsKt.emptyList();
        } else {
            int length = ids.length();
            raw = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                // optString with a "" fallback gives an empty string for an entry it cannot read,
                // and the blank check below then removes it.
                raw.add(ids.optString(i, ""));
            }
            // Blank entries are left out; the rest keep their order.
            trackIds2 = new ArrayList();
            for (Object item : raw) {
                if (!StringsKt.isBlank((String) item)) {
                    trackIds2.add((String) item);
                }
            }
            mapped = trackIds2;
        }
        String string = jp.getString(o, "name");
        // A missing name falls back to the text "Playlist".
        return new Playlist(id, (string != null) ? string : "Playlist", mapped);
    }
    // ── Parsers ─────────────────────────────────────────────────────────────────

    public StagedTrack parseTrack(JSONObject o, String serverId) {
        TrackJsonParser jp = TrackJsonParser.INSTANCE;
        String remoteId = jp.getString(o, "id");
        // Both "id" and "remoteId" must be present. "id" becomes the first TrackSource argument
        // and "remoteId" is passed just after serverId.
        if (remoteId == null) return null;
        String stableId = jp.getString(o, "remoteId");
        if (stableId == null) return null;

        String albumId;
        String artistId;
        String path;
        // Arguments are positional, and each null leaves a field unset. For album id, artist id
        // and path, the "remote…" key is read first and the plain key is used only when the first
        // is missing. A missing "compilation" counts as false.
        TrackSource track = new TrackSource(
            remoteId,
            "remote",
            jp.getString(o, "title"),
            jp.getString(o, "artist"),
            jp.getString(o, "albumArtist"),
            jp.getString(o, "album"),
            jp.getString(o, "genre"),
            readPositiveInt(o, "year"),
            readPositiveInt(o, "trackNo"),
            readPositiveInt(o, "discNo"),
            readPositiveLong(o, "duration_ms"),
            readPositiveLong(o, "addedAt"),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            serverId,
            stableId,
            (albumId = jp.getString(o, "remoteAlbumId")) != null ? albumId : jp.getString(o, "albumId"),
            (artistId = jp.getString(o, "remoteArtistId")) != null ? artistId : jp.getString(o, "artistId"),
            (path = jp.getString(o, "remotePath")) != null ? path : jp.getString(o, "path"),
            extractExtras(o),
            jp.getString(o, "codec"),
            jp.getString(o, "container"),
            readPositiveInt(o, "sampleRate"),
            readPositiveInt(o, "bitDepth"),
            readPositiveInt(o, "bitrate"),
            readPositiveInt(o, "channels"),
            jp.readBoolean(o, "lossless"),
            jp.getString(o, "audioMime"),
            null,
            null,
            null,
            null,
            null,
            null,
            Boolean.TRUE.equals(jp.readBoolean(o, "compilation")),
            jp.getString(o, "composer"),
            null,
            null,
            null,
            null,
            null,
            null,
            jp.getString(o, "mediaKind"),
            4190208,
            259056, null
        );

        // The rating is kept next to the TrackSource rather than inside it.
        return new StagedTrack(track, parseRating(o));
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable pass through without wrapping. Callers
        // write "throw sneakyThrow(t)" so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
