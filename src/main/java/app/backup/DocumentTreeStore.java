/*
 * Implements FileStore on a Storage Access Framework document tree through ContentResolver and
 * DocumentsContract. Each instance is bound to one directory document, and queryDocuments reads
 * its direct children into DocumentEntry records. list, rename and delete work by display name, so
 * each call queries the provider again through findDocument. The nested factory finds or creates
 * the ".ixvitor" directory under the tree root and returns a store bound to it. write creates a
 * new document under the bound directory, and if writing fails it deletes that document before
 * rethrowing.
 */
package app.backup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentTreeStore implements FileStore {
    public static final TreeStoreFactory factory = new TreeStoreFactory((DefaultConstructorMarker)null);
    private final ContentResolver resolver;
    /**
     * The granted tree; every child or document URI is built under it so the tree grant covers the
     * access.
     */
    private final Uri treeUri;
    /**
     * The directory whose children this store lists and where new documents are created; this is
     * the root only for the factory's temporary lookup store.
     */
    private final String treeDocumentId;

    private DocumentTreeStore(final ContentResolver resolver, final Uri treeUri, final String treeDocumentId) {
        this.resolver = resolver;
        this.treeUri = treeUri;
        this.treeDocumentId = treeDocumentId;
    }

    public DocumentTreeStore(final ContentResolver contentResolver, final Uri uri, final String str, final DefaultConstructorMarker defaultConstructorMarker) {
        this(contentResolver, uri, str);
    }

    /**
     * Static accessor that lets the factory list the root's children through a store bound to the
     * root.
     */
    public static final List listDocuments(final DocumentTreeStore $this) {
        return $this.queryDocuments();
    }

    private final List queryDocuments() {
        // Only direct children of treeDocumentId are listed; nested directories are not searched.
        final Uri childUri = DocumentsContract.buildChildDocumentsUriUsingTree(this.treeUri, this.treeDocumentId);
        final List results = new ArrayList();
        final ContentResolver resolver = this.resolver;
        final Uri childUri2 = childUri;
        // Column order matters: getString(0), (1) and (2) below read the id, name and MIME type in
        // this order.
        final String[] projection = { "document_id", "_display_name", "mime_type" };
        final Cursor cursor = resolver.query(childUri2, projection, (String)null, (String[])null, (String)null);
        // A null cursor yields an empty list rather than an error.
        if(cursor != null) {
            try {
                final Cursor it = cursor;
                while(it.moveToNext()) {
                    final String docId = it.getString(0);
                    Intrinsics.checkNotNullExpressionValue((Object)docId, "getString(...)");
                    final String string;
                    // A missing display name becomes "", so such a document can only match an
                    // empty name.
                    final String name = (((string = it.getString(1)) != null) ? string : "");
                    // Only the directory MIME type marks a directory; every other type, including
                    // null, counts as a file.
                    final boolean isDir = Intrinsics.areEqual(it.getString(2), "vnd.android.document/directory");
                    results.add(new DocumentEntry(docId, name, isDir));
                }
                final Unit unit = Unit.INSTANCE;
            } catch (Throwable $this$use$iv) {
                final Throwable t = $this$use$iv;
                kotlin.io.CloseableKt.closeFinally(cursor, t);
                throw $this$use$iv;
            }
            kotlin.io.CloseableKt.closeFinally(cursor, (Throwable)null);
        }
        return results;
    }

    private final Uri documentUri(final String docId) {
        return DocumentsContract.buildDocumentUriUsingTree(this.treeUri, docId);
    }

    /**
     * Returns the first non-directory child whose display name equals name exactly, in provider
     * order; with duplicate names only the first is reached.
     */
    private final DocumentEntry findDocument(final String name) {
        final Iterable $this$firstOrNull$iv = (Iterable)this.queryDocuments();
        for(final Object element$iv : $this$firstOrNull$iv) {
            final DocumentEntry it = (DocumentEntry)element$iv;
            if(!it.isDirectory() && Intrinsics.areEqual((Object)it.getDisplayName(), (Object)name)) {
                return (DocumentEntry)element$iv;
            }
        }
        return null;
    }

    @Override
    public boolean rename(final String oldName, final String newName) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter((Object)oldName, "from");
        Intrinsics.checkNotNullParameter((Object)newName, "to");
        // Resolves the old name to a document id; an unknown name returns false without calling
        // the provider.
        final DocumentEntry existing = this.findDocument(oldName);
        verifyExit:
        {
            if(existing == null) {
                return false;
            }
            {
                // renameDocument returns the renamed document's URI, or null, which is reported as
                // failure.
                final Uri result = DocumentsContract.renameDocument(this.resolver, this.documentUri(existing.getDocumentId()), newName);
                if(result == null) {
                    return false;
                }
                // Accepted when the new name is listed or the returned document id ends with it.
                if(this.findDocument(newName) != null) break verifyExit;
                final String lastPathSegment = result.getLastPathSegment();
                if(lastPathSegment == null || !kotlin.text.StringsKt.endsWith(lastPathSegment, newName, false)) {
                    return false;
                }
            }
        }
        // Reached only by breaking out of verifyExit after the new name was confirmed.
        return true;
    }

    @Override
    public List list() {
        // Directories are skipped and only display names are returned, so duplicate names appear
        // more than once.
        final Iterable $this$filter$iv = this.queryDocuments();
        final Collection destination$iv$iv = new ArrayList();
        for(final Object element$iv$iv : $this$filter$iv) {
            final DocumentEntry it = (DocumentEntry)element$iv$iv;
            if(!it.isDirectory()) {
                destination$iv$iv.add(element$iv$iv);
            }
        }
        final Iterable $this$mapTo$iv$iv = (List)destination$iv$iv;
        final Collection destination$iv$iv2 = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapTo$iv$iv, 10));
        for(final Object item$iv$iv : $this$mapTo$iv$iv) {
            final DocumentEntry entry = (DocumentEntry)item$iv$iv;
            destination$iv$iv2.add(entry.getDisplayName());
        }
        return (List)destination$iv$iv2;
    }

    @Override
    public void write(final String name, final byte[] bytes) throws IOException {
        Intrinsics.checkNotNullParameter((Object)name, "name");
        Intrinsics.checkNotNullParameter((Object)bytes, "bytes");
        final Uri parentUri = this.documentUri(this.treeDocumentId);
        // The display name passed in is requested as is; a null result throws before any bytes are
        // written or anything needs cleanup.
        final Uri created = DocumentsContract.createDocument(this.resolver, parentUri, "application/octet-stream", name);
        if(created == null) {
            throw new FileNotFoundException("cannot create " + name);
        }
        try {
            final ContentResolver resolver = this.resolver;
            final Uri target = created;
            // "wt" opens for writing with truncation, so any existing content of the target is
            // replaced.
            final String mode = "wt";
            final OutputStream os = resolver.openOutputStream(target, mode);
            // This FileNotFoundException is caught by the outer handler, so the empty document
            // created above is deleted too.
            if(os == null) {
                throw new FileNotFoundException(name);
            }
            try {
                os.write(bytes);
                final Unit unit = Unit.INSTANCE;
            } catch (Throwable $this$use$iv) {
                final Throwable t = $this$use$iv;
                kotlin.io.CloseableKt.closeFinally(os, t);
                throw $this$use$iv;
            }
            kotlin.io.CloseableKt.closeFinally(os, (Throwable)null);
        } catch (Exception e) {
            // The partly written document is removed before the failure is rethrown.
            try {
                // Errors from the cleanup delete are swallowed so that the original write failure
                // is the one rethrown.
                DocumentsContract.deleteDocument(this.resolver, created);
            } catch (Throwable ignored) {
            }
            throw e;
        }
    }

    @Override
    public boolean delete(final String name) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter((Object)name, "name");
        // Deletion is by display name and returns false when no file of that name exists;
        // otherwise the provider's result is returned.
        final DocumentEntry existing = this.findDocument(name);
        if(existing == null) {
            return false;
        }
        return DocumentsContract.deleteDocument(this.resolver, this.documentUri(existing.getDocumentId()));
    }

    /**
     * One child row from queryDocuments: its document id for building URIs, its display name for
     * matching, and whether it is a directory.
     */
    private static final class DocumentEntry {
        private final String documentId;
        private final String displayName;
        private final boolean directory;

        public DocumentEntry(final String docId, final String name, final boolean directory) {
            Intrinsics.checkNotNullParameter((Object)docId, "docId");
            Intrinsics.checkNotNullParameter((Object)name, "name");
            this.documentId = docId;
            this.displayName = name;
            this.directory = directory;
        }

        public final String getDocumentId() {
            return this.documentId;
        }

        public final String getDisplayName() {
            return this.displayName;
        }

        public final boolean isDirectory() {
            return this.directory;
        }
    }

    /**
     * Entry point for obtaining stores; DocumentTreeStore instances are built through
     * openOrCreate.
     */
    public static final class TreeStoreFactory {
        private TreeStoreFactory() {
        }

        public TreeStoreFactory(final DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        // Opens the ".ixvitor" folder in the tree, creating it only when asked to.
        public final DocumentTreeStore openOrCreate(final ContentResolver resolver, final Uri treeUri, final boolean create) throws FileNotFoundException {
            Intrinsics.checkNotNullParameter((Object)resolver, "resolver");
            Intrinsics.checkNotNullParameter((Object)treeUri, "tree");
            // Finds ".ixvitor" among the root's direct children, matching only directories.
            // Returns null when it is absent and create is false, or when creation fails.
            final String treeDocId = DocumentsContract.getTreeDocumentId(treeUri);
            // The root document URI serves as the parent when the ".ixvitor" directory has to be
            // created.
            final Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocId);
            // A store bound to the tree root, used only to list the root's children.
            final DocumentTreeStore store = new DocumentTreeStore(resolver, treeUri, treeDocId, (DefaultConstructorMarker)null);
            final Iterable $this$_firstOrNull_u24lambda_u246 = (Iterable)DocumentTreeStore.listDocuments(store);
            DocumentEntry dotDir = null;
            for(final Object element$iv : $this$_firstOrNull_u24lambda_u246) {
                final DocumentEntry it = (DocumentEntry)element$iv;
                if(it.isDirectory() && Intrinsics.areEqual((Object)it.getDisplayName(), (Object) ".ixvitor")) {
                    dotDir = it;
                    break;
                }
            }
            final DocumentEntry existing = dotDir;
            // An existing folder is reused regardless of create, so read and write callers share
            // the same directory.
            if(existing != null) {
                final String documentId = existing.getDocumentId();
                return new DocumentTreeStore(resolver, treeUri, documentId, (DefaultConstructorMarker)null);
            }
            if(!create) {
                return null;
            }
            // Creates ".ixvitor" as a directory using the directory MIME type; a null result from
            // the provider yields null.
            final Uri createdUri = DocumentsContract.createDocument(resolver, rootUri, "vnd.android.document/directory", ".ixvitor");
            if(createdUri == null) {
                return null;
            }
            // The new store is bound to the created directory's document id, taken from the
            // returned URI.
            final String documentId2 = DocumentsContract.getDocumentId(createdUri);
            Intrinsics.checkNotNullExpressionValue((Object)documentId2, "getDocumentId(...)");
            return new DocumentTreeStore(resolver, treeUri, documentId2, (DefaultConstructorMarker)null);
        }
    }
}
