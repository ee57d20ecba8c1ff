/*
 * Reads audio entries from the Android MediaStore, one volume at a time, and turns them into
 * DiscoveredFile records or into lighter change-detection data. Every query goes through
 * queryMediaStore, which opens a cursor on the volume's audio content URI, hands it to a reader
 * and turns failures into null. Every query also applies the same filter from selectionClause.
 * Full rows are read by readTracks, which uses MetadataFactory to clean tag values before building
 * each record. Other lookups return a stamp digest, a stamp list, an id set, a row count, the
 * store version or the store generation, and listSince uses a generation to fetch only rows
 * changed since then.
 */
package app.media.scan;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.library.DocumentUriResolver;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class MediaStoreSource implements LibraryLookup {

    public static final MetadataFactory factory = new MetadataFactory(null);

    private final Context context;
    /**
     * Maps a MediaStore volume name to the volume part used when building each track's document
     * id.
     */
    private final Function1<? super String, String> documentVolumeOf;
    /**
     * Read once at construction; it gates the genre column, the recording filter and the
     * generation-based methods.
     */
    private final int sdkVersion;

    public MediaStoreSource(Context context, Function1<? super String, String> documentVolumeOf) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(documentVolumeOf, "documentVolumeOf");
        this.context = context;
        this.documentVolumeOf = documentVolumeOf;
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    private final ContentResolver getContentResolver() {
        return this.context.getContentResolver();
    }

    /**
     * readTracks reads columns 0 to 15 by position, so this order must not change. Genre is
     * appended last on API 30 and above and is found by name instead.
     */
    private final String[] projection() {
        List<String> base = CollectionsKt.mutableListOf("_id", "volume_name", "relative_path", "_display_name", "_size", "date_modified", "mime_type", "title", "artist", "album", "album_artist", "duration", "track", "year", "is_podcast", "is_audiobook");
        if (this.sdkVersion >= 30) {
            base.add("genre");
        }
        return (String[]) base.toArray(new String[0]);
    }

    // Excludes ringtones, notifications, alarms, pending items and voice recordings.
    private final String selectionClause() {
        List<String> parts = CollectionsKt.mutableListOf("is_ringtone = 0", "is_notification = 0", "is_alarm = 0", "is_pending = 0");
        // From API 31 the is_recording column is used; earlier versions instead exclude paths
        // under Recordings/.
        if (this.sdkVersion >= 31) {
            parts.add("is_recording = 0");
        } else {
            parts.add("(relative_path IS NULL OR relative_path NOT LIKE 'Recordings/%')");
        }
        return CollectionsKt.joinToString(parts, " AND ", "", "", -1, "...", null);
    }

    /**
     * Logs and returns null when the resolver gives no cursor or any Exception occurs, including
     * one thrown by block. The cursor is closed whether block succeeds or throws. Callers cannot
     * tell a failed query from a block that returned null.
     */
    private final <T> T queryMediaStore(String volumeName, String[] projection, String selection, String[] selectionArgs, Function1<? super Cursor, ? extends T> block) {
        try {
            Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.getContentUri(volumeName), projection, selection, selectionArgs, null);
            if (cursor == null) return null;
            T t;
            try {
                t = block.invoke(cursor);
            } catch (Throwable th) {
                CloseableKt.closeFinally(cursor, th);
                throw th;
            }
            CloseableKt.closeFinally(cursor, null);
            return t;
        } catch (Exception e) {
            Log.w("NpodScanner", "MediaStore query failed on " + volumeName, e);
            return null;
        }
    }

    /**
     * Appends one DiscoveredFile per usable row to outList. Rows with no display name, or for
     * which buildChildId returns null, are skipped.
     */
    private final void readTracks(Cursor cursor, String volumeName, List<? super DiscoveredFile> outList) {
        Uri contentUri;
        int genreColumn = this.sdkVersion >= 30 ? cursor.getColumnIndex("genre") : -1;
        while (cursor.moveToNext()) {
            String str;
            long mediaStoreId = cursor.getLong(0);
            String rawVolume = cursor.getString(1);
            String volume = rawVolume != null ? StringsKt.trim(rawVolume).toString() : null;
            // A blank volume_name falls back to the volume that was queried.
            if (volume == null || volume.length() == 0) {
                volume = volumeName;
            }
            String rawRelative = cursor.getString(2);
            String relativePath = rawRelative == null ? null : rawRelative;
            String displayName = cursor.getString(3);
            if (displayName == null) continue;
            String id = DocumentUriResolver.INSTANCE.buildChildId(volume, relativePath, displayName);
            if (id == null) continue;
            DocumentUris documentUris = DocumentUris.INSTANCE;
            String volumeId = documentUris.sanitizeName(volume);
            int rawTrack = cursor.getInt(12);
            String path = relativePath != null ? relativePath : "";
            // folderName is the last segment of the relative path with the outer slashes removed,
            // e.g. Music/Rock/Live/ gives Live, Music/ gives Music, and a null path gives an empty
            // string.
            String folderName = StringsKt.substringAfterLast(StringsKt.trim(path, '/'), '/', StringsKt.trim(path, '/'));
            MetadataFactory metadataFactory = factory;
            String string = cursor.getString(7);
            String rawArtist = cursor.getString(8);
            String rawAlbum = cursor.getString(9);
            String rawAlbumArtist = cursor.getString(10);
            if (genreColumn >= 0) {
                str = cursor.getString(genreColumn);
                contentUri = MediaStore.Audio.Media.getContentUri(volume);
            } else {
                contentUri = MediaStore.Audio.Media.getContentUri(volume);
                str = null;
            }
            FallbackTags fallbackTags = metadataFactory.build(folderName, string, rawArtist, rawAlbum, rawAlbumArtist, str, cursor.getInt(13), rawTrack, displayName);
            Uri contentUri2 = contentUri;
            // is_podcast takes precedence over is_audiobook when both are set.
            String folderKind = cursor.getInt(14) != 0 ? "podcast" : cursor.getInt(15) != 0 ? "audiobook" : null;
            String mediaStoreUri = ContentUris.withAppendedId(contentUri2, mediaStoreId).toString();
            Intrinsics.checkNotNullExpressionValue(mediaStoreUri, "toString(...)");
            // date_modified comes in seconds and is multiplied to milliseconds here. A duration of
            // 0 or less is stored as null.
            outList.add(new DiscoveredFile(id, documentUris.buildDocumentId(this.documentVolumeOf.invoke(volume), relativePath, displayName), volumeId, displayName, RangesKt.coerceAtLeast(cursor.getLong(4), 0L), RangesKt.coerceAtLeast(cursor.getLong(5), 0L) * 1000, cursor.getString(6), FileSource.MEDIASTORE, Long.valueOf(mediaStoreId), mediaStoreUri, null, null, folderKind, fallbackTags, cursor.getLong(11) > 0 ? Long.valueOf(cursor.getLong(11)) : null, relativePath, 3072, null));
        }
    }

    /**
     * Returns the StampAccumulator digest over the six stamp columns of every row that passes the
     * filter, or null if the query fails.
     */
    @Override
    public Long findFirstId(String volumeName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        return (Long) queryMediaStore(volumeName, new String[]{"_id", "relative_path", "_display_name", "_size", "date_modified", "duration"}, selectionClause(), null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Object invoke;
                invoke = MediaStoreSource.findFirstId$lambda$2((Cursor) obj);
                return invoke;
            }
        });
    }

    /**
     * Returns one MsStamp per row that passes the filter, or null if the query fails.
     */
    @Override
    public List<MsStamp> listIdsByVolume(String volumeName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        return (List) queryMediaStore(volumeName, new String[]{"_id", "relative_path", "_display_name", "_size", "date_modified", "duration"}, selectionClause(), null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Object invoke;
                invoke = MediaStoreSource.listIdsByVolume$lambda$5((Cursor) obj);
                return invoke;
            }
        });
    }

    /**
     * Returns the volume's MediaStore generation on API 30 and above. It returns null on older
     * versions or on any error, so callers must handle a missing value.
     */
    @Override
    public Long findMaxId(String volumeName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        try {
            if (this.sdkVersion >= 30) {
                return Long.valueOf(MediaStore.getGeneration(this.context, volumeName));
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null below API 30, where generation_modified is not available. Otherwise it returns
     * only rows whose generation_modified exceeds sinceId, such as a value taken earlier from
     * findMaxId. A failed query also yields null.
     */
    @Override
    public List<DiscoveredFile> listSince(String volumeName, long sinceId) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        if (this.sdkVersion < 30) return null;
        String selection = selectionClause() + " AND generation_modified > ?";
        final ArrayList items = new ArrayList();
        return (List) queryMediaStore(volumeName, projection(), selection, new String[]{String.valueOf(sinceId)}, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                List listSince$lambda$9;
                listSince$lambda$9 = MediaStoreSource.listSince$lambda$9(MediaStoreSource.this, volumeName, items, (Cursor) obj);
                return listSince$lambda$9;
            }
        });
    }

    /**
     * Never returns null. Duplicate ids are removed and the rest are queried in chunks of 500 to
     * bound the IN list, e.g. 1200 distinct ids run three queries of 500, 500 and 200. A chunk
     * whose query fails adds nothing, so the result may be partial.
     */
    @Override
    public List<DiscoveredFile> listByIds(String volumeName, Collection<Long> ids) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        Intrinsics.checkNotNullParameter(ids, "ids");
        final ArrayList items = new ArrayList(ids.size());
        List chunks = CollectionsKt.chunked(CollectionsKt.distinct(ids), 500);
        for (Object obj : chunks) {
            List chunk = (List) obj;
            // The ids are numeric Long values joined with commas, so the list is written into the
            // SQL text rather than bound as arguments.
            String selection = selectionClause() + " AND _id IN (" + CollectionsKt.joinToString(chunk, ",", "", "", -1, "...", null) + ")";
            String[] projection = projection();
            queryMediaStore(volumeName, projection, selection, null, new Function1() {
                @Override
                public final Object invoke(Object obj2) {
                    Unit listByIds$lambda$11$lambda$10;
                    listByIds$lambda$11$lambda$10 = MediaStoreSource.listByIds$lambda$11$lambda$10(MediaStoreSource.this, volumeName, items, (Cursor) obj2);
                    return listByIds$lambda$11$lambda$10;
                }
            });
        }
        return items;
    }

    /**
     * Returns the _id of every row that passes the filter, or null if the query fails.
     */
    @Override
    public Set<Long> setOfKeys(String volumeName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        return (Set) queryMediaStore(volumeName, new String[]{"_id"}, selectionClause(), null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Object invoke;
                invoke = MediaStoreSource.setOfKeys$lambda$12((Cursor) obj);
                return invoke;
            }
        });
    }

    /**
     * Turns raw MediaStore tag columns into FallbackTags. It drops placeholder values and values
     * that only repeat the folder name.
     */
    public static final class MetadataFactory {
        private MetadataFactory() {
        }

        public MetadataFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Returns the trimmed value, or null when it is null, blank or exactly equal to sentinel.
         * The sentinel check happens after trimming and is case-sensitive.
         */
        private static final String cleanValue(String sentinel, String raw) {
            String trimmed = raw != null ? StringsKt.trim(raw).toString() : null;
            String str = trimmed == null ? "" : trimmed;
            return str.length() <= 0 || Intrinsics.areEqual(str, sentinel) ? null : str;
        }

        /**
         * Artist and album artist are dropped when they equal folderName, ignoring case. The album
         * is dropped on such a match only if both artists ended up null, so an album named like
         * its folder survives when an artist is known.
         */
        public final FallbackTags build(String folderName, String rawTitle, String rawArtist, String rawAlbum, String rawAlbumArtist, String rawGenre, int year, int rawTrack, String fileName) {
            Intrinsics.checkNotNullParameter(folderName, "folderName");
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            String cleanedArtist = cleanValue("<unknown>", rawArtist);
            if (cleanedArtist != null) {
                String str = cleanedArtist;
                String folderName2 = folderName;
                if (StringsKt.equals(str, folderName2, true)) {
                    cleanedArtist = null;
                }
            }
            String cleanedAlbumArtist = cleanValue("<unknown>", rawAlbumArtist);
            if (cleanedAlbumArtist != null) {
                String str2 = cleanedAlbumArtist;
                String folderName3 = folderName;
                if (StringsKt.equals(str2, folderName3, true)) {
                    cleanedAlbumArtist = null;
                }
            }
            String cleanedAlbum = cleanValue("<unknown>", rawAlbum);
            if (cleanedAlbum == null || (StringsKt.equals(cleanedAlbum, folderName, true) && cleanedArtist == null && cleanedAlbumArtist == null)) {
                cleanedAlbum = null;
            }
            // MediaStore packs the disc number into the thousands of the track value.
            int disc = rawTrack >= 1000 ? rawTrack / 1000 : 0;
            // For example, 2005 gives disc 2 and track 5, 7 gives disc 0 and track 7, and 1000
            // gives disc 1 and track 0.
            int track = rawTrack >= 1000 ? rawTrack % 1000 : rawTrack;
            String finalTitle = cleanValue("<unknown>", rawTitle);
            if (finalTitle == null) {
                finalTitle = LibraryScanner.ScanHelpers.titleFromFileName(fileName);
            }
            String cleanedGenre = cleanValue("<unknown>", rawGenre);
            // Years outside 1000 to 2999 become null, and so do track or disc values of 0.
            Integer year2 = 1000 <= year && year < 3000 ? Integer.valueOf(year) : null;
            Integer trackNum = track > 0 ? Integer.valueOf(track) : null;
            Integer discNum = disc > 0 ? Integer.valueOf(disc) : null;
            return new FallbackTags(finalTitle, cleanedArtist, cleanedAlbumArtist, cleanedAlbum, cleanedGenre, year2, trackNum, discNum);
        }
    }

    /**
     * Row count of the cursor, used by findIntValue.
     */
    private static final int countRows(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        return c.getCount();
    }

    /**
     * Feeds each row into a StampAccumulator and returns its digest. In the six-column projection,
     * column 1 is relative_path and column 2 is _display_name, so rows with a null display name
     * are skipped.
     */
    private static final long totalSize(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        StampHasher.StampAccumulator acc = new StampHasher.StampAccumulator();
        while (c.moveToNext()) {
            String relativePath = c.getString(2);
            if (relativePath == null) continue;
            acc.add(c.getLong(0), c.getString(1), relativePath, RangesKt.coerceAtLeast(c.getLong(3), 0L), RangesKt.coerceAtLeast(c.getLong(4), 0L) * 1000, c.getLong(5));
        }
        return acc.digest();
    }

    /**
     * Handles the columns the same way as totalSize, but keeps each row as an MsStamp instead of
     * hashing it.
     */
    private static final List readRecords(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        ArrayList records = new ArrayList(c.getCount());
        while (c.moveToNext()) {
            String relativePath = c.getString(2);
            if (relativePath == null) continue;
            records.add(new MsStamp(c.getLong(0), c.getString(1), relativePath, RangesKt.coerceAtLeast(c.getLong(3), 0L), RangesKt.coerceAtLeast(c.getLong(4), 0L) * 1000, c.getLong(5)));
        }
        return records;
    }

    private static final Long findFirstId$lambda$2(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        return Long.valueOf(totalSize(c));
    }

    private static final List listIdsByVolume$lambda$5(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        return readRecords(c);
    }

    private static final List listSince$lambda$9(MediaStoreSource this$0, String volumeName, List $items, Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        this$0.readTracks(c, volumeName, $items);
        return $items;
    }

    private static final Unit listByIds$lambda$11$lambda$10(MediaStoreSource this$0, String volumeName, List $items, Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        this$0.readTracks(c, volumeName, $items);
        return Unit.INSTANCE;
    }

    private static final Set setOfKeys$lambda$12(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        // A capacity of twice the row count leaves room under the default load factor.
        HashSet keys = new HashSet(c.getCount() * 2);
        while (c.moveToNext()) {
            keys.add(Long.valueOf(c.getLong(0)));
        }
        return keys;
    }

    /**
     * Returns the MediaStore version string, per volume on API 30 and above and for the whole
     * store before that, or null on any error.
     */
    @Override
    public String findDocumentId(String volumeName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        try {
            return this.sdkVersion >= 30 ? MediaStore.getVersion(this.context, volumeName) : MediaStore.getVersion(this.context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the number of rows that pass the filter, or null if the query fails.
     */
    @Override
    public Integer findIntValue(String volumeName) {
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        return (Integer) queryMediaStore(volumeName, new String[]{"_id"}, selectionClause(), null, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                Object invoke;
                invoke = MediaStoreSource.findIntValue$lambda$15((Cursor) obj);
                return invoke;
            }
        });
    }

    private static final Integer findIntValue$lambda$15(Cursor c) {
        Intrinsics.checkNotNullParameter(c, "c");
        return Integer.valueOf(countRows(c));
    }
}
