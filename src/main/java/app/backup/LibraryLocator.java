/*
 * Locates the Storage Access Framework tree chosen for the external library and opens a document
 * store in it. getLibraryUri reads the "external_libraries_v1" JSON from the
 * "capacitor_folder_sync" preferences, finds the default library entry through findTreeUri and
 * parses its treeUri. storeFactory wraps openSafStore in a function taking a write flag. A write
 * open needs a persisted read and write grant and may create the ".ixvitor" folder, while a read
 * open only finds an existing one. Every failure along this path yields null instead of an
 * exception.
 */
package app.backup;

import kotlin.sequences.SequencesKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;

import kotlin.text.StringsKt;


import kotlin.collections.CollectionsKt;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

public final class LibraryLocator {
    public static final LibraryLocator INSTANCE = new LibraryLocator();

    private LibraryLocator() {}

    // Returns the non-blank treeUri of the library entry with the given id, or null.
    public final String findTreeUri(final String librariesJson, final String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // A null JSON string is treated as an empty array, so the lookup returns null.
        final String json = (librariesJson == null) ? "[]" : librariesJson;
        try {
            final JSONArray array = new JSONArray(json);
            // Array indexes are mapped lazily to objects and scanned in order; the first entry
            // whose "id" equals id wins.
            final Iterator iterator2 = SequencesKt.map(CollectionsKt.asSequence(RangesKt.until(0, array.length())), index -> array.optJSONObject((Integer) index)).iterator();
            JSONObject entry = null;
            while(iterator2.hasNext()) {
                final Object element$iv = iterator2.next();
                final JSONObject it3 = (JSONObject)element$iv;
                if(Intrinsics.areEqual(it3.optString("id"), id)) {
                    entry = (JSONObject)element$iv;
                    break;
                }
            }
            if(entry != null) {
                // optString gives "" for a missing key, so the blank check also covers entries
                // without a treeUri.
                final String treeUri = entry.optString("treeUri");
                if(treeUri != null && !StringsKt.isBlank(treeUri)) {
                    return treeUri;
                }
            }
            return null;
        }
        catch(final Exception e) {
            return null;
        }
    }

    public final Uri getLibraryUri(final Context context) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        final SharedPreferences sharedPreferences = context.getSharedPreferences("capacitor_folder_sync", 0);
        final SharedPreferences $this$createOrNull$iv = sharedPreferences;
        Uri uri = null;
        final String json = $this$createOrNull$iv.getString("external_libraries_v1", (String)null);
        // Bit 0x2 of the mask selects the default library id.
        final String treeUri = findTreeUriDefaults(this, json, null, 2, null);
        if(treeUri != null) {
            try {
                // A string Uri.parse rejects is reported as no library.
                uri = Uri.parse(treeUri);
            }
            catch(final Throwable it) {
                uri = null;
            }
        }
        return uri;
    }

    /**
     * The returned function takes a Boolean write flag and yields a FileStore or null; it keeps
     * the given Context for later calls.
     */
    public final kotlin.jvm.functions.Function1 storeFactory(final Context context) {
        {

            return (create) -> {
                return openSafStore((Context)context, (Boolean) create);
            };
        }
    }

    // Opening for writing also requires a persisted read/write grant on the tree.
    private final FileStore openSafStore(final Context context, final boolean isWrite) {
        try {
            final LibraryLocator libraryLocator = LibraryLocator.INSTANCE;
            final Uri libraryUri = libraryLocator.getLibraryUri(context);
            if(libraryUri == null) return null;
            final Uri uri = libraryUri;
            if(isWrite && !libraryLocator.hasPersistedAccess(context, uri)) {
                return null;
            }
            // isWrite is also the create flag, so a read never creates the ".ixvitor" folder.
            return DocumentTreeStore.factory.openOrCreate(context.getContentResolver(), uri, isWrite);
        }
        catch(final Exception $this$getOrNull$iv$iv$iv) {
            return null;
        }
    }

    /**
     * True only when a persisted grant exists for exactly this URI and includes both read and
     * write.
     */
    public final boolean hasPersistedAccess(final Context context, final Uri uri) {
        Intrinsics.checkNotNullParameter((Object)context, "context");
        Intrinsics.checkNotNullParameter((Object)uri, "tree");
        final Iterable $this$any$iv = context.getContentResolver().getPersistedUriPermissions();
        Intrinsics.checkNotNullExpressionValue($this$any$iv, "getPersistedUriPermissions(...)");
        boolean any$iv;
        // An empty permission collection short-circuits to false without iterating.
        if($this$any$iv instanceof Collection && ((Collection)$this$any$iv).isEmpty()) {
            any$iv = false;
        }
        else {
            any$iv = false;
            final Iterator iterator = $this$any$iv.iterator();
            while(iterator.hasNext()) {
                final Object element$iv = iterator.next();
                final UriPermission perm = (UriPermission)element$iv;
                if(Intrinsics.areEqual((Object)perm.getUri(), (Object)uri) && perm.isReadPermission() && perm.isWritePermission()) {
                    any$iv = true;
                    break;
                }
            }
        }
        return any$iv;
    }

    /**
     * Applies default arguments: when bit 0x2 of mask is set, id becomes "ext_npod_library" before
     * delegating.
     */
    public static String findTreeUriDefaults(LibraryLocator thisObj, String librariesJson, String id, int mask, Object object) {
        if ((mask & 0x2) != 0) {
            id = "ext_npod_library";
        }
        return thisObj.findTreeUri(librariesJson, id);
    }
}
