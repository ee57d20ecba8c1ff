/*
 * Walks a Storage Access Framework document tree depth-first from its root and returns the visible
 * .m3u and .m3u8 documents, down to a fixed depth, each as an M3uFile with its document URI,
 * display name, id and optional size and modification time. scanTree starts the walk at depth 0;
 * collectDocuments queries one folder's children, records playlist files, and then descends into
 * the subfolders it found. Names starting with a dot are skipped, and the folder with the fixed
 * library name is skipped when skipLibraryFolder is set.
 */
package app.m3u;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import kotlin.text.StringsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SafPlaylistScanner {

    public static final SafPlaylistScanner INSTANCE = new SafPlaylistScanner();

    /**
     * Column order matters: the loop reads id, name, MIME type, size and modification time by
     * positions 0 to 4.
     */
    private static final String[] documentProjection = {"document_id", "_display_name", "mime_type", "_size", "last_modified"};

    private SafPlaylistScanner() {
    }

    private final void collectDocuments(ContentResolver resolver, Uri treeUri, String parentDocumentId, boolean skipLibraryFolder, List<M3uFile> results, int depth) {
        // Limits how deep nested folders are scanned.
        if (depth > 32) {
            // The root is depth 0, so folders down to depth 32 are read and anything deeper is
            // silently ignored.
            return;
        }
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, parentDocumentId);
        List<String> subfolders = new ArrayList<>();
        // A null cursor is treated like an empty folder.
        Cursor cursor = resolver.query(childrenUri, documentProjection, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String documentId = cursor.getString(0);
                    if (documentId == null) {
                        continue;
                    }
                    String name = cursor.getString(1);
                    if (name == null) {
                        name = "";
                    }
                    String displayName = name;
                    // Hidden entries are skipped.
                    if (!StringsKt.startsWith(displayName, ".", false)) {
                        if (Intrinsics.areEqual(cursor.getString(2), "vnd.android.document/directory")) {
                            if (!skipLibraryFolder || !Intrinsics.areEqual(displayName, "IxviTor Library")) {
                                subfolders.add(documentId);
                            }
                        } else if (M3uParser.INSTANCE.isM3uName(displayName)) {
                            // Size and modification time become null when the provider leaves
                            // those columns empty.
                            results.add(new M3uFile(DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId).toString(), displayName, documentId, cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3)), cursor.isNull(4) ? null : Long.valueOf(cursor.getLong(4))));
                        }
                    }
                }
            } catch (Throwable th) {
                // closeFinally closes the cursor, keeping the original error, which is rethrown,
                // so a failed query aborts the whole scan.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(cursor, th);
                }
            }
            CloseableKt.closeFinally(cursor, null);
        }
        // Recursion waits until the cursor is closed, so only one cursor is open at a time, and a
        // folder's own playlists come before those of its subfolders in the results.
        for (String sub : subfolders) {
            collectDocuments(resolver, treeUri, sub, skipLibraryFolder, results, depth + 1);
        }
    }

    public final List<M3uFile> scanTree(ContentResolver resolver, Uri treeUri, boolean skipLibraryFolder) {
        String rootId = DocumentsContract.getTreeDocumentId(treeUri);
        List<M3uFile> results = new ArrayList<>();
        collectDocuments(resolver, treeUri, rootId, skipLibraryFolder, results, 0);
        return results;
    }
}
