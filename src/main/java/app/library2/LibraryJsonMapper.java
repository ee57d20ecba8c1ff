/*
 * Turns library database entities and query pages into Capacitor JSObject payloads for the JS
 * side. Most mappers read entity getters in a fixed order through the put helpers. These drop
 * nulls and, in the Positive variants, zero or negative numbers, so missing metadata leaves the
 * key out instead of sending null. trackToJs also merges stored extra JSON and lyrics, while the
 * page and sync helpers wrap mapped items and change sets into arrays with their total and
 * revision. parseJsonObject is the lenient parser that LibraryEntityMapper also calls.
 */
package app.library2;

import com.jalvirix.librarydb.db.AlbumEntity;
import com.jalvirix.librarydb.db.ArtistAlbumRow;
import com.jalvirix.librarydb.db.ArtistEntity;
import com.jalvirix.librarydb.db.GenreEntity;
import com.jalvirix.librarydb.db.LibraryChange;
import com.jalvirix.librarydb.db.LyricsEntity;
import com.jalvirix.librarydb.db.Page;
import com.jalvirix.librarydb.db.PlaylistEntity;
import com.jalvirix.librarydb.db.TrackEntity;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Maps library entities to JS objects. */
public final class LibraryJsonMapper {

    public static final LibraryJsonMapper INSTANCE = new LibraryJsonMapper();

    private LibraryJsonMapper() {
    }

    /**
     * Unlike putPositiveLong, zero is still written; only null is skipped.
     */
    private void putLongIfPresent(@NotNull JSObject o, @NotNull String k, @Nullable Long v) {
        if (v != null) o.put(k, v.longValue());
    }

    private void putStringIfPresent(@NotNull JSObject o, @NotNull String k, @Nullable String v) {
        if (v != null) o.put(k, v);
    }

    /**
     * Null, 0 and negative values are all omitted, so a year of 0 produces no year key at all.
     */
    private void putPositiveInt(@NotNull JSObject o, @NotNull String k, @Nullable Integer v) {
        if (v != null && v > 0) o.put(k, v.intValue());
    }

    private void putPositiveLong(@NotNull JSObject o, @NotNull String k, @Nullable Long v) {
        if (v != null && v > 0) o.put(k, v.longValue());
    }

    @Nullable
    public JSONObject parseJsonObject(@Nullable String raw) {
        // Returns null for null, blank or unparseable text, and also for JSON that is not an
        // object such as "[1,2]", because any exception from the constructor is swallowed.
        if (raw == null || StringsKt.isBlank(raw)) return null;
        try {
            return new JSONObject(raw);
        } catch (Exception ignored) {
            return null;
        }
    }

    @NotNull
    public JSObject trackToJs(
            @NotNull TrackEntity t,
            @NotNull Map<String, String> providers,
            @Nullable LyricsEntity lyrics
    ) {
        JSObject o = new JSObject();
        o.put("id", t.getId());
        o.put("title", t.getDisplayTitle());
        String da = t.getDisplayArtist();
        // Text display fields default to an empty string rather than being omitted, whereas
        // numeric tags below are omitted unless positive.
        o.put("artist", da != null ? da : "");
        String daa = t.getDisplayAlbumArtist();
        o.put("albumArtist", daa != null ? daa : "");
        String dal = t.getDisplayAlbum();
        o.put("album", dal != null ? dal : "");
        String dg = t.getDisplayGenre();
        o.put("genre", dg != null ? dg : "");
        putPositiveInt(o, "year", t.getDisplayYear());
        putPositiveInt(o, "trackNo", t.getDisplayTrackNo());
        putPositiveInt(o, "discNo", t.getDisplayDiscNo());
        Long dur = t.getDurationMs();
        // A missing duration is sent as 0, not omitted.
        o.put("duration_ms", dur != null ? dur.longValue() : 0L);
        String ch = t.getCoverHash();
        o.put("coverHash", ch != null ? ch : "");
        putStringIfPresent(o, "cover", t.getCoverUrl());
        putStringIfPresent(o, "audioPath", t.getAudioPath());
        o.put("addedAt", t.getAddedAt());
        String am = t.getAudioMime();
        o.put("audioMime", am != null ? am : "");
        putStringIfPresent(o, "codec", t.getCodec());
        putStringIfPresent(o, "container", t.getContainer());
        putPositiveInt(o, "sampleRate", t.getSampleRate());
        putPositiveInt(o, "bitDepth", t.getBitDepth());
        putPositiveInt(o, "bitrate", t.getBitrate());
        putPositiveInt(o, "channels", t.getChannels());
        // A null lossless flag counts as false.
        o.put("lossless", Boolean.TRUE.equals(t.getLossless()));

        String origin = t.getOrigin();
        // Only the external and remote origins produce storageMode; any other origin, including
        // null, leaves the key absent.
        if ("external".equals(origin)) {
            o.put("storageMode", "external");
        } else if ("remote".equals(origin)) {
            o.put("storageMode", "remote");
        }
        putStringIfPresent(o, "externalLibraryId", t.getExternalLibraryId());
        putStringIfPresent(o, "sourceUri", t.getSourceUri());
        putStringIfPresent(o, "documentId", t.getDocumentId());
        putStringIfPresent(o, "externalStatus", t.getExternalStatus());
        putStringIfPresent(o, "sourceName", t.getSourceName());
        putPositiveLong(o, "sourceSize", t.getSourceSize());
        putPositiveLong(o, "sourceLastModified", t.getSourceMtime());
        putStringIfPresent(o, "sourceMime", t.getSourceMime());
        putStringIfPresent(o, "volumeId", t.getVolumeId());

        Long mediaStoreId = t.getMediaStoreId();
        // mediaStoreId is written whenever present, even as 0, unlike the positive-only sourceSize
        // and sourceLastModified.
        if (mediaStoreId != null) o.put("mediaStoreId", mediaStoreId.longValue());
        putStringIfPresent(o, "mediaKind", t.getMediaKind());

        String serverId = t.getServerId();
        if (serverId != null) {
            o.put("remoteServerId", serverId);
            // The provider name comes from the caller's serverId-to-provider map; a server with no
            // entry gets remoteServerId but no remoteProvider.
            String provider = providers.get(serverId);
            if (provider != null) {
                o.put("remoteProvider", provider);
            }
        }
        putStringIfPresent(o, "remoteId", t.getRemoteId());
        putStringIfPresent(o, "remoteAlbumId", t.getRemoteAlbumId());
        putStringIfPresent(o, "remoteArtistId", t.getRemoteArtistId());
        putStringIfPresent(o, "remotePath", t.getRemotePath());
        putStringIfPresent(o, "providerExtra", t.getProviderExtra());

        o.put("albumKey", t.getAlbumKey());
        o.put("albumCanon", t.getAlbumCanon());
        putStringIfPresent(o, "artistKey", t.getArtistKey());
        putStringIfPresent(o, "genreKey", t.getGenreKey());

        o.put("userKey", t.getUserKey());
        // compilation is written only when true; false leaves the key out.
        if (t.getCompilation()) o.put("compilation", true);
        putStringIfPresent(o, "composer", t.getComposer());
        putStringIfPresent(o, "fingerprint", t.getFingerprint());

        // Extra JSON fields fill in only keys not already set above.
        JSONObject extras = parseJsonObject(t.getExtraJson());
        if (extras != null) {
            Iterator<String> it = extras.keys();
            while (it.hasNext()) {
                String k = it.next();
                // Because existing keys are checked, values derived from columns win: extras
                // {"title":"x","mood":"calm"} add only mood.
                if (!o.has(k)) {
                    try {
                        o.put(k, extras.get(k));
                    } catch (JSONException ex) {
                        throw sneakyThrow(ex);
                    }
                }
            }
        }

        // Lyrics are added after the extras, so parseable lyrics JSON replaces any lyrics key
        // copied from extras, while blank or unparseable lyrics JSON leaves whatever extras
        // supplied.
        if (lyrics != null) {
            JSONObject lyricsJson = parseJsonObject(lyrics.getJson());
            if (lyricsJson != null) {
                o.put("lyrics", lyricsJson);
            }
        }
        return o;
    }

    /**
     * A reduced form of trackToJs that reads no extra JSON or lyrics. It sends remote ids only
     * when a serverId is set, whereas trackToJs sends them regardless, and it adds a derived hiRes
     * flag.
     */
    @NotNull
    public JSObject trackSummaryToJs(@NotNull TrackEntity t, @NotNull Map<String, String> providers) {
        JSObject o = new JSObject();
        o.put("id", t.getId());
        o.put("title", t.getDisplayTitle());
        String da = t.getDisplayArtist();
        o.put("artist", da != null ? da : "");
        String daa = t.getDisplayAlbumArtist();
        o.put("albumArtist", daa != null ? daa : "");
        String dal = t.getDisplayAlbum();
        o.put("album", dal != null ? dal : "");
        o.put("albumKey", t.getAlbumKey());
        putStringIfPresent(o, "artistKey", t.getArtistKey());
        String ch = t.getCoverHash();
        o.put("coverHash", ch != null ? ch : "");
        putStringIfPresent(o, "cover", t.getCoverUrl());
        Long dur = t.getDurationMs();
        o.put("duration_ms", dur != null ? dur.longValue() : 0L);
        putPositiveInt(o, "trackNo", t.getDisplayTrackNo());
        putPositiveInt(o, "discNo", t.getDisplayDiscNo());

        String origin = t.getOrigin();
        if ("external".equals(origin)) {
            o.put("storageMode", "external");
        } else if ("remote".equals(origin)) {
            o.put("storageMode", "remote");
        }
        putStringIfPresent(o, "externalStatus", t.getExternalStatus());

        String serverId = t.getServerId();
        if (serverId != null) {
            o.put("remoteServerId", serverId);
            String provider = providers.get(serverId);
            if (provider != null) {
                o.put("remoteProvider", provider);
            }
            putStringIfPresent(o, "remoteId", t.getRemoteId());
            putStringIfPresent(o, "remoteAlbumId", t.getRemoteAlbumId());
            putStringIfPresent(o, "providerExtra", t.getProviderExtra());
        }

        boolean lossless = Boolean.TRUE.equals(t.getLossless());
        o.put("lossless", lossless);
        // A missing bit depth or sample rate counts as 0, so it never makes a track hi-res by
        // itself.
        int bd = t.getBitDepth() != null ? (int) t.getBitDepth() : 0;
        int sr = t.getSampleRate() != null ? (int) t.getSampleRate() : 0;
        // Hi-res: lossless with more than 16 bits or above 44.1 kHz.
        boolean hiRes = lossless && (bd > 16 || sr > 44100);
        o.put("hiRes", hiRes);
        return o;
    }

    /**
     * trackCount is supplied by the caller rather than read from the entity.
     */
    @NotNull
    public JSObject playlistToJs(@NotNull PlaylistEntity p, int trackCount) {
        JSObject o = new JSObject();
        o.put("id", p.getId());
        o.put("kind", p.getKind());
        o.put("name", p.getName());
        putStringIfPresent(o, "serverId", p.getServerId());
        o.put("createdAt", p.getCreatedAt());
        o.put("updatedAt", p.getUpdatedAt());
        o.put("trackCount", trackCount);
        return o;
    }

    @NotNull
    public JSObject artistToJs(@NotNull ArtistEntity a) {
        JSObject o = new JSObject();
        o.put("artistKey", a.getArtistKey());
        o.put("name", a.getDisplayName());
        o.put("letter", a.getLetter());
        o.put("trackCount", a.getTrackCount());
        o.put("albumCount", a.getAlbumCount());
        return o;
    }

    @NotNull
    public JSObject albumToJs(@NotNull AlbumEntity a) {
        JSObject o = new JSObject();
        o.put("albumKey", a.getAlbumKey());
        o.put("title", a.getTitle());
        o.put("artist", a.getDisplayArtist());
        o.put("multipleArtists", a.getMultipleArtists());
        putPositiveInt(o, "year", a.getYear());
        o.put("trackCount", a.getTrackCount());
        o.put("duration_ms", a.getDurationMs());
        putStringIfPresent(o, "coverTrackId", a.getCoverTrackId());
        putLongIfPresent(o, "firstAddedAt", a.getFirstAddedAt());
        o.put("letter", a.getTitleLetter());
        return o;
    }

    @NotNull
    public JSObject genreToJs(@NotNull GenreEntity g) {
        JSObject o = new JSObject();
        o.put("genreKey", g.getGenreKey());
        o.put("name", g.getDisplayName());
        o.put("trackCount", g.getTrackCount());
        return o;
    }

    /**
     * Unlike albumToJs, a null title becomes an empty string here.
     */
    @NotNull
    public JSObject albumSummaryToJs(@NotNull ArtistAlbumRow r) {
        JSObject o = new JSObject();
        o.put("albumCanon", r.getAlbumCanon());
        o.put("albumKey", r.getAlbumKey());
        String title = r.getTitle();
        o.put("title", title != null ? title : "");
        putPositiveInt(o, "year", r.getYear());
        o.put("trackCount", r.getTrackCount());
        putStringIfPresent(o, "coverTrackId", r.getCoverTrackId());
        return o;
    }

    /**
     * Each put returns the same JSObject, so the bucket is built in one chained expression.
     */
    @NotNull
    public JSObject letterBucketToJs(@NotNull String letter, int count, int start) {
        return new JSObject()
                .put("letter", letter)
                .put("count", count)
                .put("start", start);
    }

    @NotNull
    public JSObject pageItemsToJs(@NotNull List<JSObject> items, int total, long revision) {
        // Items keep their list order in the array; total and revision are passed through as
        // given.
        JSONArray arr = new JSArray();
        for (JSObject item : items) {
            arr.put(item);
        }
        JSObject o = new JSObject();
        return o.put("items", arr).put("total", total).put("revision", revision);
    }

    @NotNull
    public JSObject mappedPageToJs(@NotNull Page page, @NotNull Function1 map) {
        Iterable<Object> pageItems = page.items();
        // Presizes the list to the page's item count when the items form a collection, otherwise
        // to 10.
        List<JSObject> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pageItems, 10));
        for (Object item : pageItems) {
            // The map function must return a JSObject for every item; any other result fails this
            // cast with a ClassCastException.
            items.add((JSObject) map.invoke(item));
        }
        return pageItemsToJs(items, page.total(), page.revision());
    }

    @NotNull
    public JSObject syncStateToJs(@NotNull LibraryChange c) {
        JSObject o = new JSObject();
        o.put("revision", c.getRevision());
        JSONArray kinds = new JSArray();
        // Set contents are copied in the set's own iteration order; an empty set yields an empty
        // array, not a missing key.
        for (String k : (Set<String>) c.getKinds()) {
            kinds.put(k);
        }
        o.put("kinds", kinds);
        JSONArray albumKeys = new JSArray();
        for (String k : (Set<String>) c.getAlbumKeys()) {
            albumKeys.put(k);
        }
        o.put("albumKeys", albumKeys);
        o.put("userData", c.getUserData());
        return o;
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type where this is called and the cast is erased, so the
        // checked JSONException escapes unchanged. The return type lets the caller write throw
        // sneakyThrow(ex) inside the loop.
        throw (T) thrown;
    }
}
