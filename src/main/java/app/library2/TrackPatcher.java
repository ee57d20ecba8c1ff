/*
 * Applies batched partial updates to stored tracks and returns counts of what was written, skipped
 * and missing. writePatches validates the request into (id, fields) pairs and then runs
 * applyPatches inside one store write transaction. That transaction loads the addressed rows and
 * their user overrides in bulk and folds each patch onto a starting TrackSource with PatchMerger.
 * It then passes every merged source to the repository's syncSources in a single call. PatchMerger
 * holds the per-field rules: a field changes only when the patch names it, and free-form keys are
 * merged into the extras JSON.
 */
package app.library2;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.SequencesKt;

import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackUserEntity;
import com.jalvirix.librarydb.db.PendingChanges;
import com.jalvirix.librarydb.db.UserDao;
import com.jalvirix.librarydb.db.TrackDao;
import com.jalvirix.librarydb.db.LibraryStore;
import com.getcapacitor.JSObject;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.SetsKt;

import app.grouping.TrackOverrides;
import app.grouping.TrackSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.KotlinNothingValueException;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.library3.TrackMappingKt;
import app.library3.UpsertResult;
import app.library3.TrackRepository;

/**
 * Partial-update writes for tracks. Each patch carries an id and a raw JSONObject of fields;
 * the fields are merged onto the existing track and the merged [TrackSource]s are written
 * through the engine.
 */
public final class TrackPatcher {
    // -- companion object --

    public static final PatchMerger companion = new PatchMerger(null);

    // -- props --

    /**
     * Keys that are never copied from a patch into the parsed body nor stored as free-form
     * extras: the patch identity (`id`) and the internal fields (`storageMode`, `origin`).
     */
    private static final Set reservedKeys = SetsKt.setOf(new String[]{"id", "storageMode", "origin"});

    /**
     * The store supplies both the write transaction and the DAOs that applyPatches reads inside
     * it.
     */
    private final LibraryStore store;

    /**
     * Receives the merged sources through syncSources. Its UpsertResult supplies the written and
     * skipped counts.
     */
    private final TrackRepository engine;

    // -- public --

    public TrackPatcher(LibraryStore store, TrackRepository engine) {
        // Both collaborators are required. A null argument fails here, before any field is
        // assigned.
        Intrinsics.checkNotNullParameter(store, "store");
        Intrinsics.checkNotNullParameter(engine, "engine");
        this.store = store;
        this.engine = engine;
    }

    /**
     * When bit 2 of the mask is set, the second argument is ignored and a TrackRepository is built
     * over the same store. Example: i = 2 always yields a fresh repository on libraryStore.
     */
    public /* synthetic */ TrackPatcher(LibraryStore libraryStore, TrackRepository trackRepository, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this(libraryStore, (i & 2) != 0 ? new TrackRepository(libraryStore) : trackRepository);
    }

    /**
     * Applies the `patches` array: resolves each id, merges its fields onto the existing track
     * (see [companion]), then hands the merged sources to the engine's sync.
     *
     * Returns `{written, skipped, missing}`. Unknown ids and remote tracks count as `missing`.
     */
    public final JSObject writePatches(JSONObject body) {
        // Everything up to the transaction is validation. The first bad entry throws through
        // invalidArgument and nothing is written; the KotlinNothingValueException lines after each
        // call mark those branches as not returning.
        Intrinsics.checkNotNullParameter(body, "a");
        JSONArray rawPatches = body.optJSONArray("patches");
        if (rawPatches == null) {
            PageArgs.Companion.invalidArgument("patches is required");
            throw new KotlinNothingValueException();
        }
        // The size cap is checked before any entry is parsed. 500 entries pass, while 501 are
        // rejected without any being read.
        if (rawPatches.length() > 500) {
            PageArgs.Companion.invalidArgument("patches must have at most 500 entries");
            throw new KotlinNothingValueException();
        }
        int patchesLength = rawPatches.length();
        List patches = new ArrayList(patchesLength);
        for (int index = 0; index < patchesLength; index++) {
            // optJSONObject returns null for a missing index and for any non-object value, such as
            // a string or number. Both cases give the same "must be an object" error.
            JSONObject rawPatch = rawPatches.optJSONObject(index);
            if (rawPatch == null) {
                PageArgs.Companion.invalidArgument("patches[" + index + "] must be an object");
                throw new KotlinNothingValueException();
            }
            PageArgs.Companion pageArgs = PageArgs.Companion;
            // A non-string id, such as the number 7, reaches requireNonBlank as null. It is not
            // converted to a string.
            Object rawId = rawPatch.opt("id");
            String id = pageArgs.requireNonBlank("id", rawId instanceof String ? (String) rawId : null);
            JSONObject fields = rawPatch.optJSONObject("fields");
            if (fields == null) {
                pageArgs.invalidArgument("patches[" + index + "].fields must be an object");
                throw new KotlinNothingValueException();
            }
            // Patches keep their request order and duplicates are kept. applyPatches relies on
            // this order when one id appears more than once.
            patches.add(TuplesKt.to(id, fields));
        }
        // The request flag deferRecompute is read here and passed unchanged as syncSources' third
        // argument. It defaults to false when absent.
        boolean skipEmptyFlush = body.optBoolean("deferRecompute", false);
        // The whole read-merge-sync pass runs in one writer transaction, so the rows read and the
        // sources written belong to the same transaction. The result of the lambda is the JSObject
        // returned to the caller.
        Object result = this.store.writer().execute(tx -> applyPatches(patches, this, skipEmptyFlush, (PendingChanges) tx));
        Intrinsics.checkNotNullExpressionValue(result, "write(...)");
        return (JSObject) result;
    }

    // -- private --

    // Runs inside the write transaction: loads the patched rows and their user overrides,
    // merges every patch and syncs the merged sources.
    private static final JSObject applyPatches(List patches, TrackPatcher patcher, boolean skipEmptyFlush, PendingChanges tx) {
        Intrinsics.checkNotNullParameter(tx, "tx");
        TrackDao trackDao = tx.getDb().trackDao();
        // Collects the ids in patch order. They are deduplicated before the lookup, so a track
        // patched three times is fetched once.
        Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(patches, 10));
        for (Pair patch : (Iterable<Pair>) patches) {
            ids.add((String) patch.getFirst());
        }
        Iterable trackRows = (Iterable) trackDao.getTracksByIds(CollectionsKt.distinct(ids));
        // Sizes the map from the row count but never below 16. Example: 3 rows still give an
        // initial capacity of 16.
        int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(trackRows, 10)), 16);
        Map rows = new LinkedHashMap(capacity);
        for (Object row : trackRows) {
            // Indexes rows by id, so an id that the DAO did not return has no entry. That id is
            // later counted as missing.
            rows.put(((TrackEntity) row).getId(), row);
        }

        UserDao userDao = tx.getDb().userDao();
        Iterable rowValues = (Iterable) rows.values();
        Collection keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(rowValues, 10));
        for (TrackEntity row : (Iterable<TrackEntity>) rowValues) {
            // Only rows that were found contribute user keys. Duplicates are removed before
            // fetchTrackUsers, because several tracks can share one user key.
            keys.add(row.getUserKey());
        }
        Iterable userRows = (Iterable) userDao.fetchTrackUsers(CollectionsKt.distinct(keys));
        int capacity2 = RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(userRows, 10)), 16);
        Map users = new LinkedHashMap(capacity2);
        for (Object user : userRows) {
            // A row whose user key has no TrackUserEntity finds no entry here. toOverrides then
            // receives null for it.
            users.put(((TrackUserEntity) user).getUserKey(), user);
        }

        // Insertion order follows the first patch for each id, and that order is the list order
        // handed to syncSources.
        LinkedHashMap merged = new LinkedHashMap();
        int missing = 0;
        for (Pair patch : (List<Pair>) patches) {
            String id = (String) patch.getFirst();
            JSONObject fields = (JSONObject) patch.getSecond();
            TrackEntity row = (TrackEntity) rows.get(id);
            // Tracks whose origin is "remote" are treated like unknown ids: they are not merged
            // and each such patch adds one to missing.
            if (row != null && !Intrinsics.areEqual(row.getOrigin(), "remote")) {
                TrackSource source = (TrackSource) merged.get(id);
                // A repeated id starts from the source already merged for it, so later patches
                // build on earlier ones. Example: patches [A:{title:"X"}, A:{year:2000}] yield one
                // source with both changes.
                if (source == null) {
                    source = companion.fromEntity(row);
                }
                merged.put(id, companion.mergeFields(source, fields, TrackMappingKt.toOverrides((TrackUserEntity) users.get(row.getUserKey()))));
                continue;
            }
            // missing counts patches, not distinct ids. Two patches for the same unknown id add 2.
            missing++;
        }

        TrackRepository engine = patcher.engine;
        Collection values = merged.values();
        Intrinsics.checkNotNullExpressionValue(values, "<get-values>(...)");
        // All merged sources go to the engine in one call, including any that a failed parse left
        // unchanged. The false argument is passed as-is.
        UpsertResult upsert = engine.syncSources(CollectionsKt.toList((Iterable) values), false, skipEmptyFlush);
        // written and skipped come from the engine, while missing comes from the loop above. Their
        // sum can therefore differ from the number of patches.
        return new JSObject().put("written", upsert.getWritten()).put("skipped", upsert.getSkipped()).put("missing", missing);
    }

    /**
     * Merge rules for a partial update. The patch fields are parsed as a track body, and
     * presence is `has(...)` on that body: a present field takes the parsed value, an absent
     * field keeps the existing one. For the tag fields a parsed value equal to the user's
     * override keeps the existing value.
     */
    public static final class PatchMerger {

        /**
         * Holds no state. The public constructor only backs the shared companion instance.
         */
        private PatchMerger() {
        }

        public PatchMerger(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Presence means the key exists on the rebuilt body. A key sent with JSON null still
         * counts, so the parsed value, possibly null, replaces the stored one.
         */
        private static final boolean hasField(JSONObject patch, String key) {
            return patch.has(key);
        }

        // Takes the parsed value when the field is present and differs from the override;
        // otherwise keeps the baseline.
        private static final Object pickValue(JSONObject patch, String field, Object baseline, Object candidate, Object noneTo) {
            // Example: the patch sets artist "Foo" and the user override artist is also "Foo", so
            // the stored artist is kept. With no override (noneTo null), "Foo" is taken.
            Object obj;
            if (hasField(patch, field)) {
                if (noneTo == null || !Intrinsics.areEqual(candidate, noneTo)) {
                    obj = candidate;
                } else {
                    obj = baseline;
                }
            } else {
                obj = baseline;
            }
            return obj;
        }

        public final TrackSource mergeFields(TrackSource base, JSONObject fields, TrackOverrides overlay) {
            try {
                Intrinsics.checkNotNullParameter(base, "base");
                Intrinsics.checkNotNullParameter(fields, "fields");
                // The patch is copied into a fresh body without the reserved keys. This keeps a
                // patch from changing the track's identity or storage mode.
                JSONObject body = new JSONObject();
                Iterator<String> it = fields.keys();
                Intrinsics.checkNotNullExpressionValue(it, "keys(...)");
                while (it.hasNext()) {
                    String key = it.next();
                    if (!TrackPatcher.getReservedKeys().contains(key)) {
                        body.put(key, fields.opt(key));
                    }
                }
                // The id always comes from the existing track, whatever id the patch sent.
                body.put("id", base.getTrackId());
                if (Intrinsics.areEqual(base.getOrigin(), "external")) {
                    // Only external tracks get storageMode restored. The parser then reads the
                    // body as an external track, and the external field block below depends on
                    // that.
                    body.put("storageMode", "external");
                }
                // Parses the rebuilt body with the same parser used for full track bodies.
                TrackSource parsed = TrackJsonParser.INSTANCE.parseTrack(body);
                if (parsed == null) {
                    // When the body does not parse, the patch has no effect and the existing
                    // source is returned as-is.
                    return base;
                }
                // The tag fields from title to composer pass through pickValue, so each is
                // compared with the matching user override. The technical fields below take parsed
                // values directly.
                String title = (String) pickValue(body, "title", base.getTitle(), parsed.getTitle(), overlay != null ? overlay.getTitle() : null);
                String artist = (String) pickValue(body, "artist", base.getArtist(), parsed.getArtist(), overlay != null ? overlay.getArtist() : null);
                String albumArtist = (String) pickValue(body, "albumArtist", base.getAlbumArtist(), parsed.getAlbumArtist(), overlay != null ? overlay.getAlbumArtist() : null);
                String album = (String) pickValue(body, "album", base.getAlbum(), parsed.getAlbum(), overlay != null ? overlay.getAlbum() : null);
                String genre = (String) pickValue(body, "genre", base.getGenre(), parsed.getGenre(), overlay != null ? overlay.getGenre() : null);
                Integer year = (Integer) pickValue(body, "year", base.getYear(), parsed.getYear(), overlay != null ? overlay.getYear() : null);
                Integer trackNo = (Integer) pickValue(body, "trackNo", base.getTrackNo(), parsed.getTrackNo(), overlay != null ? overlay.getTrackNo() : null);
                Integer discNo = (Integer) pickValue(body, "discNo", base.getDiscNo(), parsed.getDiscNo(), overlay != null ? overlay.getDiscNo() : null);
                String composer = (String) pickValue(body, "composer", base.getComposer(), parsed.getComposer(), overlay != null ? overlay.getComposer() : null);
                Long durationMs;
                // Either duration key counts. Example: a patch with only "duration" still replaces
                // durationMs with whatever the parser derives from it.
                if (!hasField(body, "duration_ms") && !hasField(body, "duration")) {
                    durationMs = base.getDurationMs();
                } else {
                    durationMs = parsed.getDurationMs();
                }
                Long addedAt;
                // Unlike most fields, a present addedAt that parses to null keeps the stored value
                // instead of clearing it.
                if (!hasField(body, "addedAt") || (addedAt = parsed.getAddedAt()) == null) {
                    addedAt = base.getAddedAt();
                }
                String fingerprint;
                if (!hasField(body, "fingerprint")) {
                    fingerprint = base.getFingerprint();
                } else {
                    fingerprint = parsed.getFingerprint();
                }
                String codec;
                if (!hasField(body, "codec")) {
                    codec = base.getCodec();
                } else {
                    codec = parsed.getCodec();
                }
                String container;
                if (!hasField(body, "container")) {
                    container = base.getContainer();
                } else {
                    container = parsed.getContainer();
                }
                Integer sampleRate;
                if (!hasField(body, "sampleRate")) {
                    sampleRate = base.getSampleRate();
                } else {
                    sampleRate = parsed.getSampleRate();
                }
                Integer bitDepth;
                if (!hasField(body, "bitDepth")) {
                    bitDepth = base.getBitDepth();
                } else {
                    bitDepth = parsed.getBitDepth();
                }
                Integer bitrate;
                if (!hasField(body, "bitrate")) {
                    bitrate = base.getBitrate();
                } else {
                    bitrate = parsed.getBitrate();
                }
                Integer channels;
                if (!hasField(body, "channels")) {
                    channels = base.getChannels();
                } else {
                    channels = parsed.getChannels();
                }
                Boolean lossless;
                if (!hasField(body, "lossless")) {
                    lossless = base.getLossless();
                } else {
                    lossless = parsed.getLossless();
                }
                String audioMime;
                if (!hasField(body, "audioMime")) {
                    audioMime = base.getAudioMime();
                } else {
                    audioMime = parsed.getAudioMime();
                }
                String coverHash;
                if (!hasField(body, "coverHash")) {
                    coverHash = base.getCoverHash();
                } else {
                    coverHash = parsed.getCoverHash();
                }
                // compilation is a primitive boolean, so an absent key keeps the stored flag and
                // never yields null.
                boolean compilation = hasField(body, "compilation") ? parsed.isCompilation() : base.isCompilation();
                String mediaKind;
                if (!hasField(body, "mediaKind")) {
                    mediaKind = base.getMediaKind();
                } else {
                    mediaKind = parsed.getMediaKind();
                }
                // Creates a copy of base with only the merged values set. The null arguments and
                // the two integer masks mark which parameters keep base's values.
                TrackSource merged = TrackSource.copyDefault(base, null, null, title, artist, albumArtist, album, genre, year, trackNo, discNo, durationMs, addedAt,
                        null, null, null, null, null, null, null, fingerprint,
                        null, null, null, null, null, null, null, null,
                        codec, container, sampleRate, bitDepth, bitrate, channels, lossless, audioMime, coverHash,
                        null, null, null, null, null, compilation, composer,
                        null, null, null, null, mergeExtras(base.getExtraJson(), fields), null, mediaKind, 267907075, 193504, null);
                // Only external tracks reach this block, and it always returns. External tracks
                // therefore never go through the audioPath branch below.
                if (Intrinsics.areEqual(base.getOrigin(), "external")) {
                    String sourceUri;
                    // sourceUri and externalLibraryId keep the stored value when the parsed value
                    // is null. The other source fields take the parsed value even when it is null.
                    if (!hasField(body, "sourceUri") || (sourceUri = parsed.getSourceUri()) == null) {
                        sourceUri = base.getSourceUri();
                    }
                    String documentId;
                    if (!hasField(body, "documentId")) {
                        documentId = base.getDocumentId();
                    } else {
                        documentId = parsed.getDocumentId();
                    }
                    String sourceName;
                    if (!hasField(body, "sourceName")) {
                        sourceName = base.getSourceName();
                    } else {
                        sourceName = parsed.getSourceName();
                    }
                    Long sourceSize;
                    if (!hasField(body, "sourceSize")) {
                        sourceSize = base.getSourceSize();
                    } else {
                        sourceSize = parsed.getSourceSize();
                    }
                    Long sourceMtime;
                    if (!hasField(body, "sourceLastModified")) {
                        sourceMtime = base.getSourceMtime();
                    } else {
                        sourceMtime = parsed.getSourceMtime();
                    }
                    String sourceMime;
                    if (!hasField(body, "sourceMime")) {
                        sourceMime = base.getSourceMime();
                    } else {
                        sourceMime = parsed.getSourceMime();
                    }
                    String externalLibraryId;
                    if (!hasField(body, "externalLibraryId") || (externalLibraryId = parsed.getExternalLibraryId()) == null) {
                        externalLibraryId = base.getExternalLibraryId();
                    }
                    String externalStatus;
                    if (!hasField(body, "externalStatus")) {
                        externalStatus = base.getExternalStatus();
                    } else {
                        externalStatus = parsed.getExternalStatus();
                    }
                    Long mediaStoreId;
                    if (!hasField(body, "mediaStoreId")) {
                        mediaStoreId = base.getMediaStoreId();
                    } else {
                        mediaStoreId = parsed.getMediaStoreId();
                    }
                    // The copy starts from merged, so the tag and technical fields chosen above
                    // carry over. Only the source fields are layered on top.
                    return TrackSource.copyDefault(merged, null, null, null, null, null, null, null, null, null, null, null, null, null,
                            sourceUri, documentId, sourceName, sourceSize, sourceMtime, sourceMime, null, externalLibraryId, externalStatus,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            false, null, null, null, null, null, null, mediaStoreId, null, -3661825, 393215, null);
                }
                // For non-external tracks, a present audioPath that parses to null keeps the
                // stored path.
                if (hasField(body, "audioPath")) {
                    String audioPath = parsed.getAudioPath();
                    return TrackSource.copyDefault(merged, null, null, null, null, null, null, null, null, null, null, null, null,
                            audioPath == null ? base.getAudioPath() : audioPath,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null, null,
                            null, null, null, null, null, null, null, null, null,
                            false, null, null, null, null, null, null, null, null, -4097, 524287, null);
                }
                return merged;
            } catch (Throwable thrown) {
                // Rethrows any failure, including the checked JSONException, without wrapping it.
                throw sneakyThrow(thrown);
            }
        }

        // Merges the patch's extra keys into the stored extras JSON; a null value removes the key.
        // Returns the stored value unchanged when the patch has no extra keys, and null when no
        // keys remain.
        public final String mergeExtras(String existing, JSONObject fields) throws JSONException {
            // The raw patch fields are read here, not the rebuilt body. isExtraKey therefore has
            // to exclude the reserved keys itself.
            Intrinsics.checkNotNullParameter(fields, "fields");
            Iterator<String> it = fields.keys();
            Intrinsics.checkNotNullExpressionValue(it, "keys(...)");
            List incoming = SequencesKt.toList(SequencesKt.filter(SequencesKt.asSequence(it), key -> isExtraKey((String) key)));
            if (incoming.isEmpty()) {
                // With no extra keys in the patch, the stored string is returned untouched, even
                // if it is not valid JSON.
                return existing;
            }
            JSONObject merged = null;
            if (existing != null) {
                try {
                    // Stored extras that are not parseable JSON are discarded, and merging starts
                    // from an empty object.
                    merged = new JSONObject(existing);
                } catch (Throwable th) {
                    merged = null;
                }
            }
            if (merged == null) {
                merged = new JSONObject();
            }

            for (String k : (List<String>) incoming) {
                // JSON null deletes a key. Example: stored {"b":1} and patch {"a":2,"b":null} give
                // {"a":2}.
                if (fields.isNull(k)) {
                    merged.remove(k);
                } else {
                    merged.put(k, fields.get(k));
                }
            }
            Iterator<String> it2 = merged.keys();
            Intrinsics.checkNotNullExpressionValue(it2, "keys(...)");
            // Keys are sorted before output, so equal extras always serialize to the same string
            // whatever the insertion order.
            List mergedKeys = SequencesKt.toList(SequencesKt.sorted(SequencesKt.asSequence(it2)));
            if (mergedKeys.isEmpty()) {
                // Removing the last key clears the extras to null instead of leaving an empty
                // object.
                return null;
            }
            JSONObject payload = new JSONObject();
            for (String key : (List<String>) mergedKeys) {
                payload.put(key, merged.get(key));
            }
            return payload.toString();
        }

        // A patch key is a free-form extra unless it is a known track key, a user-state key or
        // a reserved key.
        private static final boolean isExtraKey(String key) {
            // Keys the parser already maps to track fields or user state never land in extras, so
            // one value is not stored twice.
            if (TrackJsonParser.INSTANCE.getTrackKeys().contains(key) || TrackJsonParser.INSTANCE.getUserStateKeys().contains(key)) {
                return false;
            }
            return !TrackPatcher.getReservedKeys().contains(key);
        }

        // Builds the starting [TrackSource] for a patch from a stored row; a blank title and a
        // non-positive added time become null.
        public final TrackSource fromEntity(TrackEntity row) {
            Intrinsics.checkNotNullParameter(row, "row");
            // Starts from the repository's standard mapping of the row, then normalizes two
            // fields.
            TrackSource model = TrackMappingKt.toTrackModel(row);
            String storedTitle = model.getTitle();
            // An empty title or a title of only whitespace becomes null.
            String title = storedTitle != null && !StringsKt.isBlank(storedTitle) ? storedTitle : null;
            Long storedAddedAt = model.getAddedAt();
            // A stored addedAt of 0 or below becomes null. If the patch omits addedAt, the merged
            // source keeps that null.
            return TrackSource.copyDefault(model, null, null, title, null, null, null, null, null, null, null, null,
                    storedAddedAt != null && storedAddedAt.longValue() > 0L ? storedAddedAt : null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, null, null, null, null, null, null,
                    false, null, null, null, null, null, null, null, null, -2053, 524287, null);
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // The cast is unchecked and has no effect at run time, so the original throwable is
            // thrown. The declared return type only lets callers write "throw sneakyThrow(...)".
            throw (T) thrown;
        }

    }

    /**
     * Returns the shared set itself, not a copy. mergeFields and isExtraKey both read it.
     */
    public static final Set getReservedKeys() {
        return reservedKeys;
    }

}
