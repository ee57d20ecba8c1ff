/*
 * Immutable value describing one library change: a revision number, the set of changed kinds, the
 * set of affected album keys and a userData flag, with equality over all four.
 */
package com.jalvirix.librarydb.db;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class LibraryChange {
    private final Set albumKeys;
    private final Set kinds;
    private final long revision;
    private final boolean userData;

    /**
     * kinds and albumKeys must be non-null; the sets are stored as given.
     */
    public LibraryChange(long revision, Set kinds, Set albumKeys, boolean userData) {
        Intrinsics.checkNotNullParameter(kinds, "kinds");
        Intrinsics.checkNotNullParameter(albumKeys, "albumKeys");
        this.revision = revision;
        this.kinds = kinds;
        this.albumKeys = albumKeys;
        this.userData = userData;
    }

    public final Set getAlbumKeys() {
        return this.albumKeys;
    }

    public final Set getKinds() {
        return this.kinds;
    }

    public final long getRevision() {
        return this.revision;
    }

    public final boolean getUserData() {
        return this.userData;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LibraryChange)) {
            return false;
        }
        LibraryChange change = (LibraryChange) other;
        // The primitive fields are compared with ==, the sets through areEqual, which uses Set
        // equality, so element order doesn't matter.
        if (this.revision != change.revision) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kinds, change.kinds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumKeys, change.albumKeys)) {
            return false;
        }
        return this.userData == change.userData;
    }

    @Override
    public int hashCode() {
        // Combines revision, kinds, albumKeys and userData in that order with multiplier 31,
        // matching the fields equals compares.
        return (((((Long.hashCode(this.revision) * 31) + this.kinds.hashCode()) * 31) + this.albumKeys.hashCode()) * 31) + Boolean.hashCode(this.userData);
    }

    @Override
    public String toString() {
        return "LibraryChange(revision=" + this.revision + ", kinds=" + this.kinds + ", albumKeys=" + this.albumKeys + ", userData=" + this.userData + ")";
    }
}
