/*
 * Immutable value record for a library. It holds its id, name, tree URI, tree document id and
 * volume id, with equality and hashing over all five fields. DocumentUris.findOwningLibrary reads
 * the tree document id to match documents to a library.
 */
package app.media.scan;

import kotlin.jvm.internal.Intrinsics;

// Reference to a library: its tree URI, tree document id and volume.
public final class LibraryRef {
    private final String id;
    private final String name;
    private final String treeDocumentId;
    private final String treeUri;
    private final String volumeId;

    /**
     * The constructor takes treeUri before treeDocumentId, the reverse of the field order. Both
     * are Strings, so swapped arguments would compile without error.
     */
    public LibraryRef(String id, String name, String treeUri, String treeDocumentId, String volumeId) {
        this.id = id;
        this.name = name;
        this.treeUri = treeUri;
        this.treeDocumentId = treeDocumentId;
        this.volumeId = volumeId;
    }

    public final String getId() {
        return this.id;
    }

    public final String getTreeDocumentId() {
        return this.treeDocumentId;
    }

    public final String getTreeUri() {
        return this.treeUri;
    }

    public final String getVolumeId() {
        return this.volumeId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LibraryRef)) {
            return false;
        }
        LibraryRef libraryRef = (LibraryRef) obj;
        // Two references are equal only when all five fields match. A null treeDocumentId or
        // volumeId equals only another null.
        if (!Intrinsics.areEqual(this.id, libraryRef.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, libraryRef.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.treeUri, libraryRef.treeUri)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.treeDocumentId, libraryRef.treeDocumentId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.volumeId, libraryRef.volumeId)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode is called directly on id, name and treeUri, so those three must be non-null
        // before the object is hashed. A null treeDocumentId or volumeId contributes 0, which
        // matches equals treating two nulls as equal.
        int result = ((((this.id.hashCode() * 31) + this.name.hashCode()) * 31) + this.treeUri.hashCode()) * 31;
        int hashCode = (result + (this.treeDocumentId == null ? 0 : this.treeDocumentId.hashCode())) * 31;
        int i = 0;
        if (this.volumeId != null) {
            i = this.volumeId.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "LibraryRef(id=" + this.id + ", name=" + this.name + ", treeUri=" + this.treeUri + ", treeDocumentId=" + this.treeDocumentId + ", volumeId=" + this.volumeId + ")";
    }
}
