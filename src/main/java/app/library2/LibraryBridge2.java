/*
 * Turns plugin calls, each a JSONObject of arguments, into reads and writes on a LibraryStore, and
 * answers each one with a small JSObject. Each public method reads fields through TrackJsonParser
 * and checks them with PageArgs. It then hands the work to a helper built in the constructor: a
 * TrackRepository, a PlaylistRepository that wraps it, or an ArtworkCache. Some methods go instead
 * to the store's DAOs, MigrationVerifier or LocalMigration. Both repositories and every
 * time-stamped call read one injected clock. The only mutable state is the map of partly received
 * playlists, which savePlaylist guards with a lock and which needs its parts sent in order
 * starting at part 0.
 */
package app.library2;

import com.jalvirix.librarydb.db.ArtworkCache;
import com.jalvirix.librarydb.db.BrowseDao;
import com.jalvirix.librarydb.db.ExternalLibraryEntity;
import com.jalvirix.librarydb.db.ImportedPlaylistFileEntity;
import com.jalvirix.librarydb.db.LibraryDatabase;
import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.LocalMigration;
import com.jalvirix.librarydb.db.LyricsEntity;
import com.jalvirix.librarydb.db.PlaylistEntity;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackQueryDao;
import com.getcapacitor.JSObject;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import app.grouping.TrackOverrides;
import app.grouping.TrackSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.KotlinNothingValueException;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.library3.FillResult;
import app.library3.LyricsWrite;
import app.library3.PlaylistRepository;
import app.library3.TrackMappingKt;
import app.library3.TrackRepository;
import app.library3.UpsertResult;
import app.library3.UserDataImport;
import app.library3.UserImportResult;

import kotlin.ranges.RangesKt;

/**
 * Bridges JSON plugin calls onto the library repositories, checks required arguments up front and
 * answers with small JSObject results. Every failed check goes through PageArgs.Companion.invalidArgument and then
 * throws, so a call that fails a check never returns a result.
 */
public final class LibraryBridge2 {
    public static final Companion Companion = new Companion(null);
    private final LibraryStore store;
    /**
     * Returns the current time in milliseconds as a Number. It is shared with both repositories,
     * and it is the fallback time for markPlayed and the timestamp for syncLibrary,
     * importPlaylistFile and getStatus.
     */
    private final Function0 clock;
    private final TrackRepository trackService;
    private final PlaylistRepository playlistService;
    private final ArtworkCache artworkStore;
    // Playlists sent in several parts, keyed by playlist id until the last part arrives
    private final HashMap pendingParts;

    /**
     * Builds the track repository first because the playlist repository takes it as an argument.
     * Both repositories share this store and clock, while the artwork cache gets only the store
     * and the directory.
     */
    public LibraryBridge2(LibraryStore store, File artworkDir, Function0 clock) {
        super();
        this.store = store;
        this.clock = clock;
        this.trackService = new TrackRepository(store, clock);
        this.playlistService = new PlaylistRepository(store, this.trackService, clock);
        this.artworkStore = new ArtworkCache(store, artworkDir);
        this.pendingParts = new HashMap();
    }

    /**
     * Default-argument entry point: bit 4 of the mask marks the clock as omitted, and
     * FunctionHolder.INSTANCE then replaces it. For example, mask 4 ignores the clock passed in,
     * and mask 0 keeps it.
     */
    public LibraryBridge2(LibraryStore store, File artworkDir, Function0 clock, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(store, artworkDir, (i & 4) != 0 ? FunctionHolder.INSTANCE : clock);
    }

    /**
     * Reads id through TrackJsonParser and returns it only if requireNonBlank accepts it.
     * requireTrackId below does the same for trackId.
     */
    private final String requireId(JSONObject a) {
        return PageArgs.Companion.requireNonBlank("id", TrackJsonParser.INSTANCE.getString(a, "id"));
    }

    private final String requireTrackId(JSONObject a) {
        return PageArgs.Companion.requireNonBlank("trackId", TrackJsonParser.INSTANCE.getString(a, "trackId"));
    }

    /**
     * A missing or non-array trackIds makes stringList return null, and the call fails. Non-string
     * and empty entries are dropped before the size check, so the 20000 limit counts only the ids
     * kept. For example, 20001 entries that include one empty string still pass with 20000 ids.
     */
    private final List requireTrackIds(JSONObject a) {
        List trackIds = this.stringList(a.optJSONArray("trackIds"));
        if (trackIds == null) {
            PageArgs.Companion.invalidArgument("trackIds is required");
            throw new KotlinNothingValueException();
        }
        if (trackIds.size() > 20_000) {
            PageArgs.Companion.invalidArgument("trackIds must have at most 20000 entries");
            throw new KotlinNothingValueException();
        }
        return trackIds;
    }

    // Absent key keeps the fallback, an explicit null clears the value
    private static final String optNullableString(JSONObject a, String key, String fallback) {
        // Returns a value of any JSON type other than null as text.
        if (!a.has(key)) {
            return fallback;
        }
        if (a.isNull(key)) {
            return null;
        }
        // Non-string values are turned into their text form, so the number 42 becomes "42" and
        // true becomes "true".
        Object obj = a.opt(key);
        return obj != null ? obj.toString() : null;
    }

    // Absent key keeps the fallback, anything that is not a positive number clears the value
    private static final Integer optPositiveInt(JSONObject a, String key, Integer fallback) {
        // Any value that readNumber cannot read as a number also clears the field, because control
        // falls through to the final null.
        if (!a.has(key)) {
            return fallback;
        }
        Number readNumber = TrackJsonParser.INSTANCE.readNumber(a, key);
        if (readNumber != null) {
            // Fractions are truncated before the positive check. So 0.5 becomes 0 and clears the
            // value, while 2.9 is kept as 2.
            Integer num = readNumber.intValue();
            if (num > 0) {
                return num;
            }
        }
        return null;
    }

    /**
     * Returns null only when the array itself is null. Otherwise it keeps the non-empty strings in
     * their original order and drops numbers, nulls, nested values and empty strings. For example,
     * ["a", 3, "", "b"] gives ["a", "b"]. Strings made only of spaces are kept.
     */
    private final List stringList(JSONArray array) {
        if (array != null) {
            int length = array.length();
            ArrayList values = new ArrayList(length);

            for (int i = 0; i < length; i++) {
                Object it = array.opt(i);
                values.add(it instanceof String ? (String) it : null);
            }
            Iterable nonNull = (Iterable) CollectionsKt.filterNotNull(values);
            ArrayList result = new ArrayList();

            for (Object element : nonNull) {
                if (((String) element).length() > 0) {
                    result.add(element);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Fails on a missing array or on one longer than maxEntries, and otherwise maps each slot to
     * its JSONObject. A slot that is not an object becomes a null entry, so the list keeps the
     * input's length and order and callers can count or skip those entries.
     */
    private final List objectArray(JSONArray array, String name, int maxEntries) {
        if (array == null) {
            PageArgs.Companion.invalidArgument(name + " is required");
            throw new KotlinNothingValueException();
        }
        if (array.length() > maxEntries) {
            PageArgs.Companion.invalidArgument(name + " must have at most " + maxEntries + " entries");
            throw new KotlinNothingValueException();
        }
        int length = array.length();
        ArrayList objects = new ArrayList(length);

        for (int i = 0; i < length; i++) {
            objects.add(array.optJSONObject(i));
        }
        return objects;
    }

    private final JSObject ok(boolean ok) {
        return new JSObject().put("ok", ok);
    }

    private final JSObject changed(boolean changed) {
        return new JSObject().put("changed", changed);
    }

    /**
     * Uses the caller's at timestamp when it can be read as a number, and otherwise the clock. The
     * value is truncated to a long before recordPlay, and recordPlay's boolean is returned as
     * changed.
     */
    public final JSObject markPlayed(JSONObject a) {
        PlaylistRepository record = this.playlistService;
        String requireId = this.requireId(a);
        Number readNumber = TrackJsonParser.INSTANCE.readNumber(a, "at");
        JSObject result = this.changed(record.recordPlay(requireId, (readNumber != null ? readNumber : (Number) this.clock.invoke()).longValue()));
        return result;
    }

    /**
     * Sends the required trackId to addTrackToOtg and returns that call's boolean as ok.
     */
    public final JSObject removeTrack(JSONObject a) {
        return this.ok(this.playlistService.addTrackToOtg(this.requireTrackId(a)));
    }

    public final JSObject removeFromPlaylist(JSONObject a) {
        return this.ok(this.playlistService.removeTrackFromPlaylist(this.requireId(a), this.requireTrackId(a)));
    }

    /**
     * Always targets the playlist id "otg", so only trackId is read from the arguments.
     */
    public final JSObject removeFromOnTheGo(JSONObject a) {
        return this.ok(this.playlistService.removeTrackFromPlaylist("otg", this.requireTrackId(a)));
    }

    public final JSObject addTrackToPlaylist(JSONObject a) {
        return this.ok(this.playlistService.addTrackToPlaylist(this.requireId(a), this.requireTrackId(a)));
    }

    /**
     * name is passed on unchecked and may be null. When the repository returns no playlist, the
     * answer is ok false with no id or name. Otherwise the answer echoes the stored id and name.
     */
    public final JSObject renamePlaylist(JSONObject a) {
        PlaylistEntity playlist = this.playlistService.renamePlaylist(this.requireId(a), TrackJsonParser.INSTANCE.getString(a, "name"));
        return playlist == null ? (new JSObject()).put("ok", false) : (new JSObject()).put("ok", true).put("id", playlist.getId()).put("name", playlist.getName());
    }

    public final JSObject setFavorite(JSONObject a) {
        // favorite is checked before id, so a call that lacks both reports favorite as the missing
        // field.
        Boolean readBoolean = TrackJsonParser.INSTANCE.readBoolean(a, "favorite");
        if (readBoolean == null) {
            PageArgs.Companion.invalidArgument("favorite is required");
            throw new KotlinNothingValueException();
        } else {
            return this.changed(this.playlistService.setFavorite(this.requireId(a), readBoolean));
        }
    }

    public final JSObject setLyrics(JSONObject a) {
        String id = this.requireId(a);
        // The key must be present, because an explicit null is the way to delete lyrics. An object
        // is stored as its JSON text, and any other value, such as a string, fails. userEdited
        // defaults to false.
        if (!a.has("lyrics")) {
            PageArgs.Companion.invalidArgument("lyrics is required (null deletes)");
            throw new KotlinNothingValueException();
        }
        JSONObject lyrics;
        if (a.isNull("lyrics")) {
            lyrics = null;
        } else {
            lyrics = a.optJSONObject("lyrics");
            if (lyrics == null) {
                PageArgs.Companion.invalidArgument("lyrics must be an object");
                throw new KotlinNothingValueException();
            }
        }

        return this.changed(this.playlistService.updateLyrics(id, lyrics != null ? lyrics.toString() : null, a.optBoolean("userEdited", false)));
    }

    /**
     * Merges the given overrides onto the track's stored user overrides field by field, then
     * passes the full merged set to applyOverrides. overrides is checked before the track lookup,
     * and an unknown track id returns changed false without writing anything.
     */
    public final JSObject applyMetadataOverrides(JSONObject a) {
        String requireId = this.requireId(a);
        JSONObject overrides = a.optJSONObject("overrides");
        if (overrides == null) {
            PageArgs.Companion.invalidArgument("overrides is required");
            throw new KotlinNothingValueException();
        }
        TrackEntity track = this.store.database().trackDao().getTrackById(requireId);
        if (track == null) {
            return this.changed(false);
        }
        // Stored overrides are looked up by the track's user key, not its id. When none exist, a
        // TrackOverrides with every constructor default serves as the base.
        TrackOverrides base = TrackMappingKt.toOverrides(this.store.database().userDao().findTrackUser(track.getUserKey()));
        if (base == null) {
            base = new TrackOverrides((String) null, (String) null, (String) null, (String) null, (String) null, (Integer) null, (Integer) null, (Integer) null, (String) null, 511, (DefaultConstructorMarker) null);
        }

        // For each field, a missing key keeps the base value, and an explicit null clears it.
        // Numeric fields are also cleared by a non-positive or non-numeric value. For example,
        // {title: "X", year: 0} on a base with year 1999 gives title X and year null, and keeps
        // every other field.
        TrackOverrides next = new TrackOverrides(optNullableString(overrides, "title", base.getTitle()), optNullableString(overrides, "artist", base.getArtist()), optNullableString(overrides, "albumArtist", base.getAlbumArtist()), optNullableString(overrides, "album", base.getAlbum()), optNullableString(overrides, "genre", base.getGenre()), optPositiveInt(overrides, "year", base.getYear()), optPositiveInt(overrides, "trackNo", base.getTrackNo()), optPositiveInt(overrides, "discNo", base.getDiscNo()), optNullableString(overrides, "composer", base.getComposer()));
        return this.changed(this.trackService.applyOverrides(requireId, next));
    }

    public final JSObject setPlaylistTracks(JSONObject a) {
        // Replaces playlist id's track list with the kept trackIds, which number at most 20000 per
        // call.
        return this.ok(this.playlistService.replacePlaylistTracks(this.requireId(a), this.requireTrackIds(a)));
    }

    /**
     * position is read and checked before id and is passed to setScore as a double, so 3 becomes
     * 3.0.
     */
    public final JSObject setPosition(JSONObject a) {
        Number readNumber = TrackJsonParser.INSTANCE.readNumber(a, "position");
        if (readNumber == null) {
            PageArgs.Companion.invalidArgument("position is required");
            throw new KotlinNothingValueException();
        } else {
            return this.changed(this.playlistService.setScore(this.requireId(a), readNumber.doubleValue()));
        }
    }

    /**
     * stars is truncated to an int before setRating, so 4.7 becomes 4. No range is checked at this
     * level.
     */
    public final JSObject setRating(JSONObject a) {
        Number readNumber = TrackJsonParser.INSTANCE.readNumber(a, "stars");
        if (readNumber == null) {
            PageArgs.Companion.invalidArgument("stars is required");
            throw new KotlinNothingValueException();
        } else {
            return this.changed(this.playlistService.setRating(this.requireId(a), readNumber.intValue()));
        }
    }

    /**
     * row is mapped to an entity first. With onlyIfAbsent true, an existing external library with
     * the same id leaves storage untouched and returns changed false. Otherwise
     * saveExternalLibrary runs and its result is returned.
     */
    public final JSObject addExternalLibrary(JSONObject a) {
        JSONObject row = a.optJSONObject("row");
        if (row == null) {
            PageArgs.Companion.invalidArgument("row is required");
            throw new KotlinNothingValueException();
        } else {
            ExternalLibraryEntity external = LibraryEntityMapper.INSTANCE.toExternalLibraryEntity(row);
            return a.optBoolean("onlyIfAbsent", false) && this.store.database().sourceDao().externalLibrary(external.getId()) != null ? this.changed(false) : this.changed(this.playlistService.saveExternalLibrary(external));
        }
    }

    /**
     * Accepts up to 500 track objects. Entries that are not objects, or that parseTrack rejects,
     * are counted as ignored. Lyrics are collected only from tracks that parsed, and any lyrics
     * parseLyrics returns are kept, whatever their contents. The tracks are synced before the
     * lyrics are written.
     */
    public final JSObject importTracks(JSONObject a, boolean defer) {
        List rows = this.objectArray(a.optJSONArray("tracks"), "tracks", 500);
        ArrayList tracks = new ArrayList(rows.size());
        ArrayList lyricRows = new ArrayList();
        int ignored = 0;

        for (JSONObject it : (List<JSONObject>) rows) {
            TrackSource track = it != null ? TrackJsonParser.INSTANCE.parseTrack(it) : null;
            if (track == null) {
                ++ignored;
            } else {
                tracks.add(track);
                LyricsWrite lyrics = TrackJsonParser.INSTANCE.parseLyrics(it);
                if (lyrics != null) {
                    lyricRows.add(lyrics);
                }
            }
        }

        boolean defer2;
        // A deferRecompute key in the arguments overrides the defer parameter. For example, defer
        // true with deferRecompute false gives false. A key that is present but not a boolean also
        // reads as false.
        if (a.has("deferRecompute")) {
            defer2 = a.optBoolean("deferRecompute");
        } else {
            defer2 = defer;
        }

        UpsertResult result = this.trackService.syncSources(tracks, false, defer2);
        int lyricsWritten = this.playlistService.syncLyrics(lyricRows);
        // ignored counts only entries dropped here. skipped and recovered come from syncSources,
        // and lyrics is the count returned by syncLyrics.
        return (new JSObject()).put("written", result.getWritten()).put("skipped", result.getSkipped()).put("recovered", result.getRecovered()).put("ignored", ignored).put("lyrics", lyricsWritten);
    }

    /**
     * Default-argument entry point: bit 2 of the mask marks defer as omitted, and defer is then
     * false.
     */
    public static JSObject importTracks$default(LibraryBridge2 bridge, JSONObject a, boolean defer, int mask, Object marker) {
        return bridge.importTracks(a, (mask & 2) != 0 ? false : defer);
    }

    /**
     * Returns whatever addTrackToOtgChecked gives for the required trackId, unwrapped, under
     * result.
     */
    public final JSObject checkTrack(JSONObject a) {
        return (new JSObject()).put("result", this.playlistService.addTrackToOtgChecked(this.requireTrackId(a)));
    }

    public final JSObject getSyncState() {
        return MigrationVerifier.INSTANCE.getVerification(this.store);
    }

    /**
     * Hands the raw arguments and the current clock time to MigrationVerifier and returns its
     * JSObject as is.
     */
    public final JSObject syncLibrary(JSONObject a) {
        return MigrationVerifier.INSTANCE.verifyCounts(this.store, a, ((Number) this.clock.invoke()).longValue());
    }

    /**
     * trackIds is checked before id. A negative return from addTracksToPlaylist means failure: ok
     * is false and added is clamped to 0, so -1 gives ok false with added 0. total is the number
     * of kept ids sent, not the size of the playlist.
     */
    public final JSObject addTracks(JSONObject a) {
        List trackIds = this.requireTrackIds(a);
        int written = this.playlistService.addTracksToPlaylist(this.requireId(a), trackIds);
        return (new JSObject()).put("ok", written >= 0).put("added", RangesKt.coerceAtLeast(written, 0)).put("total", trackIds.size());
    }

    public final JSObject deleteOrphans() {
        return (new JSObject()).put("deleted", this.playlistService.clearOrphanedUserData());
    }

    public final JSObject clearOtg() {
        // Takes no arguments and returns isEngineReady as ok.
        return this.ok(this.playlistService.isEngineReady());
    }

    public final JSObject createPlaylist(JSONObject a) {
        // name is not checked here and may be null. The answer echoes the id and name of the
        // created entity.
        PlaylistEntity playlist = this.playlistService.createManualPlaylist(TrackJsonParser.INSTANCE.getString(a, "name"));
        return (new JSObject()).put("id", playlist.getId()).put("name", playlist.getName());
    }

    public final JSObject deleteLibrary(JSONObject a) {
        // libraryId must be non-blank, and the repository's return value is passed through under
        // deleted.
        return (new JSObject()).put("deleted", this.trackService.deleteLibrary(PageArgs.Companion.requireNonBlank("libraryId", TrackJsonParser.INSTANCE.getString(a, "libraryId"))));
    }

    public final JSObject deletePlaylist(JSONObject a) {
        return this.ok(this.playlistService.deleteExternalLibrary(this.requireId(a)));
    }

    public final JSObject clearPlaylist(JSONObject a) {
        return this.ok(this.playlistService.deleteManualPlaylist(this.requireId(a)));
    }

    public final JSObject deleteTracks(JSONObject a) {
        // ids are first filtered by stringList and then checked by requireIds. A missing ids array
        // reaches requireIds as null.
        return (new JSObject()).put("deleted", this.trackService.deleteTracks(PageArgs.Companion.requireIds(this.stringList(a.optJSONArray("ids")))));
    }

    public final JSObject getCounts() {
        // flushPendingRecompute runs before any count is read. The counts then come from trackDao
        // and browseDao, together with the store's revision.
        this.trackService.flushPendingRecompute();
        LibraryDatabase database = this.store.database();
        BrowseDao browseDao = database.browseDao();
        return (new JSObject()).put("songs", database.trackDao().countGenres()).put("albums", browseDao.countAlbums())
                .put("artists", browseDao.countArtists()).put("genres", browseDao.countGenres()).put("localSongs", database.trackDao().countPlaylists())
                .put("localTracks", database.trackDao().countArtists()).put("revision", this.store.revision());
    }

    public final JSObject adjustPlayCount(JSONObject a) {
        // delta is checked first, then id and trackId. All three go to reorderPlaylistTrack, with
        // delta truncated to an int, and its boolean is returned as ok.
        Number readNumber = TrackJsonParser.INSTANCE.readNumber(a, "delta");
        if (readNumber == null) {
            PageArgs.Companion.invalidArgument("delta is required");
            throw new KotlinNothingValueException();
        } else {
            return this.ok(this.playlistService.reorderPlaylistTrack(this.requireId(a), this.requireTrackId(a), readNumber.intValue()));
        }
    }

    public final JSObject getArtworkPath() {
        return (new JSObject()).put("path", this.artworkStore.getDir().getAbsolutePath());
    }

    /**
     * Decodes base64 text, either bare or as a data URI, and passes it to storeArtwork. The mime
     * type comes from the mime argument, or else from the data URI header, or is null.
     */
    public final JSObject importArtworkBase64(JSONObject a) {
        String base64 = TrackJsonParser.INSTANCE.getString(a, "base64");
        if (base64 == null) {
            PageArgs.Companion.invalidArgument("base64 is required");
            throw new KotlinNothingValueException();
        }
        // A data URI carries the payload after the first comma
        String data = StringsKt.startsWith(base64, "data:", false) ? StringsKt.substringAfter(base64, ',', "") : base64;

        byte[] bytes;
        try {
            // The MIME decoder skips line breaks and any other characters outside the base64
            // alphabet, so wrapped text still decodes. Malformed padding still throws and is
            // reported as not valid.
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            PageArgs.Companion.invalidArgument("base64 is not valid");
            throw new KotlinNothingValueException();
        }

        String mime = TrackJsonParser.INSTANCE.getString(a, "mime");
        String type = null;
        if (mime == null) {
            // Without an explicit mime, take it from the data URI header
            String dataUri = StringsKt.startsWith(base64, "data:", false) ? base64 : null;
            if (dataUri != null) {
                // For example, data:image/png;base64,<payload> gives the type image/png. A URI
                // with no ';' makes everything after "data:", including the payload, the type.
                String header = StringsKt.substringAfter(dataUri, "data:", dataUri);
                if (header != null) {
                    type = StringsKt.substringBefore(header, ';', header);
                }
            }
        } else {
            type = mime;
        }

        return this.storeArtwork(bytes, type);
    }

    /**
     * Accepts from 1 to 20971520 bytes, which is 20 MiB, and mime may be null. The answer passes
     * on the cache's hash, path and created values.
     */
    public final JSObject storeArtwork(byte[] bytes, String mime) {
        if (bytes.length == 0) {
            PageArgs.Companion.invalidArgument("artwork is empty");
            throw new KotlinNothingValueException();
        } else if (bytes.length > 20971520) {
            PageArgs.Companion.invalidArgument("artwork is larger than 20971520 bytes");
            throw new KotlinNothingValueException();
        } else {
            ArtworkCache.StoredArtwork stored = this.artworkStore.store(bytes, mime);
            return (new JSObject()).put("hash", stored.getHash()).put("path", stored.getPath()).put("created", stored.getCreated());
        }
    }

    /**
     * Maps row using the current clock time. A row the mapper rejects yields row null, and nothing
     * is saved. With onlyIfAbsent true, an existing file with the same source key is returned as
     * is, and the new row is not saved. Otherwise the new row is saved and echoed back.
     */
    public final JSObject importPlaylistFile(JSONObject a) {
        JSONObject row = a.optJSONObject("row");
        if (row == null) {
            PageArgs.Companion.invalidArgument("row is required");
            throw new KotlinNothingValueException();
        }
        LibraryEntityMapper mapper = LibraryEntityMapper.INSTANCE;
        ImportedPlaylistFileEntity imported = mapper.toImportedPlaylistFileEntity(row, ((Number) this.clock.invoke()).longValue());
        if (imported == null) {
            return (new JSObject()).put("row", JSONObject.NULL);
        }
        if (a.optBoolean("onlyIfAbsent", false)) {
            ImportedPlaylistFileEntity existing = this.store.database().playlistDao().findImportedFile(imported.getSourceKey());
            if (existing != null) {
                return (new JSObject()).put("row", mapper.importedPlaylistFileToJs(existing));
            }
        }
        this.playlistService.saveImportedPlaylistFile(imported);
        return (new JSObject()).put("row", mapper.importedPlaylistFileToJs(imported));
    }

    /**
     * Same input rules as importTracks, but the tracks go to fillSources, which returns a map of
     * aliases from incoming ids to stored ids. Lyrics are then moved to the stored id and written
     * only for tracks that exist in storage and whose user key has no lyrics yet.
     */
    public final JSObject importTracksWithAliases(JSONObject a) {
        List rows = this.objectArray(a.optJSONArray("tracks"), "tracks", 500);
        ArrayList tracks = new ArrayList(rows.size());
        ArrayList lyricRows = new ArrayList();
        int ignored = 0;

        for (JSONObject it : (List<JSONObject>) rows) {
            TrackSource track = it != null ? TrackJsonParser.INSTANCE.parseTrack(it) : null;
            if (track == null) {
                ++ignored;
            } else {
                tracks.add(track);
                LyricsWrite lyrics = TrackJsonParser.INSTANCE.parseLyrics(it);
                // Only lyrics rows that carry JSON are kept on this path.
                if (lyrics != null && lyrics.getJson() != null) {
                    lyricRows.add(lyrics);
                }
            }
        }

        FillResult fill = this.trackService.fillSources(tracks);
        // Point lyrics at the id a track was stored under when it was aliased
        ArrayList lyricRows2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(lyricRows, 10));

        for (Object row : lyricRows) {
            LyricsWrite lyrics = (LyricsWrite) row;
            String trackId = (String) fill.getAliases().get(lyrics.getTrackId());
            if (trackId == null) {
                trackId = lyrics.getTrackId();
            }
            // Mask 6 marks the second and third arguments as omitted, so only the track id changes
            // and the other fields are kept.
            lyricRows2.add(LyricsWrite.copyWithDefaults(lyrics, trackId, null, false, 6, null));
        }

        // Target ids are de-duplicated before one lookup. An id with no stored track gets no user
        // key, and its lyrics are dropped below.
        TrackQueryDao trackDao = this.store.database().trackDao();
        Collection trackIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(lyricRows2, 10));

        for (Object row : lyricRows2) {
            trackIds.add(((LyricsWrite) row).getTrackId());
        }

        Iterable trackRows = (Iterable) trackDao.getTracksByIds(CollectionsKt.distinct(trackIds));
        Map userKeyByTrack = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(trackRows, 10)), 16));

        for (TrackEntity track : (Iterable<TrackEntity>) trackRows) {
            Pair pair = TuplesKt.to(track.getId(), track.getUserKey());
            userKeyByTrack.put(pair.getFirst(), pair.getSecond());
        }

        // userDao.fetchTracksByKeys returns lyrics entities here. Any user key that appears in
        // them is treated as already having lyrics.
        Iterable lyricsRows = (Iterable) this.store.database().userDao().fetchTracksByKeys(CollectionsKt.distinct((Iterable) userKeyByTrack.values()));
        HashSet keysWithLyrics = new HashSet();

        for (LyricsEntity entity : (Iterable<LyricsEntity>) lyricsRows) {
            keysWithLyrics.add(entity.getUserKey());
        }

        // Only write lyrics for known tracks that have none yet, one row per user key
        PlaylistRepository repository = this.playlistService;
        ArrayList missing = new ArrayList();

        // Filters the lyrics rows down to known tracks whose user key is not yet in
        // keysWithLyrics.
        for (Object row : lyricRows2) {
            String userKey = (String) userKeyByTrack.get(((LyricsWrite) row).getTrackId());
            if (userKey != null && !keysWithLyrics.contains(userKey)) {
                missing.add(row);
            }
        }

        HashSet seenKeys = new HashSet();
        ArrayList toWrite = new ArrayList();

        // Keeps only the first lyrics row for each user key. For example, two aliased tracks that
        // share key K, with lyrics L1 and then L2, write only L1.
        for (Object row : missing) {
            if (seenKeys.add((String) userKeyByTrack.get(((LyricsWrite) row).getTrackId()))) {
                toWrite.add(row);
            }
        }

        int lyricsWritten = repository.syncLyrics(toWrite);
        JSObject aliases = new JSObject();

        // Copies the alias map into the answer, so the caller can learn which id each incoming
        // track was stored under.
        for (Object item : fill.getAliases().entrySet()) {
            Map.Entry alias = (Map.Entry) item;
            aliases.put((String) alias.getKey(), (String) alias.getValue());
        }

        // recovered is fixed at 0 here, so the answer has the same keys as importTracks plus
        // aliases.
        return (new JSObject()).put("written", fill.getWritten()).put("skipped", fill.getSkipped()).put("recovered", 0).put("ignored", ignored).put("lyrics", lyricsWritten).put("aliases", aliases);
    }

    public final JSObject setStatus(JSONObject a) {
        // status is validated before ids. A missing status is also checked against
        // getValidStatuses, and it fails unless that list contains null. ids must then pass
        // requireIds, and the result of updateExternalStatus goes under changed.
        String status = TrackJsonParser.INSTANCE.getString(a, "status");
        PlaylistRepository.Companion companion = PlaylistRepository.Companion;
        if (!CollectionsKt.contains((Iterable) companion.getValidStatuses(), status)) {
            PageArgs.Companion.invalidArgument("status must be one of " + companion.getValidStatuses());
            throw new KotlinNothingValueException();
        }

        JSObject result = new JSObject();
        List ids = PageArgs.Companion.requireIds(this.stringList(a.optJSONArray("ids")));
        return result.put("changed", this.playlistService.updateExternalStatus(ids, status));
    }

    /**
     * Runs the local migration through runMigrationOnce, and opened reports that call's result.
     * done is always true. at is the stored finish time, or the current clock time when the store
     * has none.
     */
    public final JSObject getStatus() {
        LocalMigration migration = LocalMigration.INSTANCE;
        boolean opened = migration.runMigrationOnce(this.store, ((Number) this.clock.invoke()).longValue());
        Long doneAtValue = migration.migrationDoneAt(this.store);
        long doneAt = doneAtValue != null ? doneAtValue : ((Number) this.clock.invoke()).longValue();
        return (new JSObject()).put("done", true).put("at", doneAt).put("opened", opened);
    }

    /**
     * Creates or replaces a manual or otg playlist, either in one call or in parts numbered from 0
     * to parts-1 sent in order. Parts before the last only stage ids in pendingParts. The last
     * part writes the combined list through createPlaylist.
     */
    public final JSObject savePlaylist(JSONObject a) {
        TrackJsonParser parser = TrackJsonParser.INSTANCE;
        String kindValue = parser.getString(a, "kind");
        String kind;
        // kind defaults to manual. An otg playlist always uses the key "otg" and needs no id,
        // while a manual playlist uses its required id.
        if (kindValue == null) {
            kind = "manual";
        } else {
            kind = kindValue;
        }

        if (!kind.equals("manual") && !kind.equals("otg")) {
            PageArgs.Companion.invalidArgument("kind must be manual or otg");
            throw new KotlinNothingValueException();
        }

        String pendingKey;
        if (kind.equals("otg")) {
            pendingKey = "otg";
        } else {
            pendingKey = this.requireId(a);
        }

        // Each call is limited to 20000 kept ids by requireTrackIds. The combined total across all
        // parts is limited to 1000000.
        List trackIds = this.requireTrackIds(a);
        Number partsValue = parser.readNumber(a, "parts");
        // A missing parts value, or any value up to 1, means a single call that writes at once and
        // never touches pendingParts. For example, parts 0 or -3 behave like 1.
        int totalParts = partsValue != null ? partsValue.intValue() : 1;
        if (totalParts > 1) {
            Number partValue = parser.readNumber(a, "part");
            if (partValue == null) {
                PageArgs.Companion.invalidArgument("part is required with parts");
                throw new KotlinNothingValueException();
            }

            int part = partValue.intValue();
            if (part < 0 || part >= totalParts) {
                PageArgs.Companion.invalidArgument("part must be in 0.." + (totalParts - 1));
                throw new KotlinNothingValueException();
            }

            // One lock covers staging for every playlist, so parts for different keys also wait
            // for each other.
            synchronized (this.pendingParts) {
                // Part 0 always starts over and discards any ids staged earlier under the same
                // key.
                if (part == 0) {
                    this.pendingParts.put(pendingKey, new PendingPlaylist(totalParts));
                }

                PendingPlaylist acc = (PendingPlaylist) this.pendingParts.get(pendingKey);
                // Any gap, repeat or change in the parts count drops the staged state and fails.
                // For example, with parts 3, sending part 0 and then part 2 fails at 2 because
                // receivedParts is 1, and the caller must restart from 0.
                if (acc == null || acc.getTotalParts() != totalParts || acc.getReceivedParts() != part) {
                    this.pendingParts.remove(pendingKey);
                    PageArgs.Companion.invalidArgument("playlist " + pendingKey + ": part " + part + " out of order; send it again from part 0");
                    throw new KotlinNothingValueException();
                }

                // The limit is checked before anything is added, so a failing part stages nothing
                // and also discards the parts staged before it.
                if (acc.getTrackIds().size() + trackIds.size() > 1_000_000) {
                    this.pendingParts.remove(pendingKey);
                    PageArgs.Companion.invalidArgument("trackIds must have at most 1000000 entries in total");
                    throw new KotlinNothingValueException();
                }

                CollectionsKt.addAll(acc.getTrackIds(), (Iterable) trackIds);
                acc.setReceivedParts(acc.getReceivedParts() + 1);
                // Parts before the last return staged, the running count of staged ids. For
                // example, three parts of 100 ids answer 100 and then 200.
                if (part < totalParts - 1) {
                    return (new JSObject()).put("changed", false).put("staged", acc.getTrackIds().size());
                }

                // The entry is removed before the write, so if createPlaylist fails, the whole
                // playlist must be sent again from part 0.
                this.pendingParts.remove(pendingKey);
                trackIds = acc.getTrackIds();
            }
        }

        PlaylistRepository repository = this.playlistService;
        String nameValue = parser.getString(a, "name");
        String name;
        // name defaults to an empty string, and createdAt and updatedAt stay null when absent or
        // not numeric.
        if (nameValue == null) {
            name = "";
        } else {
            name = nameValue;
        }

        Number createdAtValue = parser.readNumber(a, "createdAt");
        Long createdAt = createdAtValue != null ? Long.valueOf(createdAtValue.longValue()) : null;
        Number updatedAtValue = parser.readNumber(a, "updatedAt");
        Long updatedAt = updatedAtValue != null ? Long.valueOf(updatedAtValue.longValue()) : null;

        boolean changed = repository.createPlaylist(pendingKey, kind, name, trackIds, createdAt, updatedAt);
        // items is read back from playlistDao after the write, so it reflects the stored list
        // rather than the number of ids sent.
        return (new JSObject()).put("changed", changed).put("items", this.store.database().playlistDao().listItemsForServer(pendingKey).size());
    }

    public final JSObject saveItems(JSONObject a) {
        JSONArray items = a.optJSONArray("items");
        // objectArray has already failed on a missing array, so items is non-null when its length
        // is used below.
        Iterable rows = this.objectArray(items, "items", 500);
        ArrayList parsedItems = new ArrayList();

        for (JSONObject it : (Iterable<JSONObject>) rows) {
            UserDataImport parsed = it != null ? TrackJsonParser.INSTANCE.parseUserState(it) : null;
            if (parsed != null) {
                parsedItems.add(parsed);
            }
        }

        // Entries that are not objects, or that parseUserState rejects, are left out of the batch
        // rather than failing the call.
        UserImportResult result = this.trackService.applyUserItemsBatch(parsedItems);
        JSObject response = (new JSObject()).put("written", result.getWritten()).put("unchanged", result.getUnchanged());
        // Entries that could not be parsed count as skipped
        return response.put("skipped", result.getSkipped() + (items.length() - parsedItems.size()));
    }

    /**
     * Staging state for one multi-part playlist: the expected part count, the number of parts
     * accepted so far (starting at 0) and the ids collected in arrival order. savePlaylist reads
     * and changes it only while pendingParts is locked.
     */
    private static final class PendingPlaylist {
        private int receivedParts;
        private final int totalParts;
        private final ArrayList trackIds;

        public PendingPlaylist(int totalParts) {
            this.totalParts = totalParts;
            this.trackIds = new ArrayList();
        }

        public final ArrayList getTrackIds() {
            return this.trackIds;
        }

        public final int getReceivedParts() {
            return this.receivedParts;
        }

        public final int getTotalParts() {
            return this.totalParts;
        }

        public final void setReceivedParts(int receivedParts) {
            this.receivedParts = receivedParts;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
