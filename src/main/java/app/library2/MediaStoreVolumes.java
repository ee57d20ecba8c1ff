/*
 * Supplies the library repair with MediaStore data. lookup maps audio row ids on one volume to
 * their volume, relative path and display name. available reports whether audio permission is
 * held, and resolveUri turns a MediaStore volume name into a document-volume name. Each instance
 * loads the storage volume list the first time resolveUri needs it and reuses it after that.
 */
package app.library2;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import kotlin.Lazy;
import kotlin.LazyKt;


import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.io.CloseableKt;


import kotlin.jvm.internal.DefaultConstructorMarker;

import app.media.scan.AndroidStorageVolumes;
import app.media.scan.SafPermissions;
import app.media.scan.VolumeInfo;

import app.library3.LibrarySource;
import app.library3.MediaLocation;

public final class MediaStoreVolumes implements LibrarySource {
    private static final Companion Companion = new Companion(null);
    private final Context context;
    /**
     * Holds the storage volume list; the lambda runs only on the first volumes() call.
     */
    private final Lazy volumesLazy;

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public MediaStoreVolumes(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.volumesLazy = LazyKt.lazy(() -> volumesLazy$lambda$0(this));
    }

    private final List volumes() {
        return (List) this.volumesLazy.getValue();
    }

    private static final List volumesLazy$lambda$0(MediaStoreVolumes mediaStoreVolumes) {
        return new AndroidStorageVolumes(mediaStoreVolumes.context).getItems();
    }

    // Looks up the given ids in MediaStore in batches of 500; returns null if any query fails.
    @Override
    public Map lookup(String volumeName, Collection ids) {
        String volume;
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        Intrinsics.checkNotNullParameter(ids, "ids");
        HashMap map = new HashMap();
        String[] projection = {"_id", "volume_name", "relative_path", "_display_name"};
        // Ids are de-duplicated, then split into chunks of 500 to keep each IN clause bounded; for
        // example, 1,200 distinct ids give queries of 500, 500 and 200.
        for (Object chunk : CollectionsKt.chunked((Iterable) CollectionsKt.distinct((Iterable) ids), 500)) {
            // Ids are joined unquoted with commas, so [4, 9] becomes "_id IN (4,9)"; a limit of -1
            // means nothing is truncated.
            String selection = "_id IN (" + CollectionsKt.joinToString((Iterable) (List) chunk, ",", "", "", -1, "...", null) + ")";
            try {
                // Queries the audio table of the requested volume; the column indexes 0 to 3 read
                // below follow the projection order.
                Cursor query = this.context.getContentResolver().query(MediaStore.Audio.Media.getContentUri(volumeName), projection, selection, (String[]) null, (String) null);
                // A null cursor makes the whole lookup return null, discarding rows already
                // collected from earlier chunks.
                if (query == null) {
                    return null;
                }
                try {
                    Cursor cursor = query;
                    while (cursor.moveToNext()) {
                        String displayName = cursor.getString(3);
                        // Rows whose display name is null or blank are skipped and get no map
                        // entry, so callers see them as absent.
                        if (displayName != null) {
                            if (StringsKt.isBlank(displayName)) {
                                displayName = null;
                            }
                            if (displayName != null) {
                                Long id = cursor.getLong(0);
                                String storedVolume = cursor.getString(1);
                                CharSequence trimmed = storedVolume != null ? StringsKt.trim((CharSequence) storedVolume) : null;
                                // A null or blank volume_name falls back to the queried volume;
                                // for example, "  " trims to "" and becomes volumeName.
                                if (trimmed == null || (volume = trimmed.toString()) == null) {
                                    volume = "";
                                }
                                if (volume.length() == 0) {
                                    volume = volumeName;
                                }
                                // Keys are the row _id as a Long; relative_path is passed through
                                // unchecked and may be null.
                                map.put(id, new MediaLocation(volume, cursor.getString(2), displayName));
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // closeFinally closes the cursor and the original error is rethrown; if it is
                    // an Exception, the outer catch logs it.
                    CloseableKt.closeFinally(query, throwable);
                    throw throwable;
                }
                CloseableKt.closeFinally(query, (Throwable) null);
            } catch (Exception e) {
                // Any Exception from querying or reading rows makes the whole lookup return null
                // instead of a partial map.
                Log.w("LibraryMigration", "MediaStore lookup failed on " + volumeName, e);
                return null;
            }
        }
        return map;
    }

    @Override
    public boolean available() {
        return SafPermissions.INSTANCE.hasAudioPermission(this.context);
    }

    @Override
    public String resolveUri(String volumeName) {
        Object candidate;
        Intrinsics.checkNotNullParameter(volumeName, "volumeName");
        // Both generic primary names map straight to "primary" without consulting the volume list.
        if (Intrinsics.areEqual(volumeName, "external_primary") || Intrinsics.areEqual(volumeName, "external")) {
            return "primary";
        }
        Iterator it = volumes().iterator();
        while (true) {
            if (!it.hasNext()) {
                candidate = null;
                break;
            }
            candidate = it.next();
            // Names are compared case-insensitively against each volume's MediaStore name, and the
            // first match wins.
            if (StringsKt.equals(((VolumeInfo) candidate).getMediaStoreName(), volumeName, true)) {
                break;
            }
        }
        VolumeInfo volumeInfo = (VolumeInfo) candidate;
        // With no matching volume, the name is upper-cased with Locale.ROOT so the result does not
        // depend on the device locale; for example, "1234-abcd" becomes "1234-ABCD".
        if (volumeInfo == null) {
            String name = volumeName;
            Locale locale = Locale.ROOT;
            String upperCase = name.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
            return upperCase;
        }
        String documentVolume = volumeInfo.getDocumentVolume();
        // A matched volume without a document volume gets the same upper-cased fallback.
        if (documentVolume == null) {
            String name = volumeName;
            Locale locale2 = Locale.ROOT;
            String upperCase2 = name.toUpperCase(locale2);
            Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
            documentVolume = upperCase2;
        }
        return documentVolume;
    }
}
