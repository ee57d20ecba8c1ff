/*
 * Stateless singleton of permission helpers. It picks and checks the runtime audio permission for
 * the device's SDK level, looks up and releases persisted uri grants for a tree uri, and builds
 * document uris under a tree. The grant and uri methods catch Exceptions and answer false, do
 * nothing, or return null instead of throwing.
 */
package app.media.scan;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SafPermissions {
    public static final SafPermissions INSTANCE = new SafPermissions();

    private SafPermissions() {
    }

    public final String getAudioPermission() {
        // Devices on SDK 33 or later ask for READ_MEDIA_AUDIO; an SDK 30 device gets
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
    }

    public final boolean hasAudioPermission(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as not granted.
        return context.checkSelfPermission(getAudioPermission()) == 0;
    }

    public final boolean hasPersistedPermission(Context context, String treeUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(treeUri, "treeUri");
        try {
            Uri uri = Uri.parse(treeUri);
            List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
            Intrinsics.checkNotNullExpressionValue(persistedUriPermissions, "getPersistedUriPermissions(...)");
            Iterable<UriPermission> permissions = persistedUriPermissions;
            // Having no persisted grants at all means no match.
            if ((permissions instanceof Collection) && ((Collection) permissions).isEmpty()) {
                return false;
            }
            Iterator<UriPermission> it = permissions.iterator();
            // noMatch becomes true only when the iterator runs out. A grant counts only if its uri
            // equals the parsed treeUri and it includes read access, so a write-only grant does
            // not match.
            boolean noMatch = false;
            while (true) {
                if (!it.hasNext()) {
                    noMatch = true;
                    break;
                }
                UriPermission up = it.next();
                if (Intrinsics.areEqual(up.getUri(), uri) && up.isReadPermission()) {
                    break;
                }
            }
            return noMatch ^ true;
        } catch (Exception unused) {
            // Parse or resolver failures report that no permission is held.
            return false;
        }
    }

    public final void releasePersistedPermission(Context context, String treeUri) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(treeUri, "treeUri");
        try {
            Uri uri = Uri.parse(treeUri);
            List<UriPermission> persistedUriPermissions = context.getContentResolver().getPersistedUriPermissions();
            Intrinsics.checkNotNullExpressionValue(persistedUriPermissions, "getPersistedUriPermissions(...)");
            Iterator<UriPermission> it = persistedUriPermissions.iterator();
            // Takes the first grant with an equal uri, whether it carries read access, write
            // access or both.
            UriPermission match;
            while (true) {
                if (!it.hasNext()) {
                    match = null;
                    break;
                }
                UriPermission up = it.next();
                if (Intrinsics.areEqual(up.getUri(), uri)) {
                    match = up;
                    break;
                }
            }
            UriPermission uriPermission = match;
            if (uriPermission == null) {
                return;
            }
            // Rebuilds the grant's modes as flags: read adds 1 and write adds 2, matching Intent's
            // read and write grant flags. A read-write grant gives 3.
            int flags = (uriPermission.isReadPermission() ? 1 : 0) | (uriPermission.isWritePermission() ? 2 : 0);
            // A grant with neither mode set yields 0 and is left alone; resolver errors in this
            // method are silently ignored.
            if (flags != 0) {
                context.getContentResolver().releasePersistableUriPermission(uri, flags);
            }
        } catch (Exception unused) {
        }
    }

    public final String buildDocumentUri(String treeUri, String documentId) {
        Intrinsics.checkNotNullParameter(treeUri, "treeUri");
        Intrinsics.checkNotNullParameter(documentId, "documentId");
        try {
            // Returns null when DocumentsContract rejects the tree uri or document id.
            Uri uri = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(treeUri), documentId);
            return uri.toString();
        } catch (Exception unused) {
            return null;
        }
    }
}
