/*
 * Walks a storage-access-framework document tree depth first and sorts what it finds into media
 * files, playlist files and folders excluded by a .nomedia marker, returned together as one
 * SafListing. createListing drives the walk with an explicit stack of (document id, flag) pairs.
 * Each popped folder is listed through listChildren, which turns a content-resolver query into
 * DocumentEntry values. Subfolders are pushed unless MediaFilter ignores them or the skip set
 * names them, and files become DiscoveredFile or M3uFile records. The cancel callback is checked
 * before every folder, and a failed listing lowers the completeness flag instead of stopping the
 * walk.
 */
package app.media.scan;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import kotlin.collections.ArrayDeque;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.grouping.MediaKeyResolver;
import app.m3u.M3uFile;
import app.m3u.M3uParser;

import kotlin.text.StringsKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class DocumentTreeSource implements SafListingFactory {
    private static final Companion companion = new Companion(null);
    /**
     * The only state; its content resolver serves every child query.
     */
    private final Context context;

    public DocumentTreeSource(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * One row of a child-documents query; name and MIME type are never null because listChildren
     * puts empty strings in their place.
     */
    private static final class DocumentEntry {
        private final String id;
        private final long lastModified;
        private final String mimeType;
        private final String name;
        private final long size;

        public DocumentEntry(String id, String name, String mimeType, long size, long lastModified) {
            Intrinsics.checkNotNullParameter(id, "id");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(mimeType, "mime");
            this.id = id;
            this.name = name;
            this.mimeType = mimeType;
            this.size = size;
            this.lastModified = lastModified;
        }

        public final String getId() {
            return this.id;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        public final String getName() {
            return this.name;
        }

        public final long getSize() {
            return this.size;
        }

        public final long getLastModified() {
            return this.lastModified;
        }

        /**
         * Matches the MIME type DocumentsContract uses for directories, so an entry with an empty
         * MIME type counts as a file.
         */
        public final boolean isDirectory() {
            return Intrinsics.areEqual(this.mimeType, "vnd.android.document/directory");
        }
    }

    /**
     * Returns null when the resolver yields no cursor, and createListing treats that the same as a
     * failed listing. Exceptions from the query itself propagate to createListing.
     */
    private final List<DocumentEntry> listChildren(Uri treeUri, String parentDocId) {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, parentDocId);
        // The column order here fixes the indices 0 to 4 read below.
        String[] projection = {"document_id", "_display_name", "mime_type", "_size", "last_modified"};
        Cursor cursor = this.context.getContentResolver().query(children, projection, null, null, null);
        if (cursor == null) return null;
        ArrayList result;
        try {
            result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String childId = cursor.getString(0);
                // A row without a document id cannot be addressed later, so it is dropped.
                if (childId == null) continue;
                String name = cursor.getString(1);
                String str = name == null ? "" : name;
                String mime = cursor.getString(2);
                String str2 = mime == null ? "" : mime;
                // Negative size or timestamp values are clamped to 0.
                Long size = RangesKt.coerceAtLeast(cursor.getLong(3), 0L);
                Long lastModified = RangesKt.coerceAtLeast(cursor.getLong(4), 0L);
                result.add(new DocumentEntry(childId, str, str2, size.longValue(), lastModified.longValue()));
            }
        } catch (Throwable th) {
            // The cursor is closed on both the failure path and the normal path below.
            CloseableKt.closeFinally(cursor, th);
            throw th;
        }
        CloseableKt.closeFinally(cursor, null);
        return result;
    }

    /**
     * Returns an empty listing with error code io when the library has no tree document id, and
     * permission_missing when the first folder query throws SecurityException. On cancellation it
     * returns partial results marked incomplete. Otherwise the listing is incomplete if any folder
     * could not be listed.
     */
    @Override
    public SafListing createListing(LibraryRef lib, SafOptions opts, Set<String> skipDocumentIds, kotlin.jvm.functions.Function0 cancelled) {
        Intrinsics.checkNotNullParameter(lib, "lib");
        Intrinsics.checkNotNullParameter(opts, "opts");
        Intrinsics.checkNotNullParameter(skipDocumentIds, "skipDocumentIds");
        Intrinsics.checkNotNullParameter(cancelled, "cancelled");
        Uri treeUri = Uri.parse(lib.getTreeUri());
        String rootDocId = lib.getTreeDocumentId();
        if (rootDocId == null) {
            List files = CollectionsKt.emptyList();
            return new SafListing(files, false, "io", null, null, 24, null);
        }
        // Skip ids are lower-cased with Locale.ROOT so the check against child ids ignores case,
        // e.g. a skip entry ABC:Music matches the child id abc:music.
        Iterable<String> iterable = skipDocumentIds;
        Collection lowered = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (String skipId : iterable) {
            String lower = skipId.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
            lowered.add(lower);
        }
        Set skipLower = CollectionsKt.toSet(lowered);
        // In the library with this id, a folder named "IxviTor Library" gets no special
        // marking.
        boolean npodRootSkip = Intrinsics.areEqual(lib.getId(), "ext_npod_library");
        ArrayList results = new ArrayList();
        ArrayList playlists = new ArrayList();
        ArrayList excludedFolderPaths = new ArrayList();
        // A permission failure only aborts the scan when it hits the very first listing.
        boolean firstListing = true;
        boolean complete = true;
        ArrayDeque stack = new ArrayDeque();
        // Each stack entry carries a flag. The flag turns true at a folder named "IxviTor
        // Library" and stays true for everything below it.
        stack.addLast(TuplesKt.to(rootDocId, Boolean.FALSE));
        // Taking from the end makes the stack last-in first-out, so each subtree is finished
        // before its siblings are visited.
        while (!stack.isEmpty()) {
            if (((Boolean) cancelled.invoke()).booleanValue()) {
                // What has been gathered so far is returned with complete set to false and no
                // error code.
                return new SafListing(results, false, null, playlists, excludedFolderPaths);
            }
            Pair pair = (Pair) stack.removeLast();
            String docId = (String) pair.component1();
            boolean isLibraryRoot = ((Boolean) pair.component2()).booleanValue();
            List<DocumentEntry> children;
            try {
                Intrinsics.checkNotNull(treeUri);
                children = listChildren(treeUri, docId);
            } catch (SecurityException e) {
                // firstListing is cleared after the first folder whether its listing succeeded or
                // failed, so a later SecurityException only skips that folder.
                if (firstListing) {
                    List files2 = CollectionsKt.emptyList();
                    return new SafListing(files2, false, "permission_missing", null, null, 24, null);
                }
                children = null;
            } catch (Exception e2) {
                Log.w("NpodScanner", "listing failed: " + docId, e2);
                children = null;
            }
            // A failed folder is skipped together with its whole subtree, because none of its
            // children get pushed.
            if (children == null) {
                firstListing = false;
                complete = false;
                continue;
            }
            scanFolder:
            {
                // A .nomedia file records this folder as excluded and leaves the labelled block,
                // so neither its files nor its subfolders are visited.
                if (opts.isRespectNomedia()) {
                    for (DocumentEntry entry : children) {
                        if (!entry.isDirectory() && Intrinsics.areEqual(entry.getName(), ".nomedia")) {
                            excludedFolderPaths.add(docId);
                            break scanFolder;
                        }
                    }
                }
                for (DocumentEntry entry : children) {
                    if (entry.isDirectory()) {
                        // isVolumeRoot is true when the part of the id after the first colon
                        // contains a slash: primary:Music/Rock gives true and primary:Music gives
                        // false. The second argument to isIgnoredName is therefore true only for
                        // ids with a colon and no slash after it.
                        boolean isVolumeRoot = StringsKt.contains(StringsKt.substringAfter(entry.getId(), ':', ""), '/', false);
                        if (!MediaFilter.INSTANCE.isIgnoredName(entry.getName(), !isVolumeRoot && StringsKt.contains(entry.getId(), ':', false))) {
                            String lower = entry.getId().toLowerCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                            if (!skipLower.contains(lower)) {
                                // A child inherits the flag from its parent, or sets it when its
                                // own name matches, unless this is the library whose id turns the
                                // match off.
                                stack.addLast(TuplesKt.to(entry.getId(), Boolean.valueOf(isLibraryRoot || (!npodRootSkip && Intrinsics.areEqual(entry.getName(), "IxviTor Library")))));
                            }
                        }
                    } else if (M3uParser.INSTANCE.isM3uName(entry.getName())) {
                        // Playlists are collected only outside flagged subtrees and only when
                        // MediaFilter does not treat the name as hidden.
                        if (!isLibraryRoot && !MediaFilter.INSTANCE.isHidden(entry.getName())) {
                            Uri m3uUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, entry.getId());
                            String uriString = m3uUri.toString();
                            Intrinsics.checkNotNullExpressionValue(uriString, "toString(...)");
                            String name = entry.getName();
                            String id = entry.getId();
                            Long size = entry.getSize();
                            Long timestamp = entry.getLastModified();
                            playlists.add(new M3uFile(uriString, name, id, size, timestamp));
                        }
                    } else if (!MediaFilter.INSTANCE.shouldSkipName(entry.getName(), entry.getSize())) {
                        MediaKeyResolver resolver = MediaKeyResolver.instance;
                        String canonicalDocId = resolver.normalizeDocumentId(entry.getId());
                        // The key uses the normalized document id, while driveId keeps the raw id,
                        // which also builds the document URI below.
                        String id2 = "f:" + canonicalDocId;
                        String driveId = entry.getId();
                        String scheme = resolver.extractScheme(canonicalDocId);
                        String name2 = entry.getName();
                        long size2 = entry.getSize();
                        long lastModified = entry.getLastModified();
                        // An empty or generic octet-stream MIME type is stored as null rather than
                        // passed on.
                        String mime = entry.getMimeType().length() > 0 && !Intrinsics.areEqual(entry.getMimeType(), "application/octet-stream") ? entry.getMimeType() : null;
                        FileSource fileSource = FileSource.FOLDER;
                        String documentUriString = DocumentsContract.buildDocumentUriUsingTree(treeUri, entry.getId()).toString();
                        results.add(new DiscoveredFile(id2, driveId, scheme, name2, size2, lastModified, mime, fileSource, null, null, documentUriString, lib.getId(), null, null, null, null, 62208, null));
                    }
                }
            }
            // Reached both after a full scan of the children and after the .nomedia break.
            firstListing = false;
        }
        // complete stays true only if every folder could be listed.
        return new SafListing(results, complete, null, playlists, excludedFolderPaths);
    }

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
