/*
 * Converts backup JSON objects into TrackSource, UserDataImport and LyricsWrite records. Every
 * field read goes through readValue, so a missing key and JSON null both come back as null. The
 * typed readers (getString, readNumber, readBoolean, readInt, readLong) add type and range checks
 * on top and return null instead of throwing. parseTrack also collects every key not named in
 * TRACK_KEYS or USER_STATE_KEYS into a serialized extras object, so the two key sets decide what
 * survives outside the typed fields. The parser keeps no state and is used through INSTANCE.
 */
package app.library2;

import kotlin.sequences.SequencesKt;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

import app.library3.LyricsWrite;
import app.library3.UserDataImport;

import app.grouping.TrackSource;

/**
 * Reads track, lyrics and user-data records from backup JSON objects. Every accessor treats a
 * missing key and a JSON null alike and returns null for values of the wrong type.
 */
public final class TrackJsonParser {

    public static final TrackJsonParser INSTANCE = new TrackJsonParser();

    /** Keys read into the typed track fields. */
    private static final Set<String> TRACK_KEYS = new LinkedHashSet<>(Arrays.asList(
        "id", "storageMode", "title", "artist", "albumArtist", "album", "genre", "year",
        "trackNo", "discNo", "duration_ms", "duration", "addedAt",
        "audioPath", "sourceUri", "documentId", "sourceName", "sourceSize",
        "sourceLastModified", "sourceMime",
        "fingerprint",
        "externalLibraryId", "externalStatus",
        "codec", "container", "sampleRate", "bitDepth", "bitrate", "channels", "lossless",
        "audioMime", "coverHash", "compilation", "composer",
        "mediaStoreId", "mediaKind"));

    /** Keys handled outside the track record; like TRACK_KEYS, they are kept out of the extra fields. */
    private static final Set<String> USER_STATE_KEYS = new LinkedHashSet<>(Arrays.asList(
        "lyrics", "rating", "favorite", "playCount", "lastPlayedAt", "position",
        "audioBlob", "cover",
        "albumKey", "albumCanon", "artistKey", "genreKey", "userKey", "native",
        "remoteServerId", "remoteProvider", "volumeId"));

    private TrackJsonParser() {}

    public String getString(JSONObject o, String k) {
        Object v = readValue(o, k);
        // Values of any other type, such as the number in {"title": 5}, yield null rather than
        // being converted.
        return (v instanceof String) && !StringsKt.isBlank((String) v) ? (String) v : null;
    }

    /**
     * User data of one track: rating, favorite, play count, last played time and playback position
     * (seconds → milliseconds, ≤ 0 → null). Returns null when `id` is missing or blank.
     */
    public UserDataImport parseUserState(JSONObject o) {
        String id = getString(o, "id");
        if (id == null) return null;

        Number r = readNumber(o, "rating");
        // intValue truncates toward zero without a range check, so a rating of 4.9 becomes 4.
        Integer rating = r != null ? r.intValue() : null;

        Boolean favorite = readBoolean(o, "favorite");

        Number pc = readNumber(o, "playCount");
        Integer playCount = pc != null ? pc.intValue() : null;

        Number lp = readNumber(o, "lastPlayedAt");
        Long lastPlayedAt = lp != null ? lp.longValue() : null;

        Number posSec = readNumber(o, "position");
        Long positionMs = null;
        if (posSec != null) {
            // Position arrives in seconds: zero or negative gives null, and 12.3456 s becomes
            // Math.round(12345.6) = 12346 ms.
            Number ms = posSec.doubleValue() > 0 ? posSec : null;
            positionMs = ms == null ? null : Math.round(ms.doubleValue() * 1000);
        }

        return new UserDataImport(id, rating, favorite, playCount, lastPlayedAt, positionMs);
    }

    /** A number in [1, Int.MAX_VALUE], truncated to an int; anything else (NaN included) is null. */
    private Integer readInt(JSONObject o, String k) {
        Number n = readNumber(o, k);
        Double n2 = n != null ? Double.valueOf(n.doubleValue())
            : null;
        double it = n2 == null ? 0.0
            : n2.doubleValue();
        // A missing value is tested as the 0.0 placeholder, which fails the range; NaN fails both
        // comparisons. So 2023.9 gives 2023, 0.5 gives null, and 3e9, being above the int limit,
        // gives null.
        Double n3 = (1 <= it && it <= 2147483647.0) ? n2 : null;
        Double it2 = n3 == null ? null : n3.doubleValue();
        if (it2 == null) return null;
        return (int) (double) it2;
    }

    /** A number ≥ 1, truncated to a long; anything else is null. */
    private Long readLong(JSONObject o, String k) {
        Number n = readNumber(o, k);
        Number n2 = n != null ? Double.valueOf(n.doubleValue()) : null;
        // Values below 1, including 0 and negatives, give null; 1.9 truncates to 1, and values
        // beyond long range saturate under Java's double-to-long cast.
        Number it = n2 != null && n2.doubleValue() >= 1 ? n2 : null;
        return it == null ? null : Long.valueOf((long) it.doubleValue());
    }

    private Object readValue(JSONObject o, String k) {
        // org.json's isNull is true both for an absent key and for JSONObject.NULL, which is what
        // makes null and missing the same here.
        return o.isNull(k) ? null : o.opt(k);
    }

    public Boolean readBoolean(JSONObject o, String k) {
        Object v = readValue(o, k);
        return (v instanceof Boolean) ? (Boolean) v
            : null;
    }

    /**
     * Keys outside TRACK_KEYS and USER_STATE_KEYS that hold non-null values, as one serialized JSON
     * object; null when there are none.
     */
    public String extraFieldsJson(JSONObject o) {
        try {
            Iterator<String> keys = o.keys();
            // Keys whose value is JSON null are dropped along with the known keys, so {"mood":
            // null} adds nothing.
            List<String> extraKeys = SequencesKt.toList(SequencesKt.sorted(SequencesKt.filter(SequencesKt.asSequence(keys), k -> !TRACK_KEYS.contains(k)
                    && !USER_STATE_KEYS.contains(k)
                    && !o.isNull(k))));
            if (extraKeys.isEmpty()) return null;
            JSONObject extras = new JSONObject();
            // Values are copied as they are, so nested objects and arrays keep their structure in
            // the serialized extras.
            for (String k : extraKeys) extras.put(k, o.get(k));
            return extras.toString();
        } catch (Throwable thrown) {
            // Any failure, including the checked JSONException that get and put declare, is
            // rethrown unchanged instead of being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /** A JSON number (non-finite doubles dropped) or a string holding a finite number, else null. */
    public Number readNumber(JSONObject o, String k) {
        Object v = readValue(o, k);
        if (v instanceof Number) {
            // Only Double values are checked for NaN and infinity; integer types pass straight
            // through.
            return (((Number) v) instanceof Double)
                && (Double.isNaN(((Number) v)
                .doubleValue())
                || Double.isInfinite(((Number) v)
                .doubleValue()))
                ? (Number) null
                : (Number) v;
        }
        if (v instanceof String) {
            Number parsed = StringsKt.toDoubleOrNull(StringsKt.trim((CharSequence) (String) v).toString());
            if (parsed != null) {
                double d = parsed.doubleValue();
                if (!Double.isNaN(d) && !Double.isInfinite(d)) return parsed;
            }
        }
        return null;
    }

    public LyricsWrite parseLyrics(JSONObject o) {
        String id = getString(o, "id");
        // No id, or no lyrics key at all, yields null; this differs from a lyrics key set to null,
        // which is handled below.
        if (id == null || !o.has("lyrics")) return null;
        // `lyrics` may be null or an object; any other value is treated as no lyrics.
        JSONObject optJSONObject = o.optJSONObject("lyrics");
        // optJSONObject is non-null only for an object value, so a null, a string or a number all
        // reach the no-lyrics branch.
        JSONObject lyrics = !o.isNull("lyrics") ? optJSONObject
            : null;
        if (lyrics == null) {
            // Lyrics present but null produce a write with no text for this id, unlike the null
            // returned when the key is absent.
            return new LyricsWrite(id, null, false, 4, null);
        }
        // The whole lyrics object is stored as its serialized JSON text, and userEdited defaults
        // to false when absent.
        String lines = lyrics.toString();
        return new LyricsWrite(id, lines, lyrics.optBoolean("userEdited", false));
    }

    /** The keys read into typed track fields; keys in neither this set nor the user-state keys go to the extra fields. */
    public Set<String> getTrackKeys() {
        // The live set is returned, not a copy, so changing it changes what extraFieldsJson treats
        // as extra on every later call.
        return TRACK_KEYS;
    }

    /** The keys handled outside the track record. */
    public Set<String> getUserStateKeys() {
        return USER_STATE_KEYS;
    }

    /**
     * Returns null when `id` is missing or blank, or when `storageMode` is "remote". Source fields
     * are read for the storage mode only: the audio path for internal tracks, the source fields for
     * external ones.
     */
    public TrackSource parseTrack(JSONObject o) {
        String id = getString(o, "id");
        if (id == null) return null;

        String modeRaw = getString(o, "storageMode");
        String mode = null;
        if (modeRaw != null) {
            // Mode is trimmed and lowercased, so " External " counts as external; any other value,
            // or none, becomes internal.
            String trim = StringsKt.trim((CharSequence) modeRaw).toString();
            mode = trim.toLowerCase(Locale.ROOT);
        }
        // Remote tracks are skipped entirely rather than imported as internal.
        if (Objects.equals(mode, "remote")) return null;
        String storageMode = Objects.equals(mode, "external") ? "external" : "internal";
        boolean isExternal = Objects.equals(storageMode, "external");

        // Fields of the other storage mode are passed as null even when present, and they stay out
        // of the extras because their keys are in TRACK_KEYS. Compilation is true only for the
        // JSON boolean true, so the string "true" counts as false.
        return new TrackSource(
            id, storageMode,
            getString(o, "title"), getString(o, "artist"), getString(o, "albumArtist"),
            getString(o, "album"), getString(o, "genre"),
            readInt(o, "year"), readInt(o, "trackNo"), readInt(o, "discNo"),
            readDurationMs(o), readLong(o, "addedAt"),
            isExternal ? null : getString(o, "audioPath"),
            isExternal ? getString(o, "sourceUri") : null,
            isExternal ? getString(o, "documentId") : null,
            isExternal ? getString(o, "sourceName") : null,
            isExternal ? readLong(o, "sourceSize")
                : null,
            isExternal ? readLong(o, "sourceLastModified")
                : null,
            isExternal ? getString(o, "sourceMime") : null,
            getString(o, "fingerprint"),
            isExternal ? getString(o, "externalLibraryId") : null,
            isExternal ? getString(o, "externalStatus") : null,
            null, null, null, null, null, null,
            getString(o, "codec"), getString(o, "container"),
            readInt(o, "sampleRate"), readInt(o, "bitDepth"), readInt(o, "bitrate"),
            readInt(o, "channels"), readBoolean(o, "lossless"),
            getString(o, "audioMime"), getString(o, "coverHash"),
            null, null, null, null, null,
            Objects.equals(readBoolean(o, "compilation"), Boolean.TRUE),
            getString(o, "composer"), null, null, null, null,
            extraFieldsJson(o),
            isExternal ? readLong(o, "mediaStoreId") : null,
            getString(o, "mediaKind"),
            // default-argument masks: the null slots above take their declared defaults
            264241152, 62432, null
        );
    }

    /** duration_ms when it is ≥ 1, else positive duration seconds × 1000, rounded. */
    private Long readDurationMs(JSONObject o) {
        // duration_ms wins whenever readLong accepts it, that is when it is at least 1, so a value
        // of 0 falls back to duration.
        Long readLong = readLong(o, "duration_ms");
        Long ms = readLong;
        if (ms != null) return ms;
        Number readNumber = readNumber(o, "duration");
        Number sec = readNumber != null
            ? Double.valueOf(readNumber.doubleValue()) : null;
        Number it = sec != null && sec.doubleValue() > 0 ? sec : null;
        // duration is in seconds: 215.4 becomes 215400 ms, and zero or negative gives null.
        return it == null ? null : Long.valueOf(Math.round(it.doubleValue() * 1000));
    }

    /** Rethrows any throwable unchecked. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
