/*
 * Builds the JSON track list handed to the web layer from a batch of pending URIs. listTracks
 * first releases some persisted URI grants, once per process, then has UriClassifier sort each URI
 * into an in-library match or a transient entry. DbLookup serves as the bridge to content queries
 * and the library database during that classification. Matches with a stored row are rendered by
 * LibraryJsonMapper; every other URI is described from its content provider or file plus
 * MediaMetadataRetriever tags, and gets an id that KeyHasher derives from the URI text. The
 * Context supplies the ContentResolver for every query.
 */
package app.library;

import kotlin.collections.MapsKt;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalvirix.librarydb.db.LibraryStore;
import com.jalvirix.librarydb.db.TrackEntity;
import com.jalvirix.librarydb.db.TrackIdKey;
import com.getcapacitor.JSArray;
import com.getcapacitor.JSObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import app.library2.LibraryJsonMapper;

import org.json.JSONArray;

import app.music.text.MusicSortKeys;

public final class TrackListBuilder {
    /**
     * Shared hasher; trackToJson uses it, so the same URI text always yields the same track id.
     */
    public static final KeyHasher Companion = new KeyHasher(null);

    private final Context context;

    /**
     * Library database source, read by DbLookup during classification and by listTracks to load
     * matched rows.
     */
    private final LibraryStore store;

    public TrackListBuilder(Context context, LibraryStore store) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(store, "store");
        this.context = context;
        this.store = store;
    }

    private final ContentResolver getResolver() {
        ContentResolver resolver = this.context.getContentResolver();
        Intrinsics.checkNotNullExpressionValue(resolver, "getContentResolver(...)");
        return resolver;
    }

    /**
     * Any resolver failure is turned into null, which trackToJson records as an empty sourceMime.
     */
    private final String mimeTypeOf(Uri uri) {
        try {
            return this.getResolver().getType(uri);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads embedded tags for a URI. Missing tags stay null and a missing or non-numeric duration
     * stays 0; if opening or reading the source throws, every field comes back empty with duration
     * 0.
     */
    private final FileMetadata extractMetadata(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.context, uri);
            String title = retriever.extractMetadata(7);
            String artist = retriever.extractMetadata(2);
            // Falls back to a second metadata key when the first artist value is absent.
            if (artist == null) {
                artist = retriever.extractMetadata(13);
            }
            String album = retriever.extractMetadata(1);
            long duration = 0;
            String durationStr = retriever.extractMetadata(9);
            if (durationStr != null) {
                Long l = StringsKt.toLongOrNull(durationStr);
                if (l != null) {
                    duration = l.longValue();
                }
            }
            FileMetadata fileMetadata = new FileMetadata(title, artist, album, duration);
            return fileMetadata;
        } catch (Exception e) {
            return new FileMetadata(null, null, null, 0L);
        } finally {
            try {
                retriever.release();
            } catch (Exception metaExc) {
            }
        }
    }

    // Set once per process so the persisted permissions are only cleaned up on the first listing.
    private static volatile boolean permissionsChecked;

    /**
     * Releases persisted URI grants, but only for the URI strings that
     * PersistedUriFilter.filterContentUris keeps from the full list of granted URIs.
     */
    private final void releaseStalePermissions() {
        if (permissionsChecked) {
            return;
        }
        // The flag is set before any work, so a failure below still counts as the single attempt
        // for this process.
        permissionsChecked = true;
        try {
            List<UriPermission> perms = this.getResolver().getPersistedUriPermissions();
            Intrinsics.checkNotNullExpressionValue(perms, "getPersistedUriPermissions(...)");
            PersistedUriFilter filter = PersistedUriFilter.INSTANCE;
            ArrayList<String> uriStrings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(perms, 10));
            for (UriPermission permission : perms) {
                String uriString = permission.getUri().toString();
                Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                uriStrings.add(uriString);
            }
            List<String> persisted = filter.filterContentUris((List) uriStrings);
            // A hash set makes the membership test below constant time per grant; matching is by
            // the URI's string form.
            HashSet persistedSet = CollectionsKt.toHashSet((Iterable) persisted);
            for (UriPermission perm : perms) {
                if (persistedSet.contains(perm.getUri().toString())) {
                    // Read maps to 1 and write to 2, so a grant holding both is released with 3; a
                    // grant with neither is skipped.
                    int flags = (perm.isReadPermission() ? 1 : 0) | (perm.isWritePermission() ? 2 : 0);
                    if (flags != 0) {
                        // Each release is guarded on its own, so one failing grant does not stop
                        // the rest.
                        try {
                            this.getResolver().releasePersistableUriPermission(perm.getUri(), flags);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception ignored2) {
        }
    }

    /**
     * Describes a URI that has no stored track row, using only what the content provider, file
     * system and embedded tags report; the entry is flagged transient and without persisted
     * access.
     */
    private final JSObject trackToJson(String uri) {
        String filename;
        Uri uri2 = Uri.parse(uri);
        Pair<String, Long> info = queryFileInfo(uri);
        String name = info.component1();
        Long size = info.component2();
        // Filename comes from the provider display name, else the text after the last slash of the
        // last path segment (a segment "primary:Music/song.mp3" gives "song.mp3"), else the
        // literal "audio".
        if (name != null) {
            filename = name;
        } else if (uri2.getLastPathSegment() != null) {
            String lastSegment = uri2.getLastPathSegment();
            filename = StringsKt.substringAfterLast(lastSegment, '/', lastSegment);
        } else {
            filename = "audio";
        }
        Uri u = uri2;
        FileMetadata meta = extractMetadata(u);
        JSObject track = new JSObject();
        track.put("id", Companion.sharedKey(uri));
        track.put("transient", true);
        // A blank or missing tag title falls back to the filename without its extension, e.g.
        // "song.mp3" becomes "song" and "track" with no dot stays "track".
        track.put("title", meta.getTitle() != null && !StringsKt.isBlank(meta.getTitle()) ? meta.getTitle() : StringsKt.substringBeforeLast(filename, '.', filename));
        track.put("artist", meta.getArtist() != null ? meta.getArtist() : "");
        track.put("albumArtist", "");
        track.put("album", meta.getAlbum() != null ? meta.getAlbum() : "");
        track.put("genre", "");
        track.put("duration_ms", meta.getDurationMs());
        track.put("coverHash", "");
        track.put("sourceName", filename);
        // Size is written only when known and positive, so an unknown size leaves the key absent
        // rather than 0.
        if (size != null && size.longValue() > 0) {
            track.put("sourceSize", size.longValue());
        }
        String mime = this.mimeTypeOf(u);
        track.put("sourceMime", mime != null ? mime : "");
        track.put("persistedAccess", false);
        // File URIs, matched case-insensitively, are played from a path; anything else is marked
        // external and keeps its URI.
        if (StringsKt.startsWith(uri, "file://", true)) {
            track.put("audioPath", uri);
        } else {
            track.put("storageMode", "external");
            track.put("sourceUri", uri);
        }
        return track;
    }

    /**
     * Implements DocumentStore for UriClassifier by answering its questions from content queries
     * and the library database of the enclosing builder.
     */
    private final class DbLookup implements DocumentStore {
        @Override
        public Pair<String, Long> queryDocument(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            return TrackListBuilder.this.queryFileInfo(uri);
        }

        // First playable track stored under the given key.
        @Override
        public TrackRef getDocumentInfo(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            Iterable tracks = (Iterable) TrackListBuilder.this.store.database().trackDao().findByUserKey(key);
            Iterator iterator = tracks.iterator();
            Object found;
            while (true) {
                if (iterator.hasNext()) {
                    Object candidate = iterator.next();
                    TrackEntity candidateTrack = (TrackEntity) candidate;
                    if (candidateTrack.getPlayable()) {
                        found = candidate;
                        break;
                    }
                } else {
                    found = null;
                    break;
                }
            }
            TrackEntity entity = (TrackEntity) found;
            // Null when no row under the key is playable, even if non-playable rows exist.
            if (entity == null) {
                return null;
            }
            return new TrackRef(entity.getId(), entity.getUserKey());
        }

        // Builds the key from the MediaStore volume, relative path and display name of the audio item.
        @Override
        public String getFilePath(String uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            Uri uri2 = Uri.parse(uri);
            DocumentUriResolver resolver = DocumentUriResolver.INSTANCE;
            Long numericId = resolver.parseNumericId(uri);
            // A URI without a numeric id cannot be looked up in MediaStore and yields no key.
            if (numericId == null) {
                return null;
            }
            long id = numericId.longValue();
            // A media-authority URI is queried as given; any other authority is rebuilt as an
            // external audio URI from the parsed id, e.g. id 42 gives the external audio
            // collection URI ending in /42.
            Uri audioUri = Intrinsics.areEqual(resolver.getAuthority(uri), "media") ? uri2 : ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            try {
                Cursor cursor = TrackListBuilder.this.getResolver().query(audioUri, new String[]{"volume_name", "relative_path", "_display_name"}, null, null, null);
                if (cursor == null) {
                    return null;
                }
                Throwable failure = null;
                try {
                    // Only the first row is read; an empty result gives no key.
                    if (cursor.moveToFirst()) {
                        String volumeName = cursor.getString(0);
                        String relativePath = cursor.getString(1);
                        return resolver.buildChildId(volumeName, relativePath, cursor.getString(2));
                    }
                    return null;
                } catch (Throwable th) {
                    failure = th;
                    throw th;
                } finally {
                    // Closes the cursor on every exit path, attaching a close failure to any
                    // exception already thrown.
                    CloseableKt.closeFinally(cursor, failure);
                }
            } catch (Exception e) {
            }
            // Query failures are swallowed above, so any error gives a null key rather than an
            // exception.
            return null;
        }

        @Override
        public List<TrackRef> listSince(String filename, long size) {
            Intrinsics.checkNotNullParameter(filename, "filename");
            // Searches by the normalized filename, the raw filename and the exact size; every
            // match is kept, in the order the query returns them.
            List<TrackIdKey> matches = TrackListBuilder.this.store.database().fastReadDao().findBySource(MusicSortKeys.INSTANCE.joinNormalized(filename), filename, size);
            ArrayList<TrackRef> refs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matches, 10));
            for (TrackIdKey match : matches) {
                refs.add(new TrackRef(match.getId(), match.getUserKey()));
            }
            return refs;
        }
    }

    /**
     * Returns the display name and size for a URI as a pair whose two parts may each be null.
     */
    private final Pair<String, Long> queryFileInfo(String uriStr) {
        Uri uri = Uri.parse(uriStr);
        // File URIs are read from disk; a missing or empty file reports length 0, which becomes a
        // null size, giving (name, null).
        if (Intrinsics.areEqual(uri.getScheme(), "file")) {
            String path = uri.getPath();
            if (path == null) {
                return TuplesKt.to(null, null);
            }
            File file = new File(path);
            return TuplesKt.to(file.getName(), file.length() <= 0 ? null : file.length());
        }
        try {
            Cursor cursor = this.getResolver().query(uri, new String[]{"_display_name", "_size"}, null, null, null);
            if (cursor == null) {
                return TuplesKt.to(null, null);
            }
            Throwable failure = null;
            try {
                if (cursor.moveToFirst()) {
                    // A column index below 0 means the provider lacks that column, which, like a
                    // SQL null, leaves that part of the pair null.
                    int nameCol = cursor.getColumnIndex("_display_name");
                    int sizeCol = cursor.getColumnIndex("_size");
                    String name = nameCol >= 0 && !cursor.isNull(nameCol) ? cursor.getString(nameCol) : null;
                    Long size = sizeCol >= 0 && !cursor.isNull(sizeCol) ? cursor.getLong(sizeCol) : null;
                    return TuplesKt.to(name, size);
                }
                return TuplesKt.to(null, null);
            } catch (Throwable th) {
                failure = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(cursor, failure);
            }
        } catch (Exception e) {
            // Any query failure becomes (null, null) instead of propagating.
            return TuplesKt.to(null, null);
        }
    }

    /**
     * Classifies the queued URIs and returns an object whose tracks array holds one entry per
     * classified URI, in the same order.
     */
    public final JSObject listTracks() {
        this.releaseStalePermissions();
        List<ResolvedUri> resolved = UriClassifier.INSTANCE.classifyAll(PendingUriQueue.drain(), new DbLookup());
        JSONArray array = new JSArray();
        for (ResolvedUri item : resolved) {
            if (item instanceof ResolvedUri.InLibrary) {
                ResolvedUri.InLibrary inLibrary = (ResolvedUri.InLibrary) item;
                // The stored row is reloaded by id; if it is gone by now, the URI is described as
                // a transient entry instead.
                TrackEntity entity = this.store.database().trackDao().getTrackById(inLibrary.getTrack().getId());
                if (entity != null) {
                    JSONArray result = array.put(LibraryJsonMapper.INSTANCE.trackToJs(entity, kotlin.collections.MapsKt.emptyMap(), null));
                    if (result == null) {
                        array.put(this.trackToJson(inLibrary.getUri()));
                    }
                } else {
                    array.put(this.trackToJson(inLibrary.getUri()));
                }
            } else {
                if (!(item instanceof ResolvedUri.Transient)) {
                    // Unreachable while ResolvedUri has only its two nested subclasses.
                    throw new NoWhenBranchMatchedException();
                }
                array.put(this.trackToJson(((ResolvedUri.Transient) item).getUri()));
            }
        }
        JSObject put = new JSObject().put("tracks", array);
        Intrinsics.checkNotNullExpressionValue(put, "put(...)");
        return put;
    }

    /**
     * Tag values read from one source; strings may be null and a duration of 0 means unknown.
     */
    private static final class FileMetadata {
        private final String album;

        private final long durationMs;

        private final String artist;

        private final String title;

        public final String getAlbum() {
            return this.album;
        }

        public final long getDurationMs() {
            return this.durationMs;
        }

        public final String getArtist() {
            return this.artist;
        }

        public final String getTitle() {
            return this.title;
        }

        public FileMetadata(String title, String artist, String album, long durationMs) {
            super();
            this.title = title;
            this.artist = artist;
            this.album = album;
            this.durationMs = durationMs;
        }
    }

    public static final class KeyHasher {
        private KeyHasher() {
            super();
        }

        /* synthetic */ public KeyHasher(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Formats one byte as two lowercase hex digits; a negative Byte is formatted as its
         * unsigned value, so -1 becomes "ff" and 10 becomes "0a".
         */
        private static final CharSequence hexByte(byte value) {
            String hex = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1));
            Intrinsics.checkNotNullExpressionValue(hex, "format(...)");
            return hex;
        }

        // "shared:" followed by the hex form of the first 8 bytes of the SHA-1 of the URI.
        public final String sharedKey(String uri) {
            try {
                Intrinsics.checkNotNullParameter(uri, "uri");
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] bytes = uri.getBytes(Charsets.UTF_8);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                byte[] digest = md.digest(bytes);
                Intrinsics.checkNotNull(digest);
                // Eight bytes give sixteen hex characters, so every key is 23 characters long; the
                // limit of -1 means the join is never truncated.
                return "shared:" + CollectionsKt.joinToString(ArraysKt.take(digest, 8), "", "", "", -1, "...", b -> hexByte(b));
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
