/*
 * Turns item and playlist JSON returned by the media server into the flat track JSON the local
 * library keeps. toTrackJson is the entry point: it reads identity and tag fields, picks an
 * artist, genre and cover through private helpers, then adds numeric fields and audio details.
 * Every read goes through JsonValues, so missing, null or oddly typed values become defaults or
 * leave their key out. Both track and playlist local ids come from makeRemoteId, which ties an
 * item to the server it came from.
 */
package app.emby;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EmbyItemMapper {
    public static final EmbyItemMapper INSTANCE = new EmbyItemMapper();
    /**
     * Lowercase codec names counted as lossless; putAudioInfo lowercases the codec before the
     * lookup, so "FLAC" matches too.
     */
    private static final Set losslessCodecs = SetsKt.setOf(new String[]{"flac", "alac", "wav", "wave", "aiff", "ape", "wavpack", "wv"});

    private EmbyItemMapper() {
    }

    /**
     * Namespaces an item id by server, e.g. server "s1" and item "42" give "remote:emby:s1:42", so
     * the same item id on two servers gives two distinct ids.
     */
    public final String makeRemoteId(String serverId, String itemId) {
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        Intrinsics.checkNotNullParameter(itemId, "itemId");
        return "remote:emby:" + serverId + ":" + itemId;
    }

    public final String playlistLocalId(JSONObject playlist, String serverId) {
        Intrinsics.checkNotNullParameter(playlist, "playlist");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        JsonValues json = JsonValues.INSTANCE;
        // Uses the trimmed Id when truthy and the Name otherwise; with neither, the id ends in an
        // empty segment such as "remote:emby:s1:".
        return makeRemoteId(serverId, json.stringOrDefault(json.truthyOr(playlist.opt("Id"), playlist.opt("Name")), ""));
    }

    public final String playlistName(JSONObject playlist) {
        Intrinsics.checkNotNullParameter(playlist, "playlist");
        return JsonValues.INSTANCE.stringOrDefault(playlist.opt("Name"), "Playlist");
    }

    public final List nonEmptyIds(List entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        Iterable iterable = entries;
        // Sized to the input list; the result can be shorter because entries whose Id is missing
        // or blank are dropped.
        Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
        for (Object entry : iterable) {
            JSONObject it = (JSONObject) entry;
            // Ids come back trimmed, and numeric ids are turned into strings, e.g. 42 becomes
            // "42".
            String id = JsonValues.INSTANCE.stringOrDefault(it.opt("Id"), "");
            if (id.length() > 0) {
                ids.add(id);
            }
        }
        return (List) ids;
    }

    /**
     * Picks the artist in priority order: first element of Artists, else Name of the first
     * ArtistItems entry, else AlbumArtist when truthy, else an empty string. Callers pass the
     * result through stringOrDefault, which maps null or blank to a default.
     */
    private final Object artistOf(JSONObject item) {
        Object opt = item.opt("Artists");
        boolean isArray = opt instanceof JSONArray;
        if (isArray && ((JSONArray) opt).length() > 0) {
            return ((JSONArray) opt).opt(0);
        }
        Object opt2 = item.opt("ArtistItems");
        if ((opt2 instanceof JSONArray) && ((JSONArray) opt2).length() > 0) {
            Object opt3 = ((JSONArray) opt2).opt(0);
            JSONObject first = opt3 instanceof JSONObject ? (JSONObject) opt3 : null;
            if (first != null) {
                return first.opt("Name");
            }
            // A non-empty ArtistItems whose first entry is not an object yields null here and does
            // not fall through to AlbumArtist.
            return null;
        }
        return JsonValues.INSTANCE.truthyOr(item.opt("AlbumArtist"), "");
    }

    private final Object firstGenre(JSONObject item) {
        Object opt = item.opt("Genres");
        boolean isArray = opt instanceof JSONArray;
        if (isArray && ((JSONArray) opt).length() > 0) {
            return ((JSONArray) opt).opt(0);
        }
        return "";
    }

    /** Emby rating 0..10 to stars 0..5; null when unrated. */
    private final Double getRating(JSONObject item) {
        JsonValues json = JsonValues.INSTANCE;
        JSONObject userData = item.optJSONObject("UserData");
        Double doubleValue = json.toDouble(userData != null ? userData.opt("Rating") : null);
        if (doubleValue != null) {
            double raw = doubleValue.doubleValue();
            // Halves, rounds half up and clamps, e.g. 7 gives 3.5 then 4, 10 gives 5, and a
            // negative rating clamps to 0.
            return Double.valueOf(Math.max(0L, Math.min(5L, json.roundToLong(raw / 2))));
        }
        return null;
    }

    private final void putNumber(JSONObject target, String key, Double value) throws JSONException {
        // A null value leaves the key out entirely rather than writing null; whole numbers are
        // stored as Long, so 1998.0 is written as 1998.
        if (value != null) {
            target.put(key, JsonValues.INSTANCE.toJsonNumber(value.doubleValue()));
        }
    }

    /**
     * Fills container, codec and stream details from the first media source and its first audio
     * stream. Without an audio stream the sample rate, bit depth and channels are skipped, while
     * bitrate still comes from the source.
     */
    private final void putAudioInfo(JSONObject item, JSONObject target) throws JSONException {
        Object opt = item.opt("MediaSources");
        JSONArray mediaSources = opt instanceof JSONArray ? (JSONArray) opt : null;
        Object opt2 = mediaSources != null ? mediaSources.opt(0) : null;
        if (!(opt2 != null && JsonValues.INSTANCE.isTruthy(opt2))) {
            opt2 = null;
        }
        JSONObject source = opt2 instanceof JSONObject ? (JSONObject) opt2 : null;
        Object opt3 = source != null ? source.opt("MediaStreams") : null;
        JSONArray streams = opt3 instanceof JSONArray ? (JSONArray) opt3 : null;
        JSONObject audio = null;
        if (streams != null) {
            int length = streams.length();
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                }
                Object opt4 = streams.opt(i);
                JSONObject s = opt4 instanceof JSONObject ? (JSONObject) opt4 : null;
                // Only the first stream whose Type is exactly "Audio" is used; later audio streams
                // are ignored.
                if (s != null && Intrinsics.areEqual(s.opt("Type"), "Audio")) {
                    audio = s;
                    break;
                }
                i++;
            }
        }
        JsonValues json = JsonValues.INSTANCE;
        // The item-level Container wins when truthy; otherwise the source's container is used.
        String stringOrDefault = json.stringOrDefault(json.truthyOr(item.opt("Container"), source != null ? source.opt("Container") : null), "");
        Locale locale = Locale.ROOT;
        String lowerCase = stringOrDefault.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        // Codec falls back to the container, so a source with no audio stream but container "flac"
        // still reports codec "flac" and lossless true.
        CharSequence lowerCase2 = json.stringOrDefault(json.truthyOr(audio != null ? audio.opt("Codec") : null, lowerCase), "").toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase2, "toLowerCase(...)");
        target.put("container", lowerCase);
        target.put("codec", lowerCase2);
        putNumber(target, "sampleRate", json.toDouble(audio != null ? audio.opt("SampleRate") : null));
        putNumber(target, "bitDepth", json.toDouble(audio != null ? audio.opt("BitDepth") : null));
        putNumber(target, "channels", json.toDouble(audio != null ? audio.opt("Channels") : null));
        putNumber(target, "bitrate", json.toDouble(source != null ? source.opt("Bitrate") : null));
        // With neither codec nor container the lossless key is omitted rather than written as
        // false.
        if (lowerCase2.length() > 0) {
            target.put("lossless", losslessCodecs.contains(lowerCase2));
        }
    }

    /**
     * Converts at 10,000 ticks per millisecond, rounded half up, e.g. 1,800,000,000 ticks become
     * 180000; zero, negative or unparseable values give null, so no duration is written.
     */
    private final Double ticksToMillis(Object ticks) {
        JsonValues json = JsonValues.INSTANCE;
        Double doubleValue = json.toDouble(ticks);
        if (doubleValue != null) {
            double raw = doubleValue.doubleValue();
            if (raw > 0.0d) {
                return Double.valueOf(json.roundToLong(raw / 10000.0d));
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the item id and tag to fetch a cover from, in priority: the item's own Primary tag,
     * then the album id with the album's primary tag, then the album id with an empty tag, then
     * two empty strings. Members may be non-string JSON values; toTrackJson turns them into
     * strings.
     */
    public final Pair coverImageOf(JSONObject item) {
        Intrinsics.checkNotNullParameter(item, "item");
        JSONObject optJSONObject = item.optJSONObject("ImageTags");
        Object opt = optJSONObject != null ? optJSONObject.opt("Primary") : null;
        JsonValues json = JsonValues.INSTANCE;
        if (json.isTruthy(opt)) {
            return TuplesKt.to(item.opt("Id"), opt);
        }
        Object opt2 = item.opt("AlbumId");
        if (json.isTruthy(opt2) && json.isTruthy(item.opt("AlbumPrimaryImageTag"))) {
            return TuplesKt.to(opt2, item.opt("AlbumPrimaryImageTag"));
        }
        if (json.isTruthy(opt2)) {
            return TuplesKt.to(opt2, "");
        }
        return TuplesKt.to("", "");
    }

    public final JSONObject toTrackJson(JSONObject item, String serverId) throws JSONException {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(serverId, "serverId");
        JsonValues json = JsonValues.INSTANCE;
        // A missing Id becomes "", so the local id ends in an empty segment.
        String stringOrDefault = json.stringOrDefault(item.opt("Id"), "");
        String stringOrDefault2 = json.stringOrDefault(artistOf(item), "Unknown Artist");
        // AlbumArtist is used when truthy; otherwise the chosen artist is repeated, which is never
        // blank because of the "Unknown Artist" default.
        String stringOrDefault3 = json.stringOrDefault(json.truthyOr(item.opt("AlbumArtist"), stringOrDefault2), stringOrDefault2);
        Pair coverImageOf = coverImageOf(item);
        JSONObject out = new JSONObject();
        out.put("id", makeRemoteId(serverId, stringOrDefault));
        out.put("storageMode", "remote");
        out.put("remoteProvider", "emby");
        out.put("remoteServerId", serverId);
        out.put("remoteId", stringOrDefault);
        out.put("title", json.stringOrDefault(item.opt("Name"), "Unknown Title"));
        out.put("artist", stringOrDefault2);
        out.put("albumArtist", stringOrDefault3);
        out.put("album", json.stringOrDefault(item.opt("Album"), "Unknown Album"));
        out.put("genre", json.stringOrDefault(firstGenre(item), ""));
        putNumber(out, "year", json.toDouble(item.opt("ProductionYear")));
        putNumber(out, "trackNo", json.toDouble(item.opt("IndexNumber")));
        putNumber(out, "discNo", json.toDouble(item.opt("ParentIndexNumber")));
        putNumber(out, "duration_ms", ticksToMillis(item.opt("RunTimeTicks")));
        putNumber(out, "rating", getRating(item));
        putAudioInfo(item, out);
        out.put("createdAt", json.stringOrDefault(item.opt("DateCreated"), ""));
        out.put("albumId", json.stringOrDefault(item.opt("AlbumId"), ""));
        // These cover keys carry the same names that EmbyTrackProvider reads back from a track's
        // provider extra when building artwork URLs.
        out.put("coverItemId", json.stringOrDefault((Object) coverImageOf.getFirst(), ""));
        out.put("coverTag", json.stringOrDefault((Object) coverImageOf.getSecond(), ""));
        return out;
    }
}
