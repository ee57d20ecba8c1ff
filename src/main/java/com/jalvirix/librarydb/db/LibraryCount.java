/*
 * Immutable pair of a non-null id and an int count, with value equality over both.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

/** An id with its count. */
public final class LibraryCount {
    private final int count;

    private final String id;

    /**
     * id must be non-null; count is taken as given, with no range check.
     */
    public LibraryCount(String id, int count) {
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.count = count;
    }

    public final String getId() {
        return this.id;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LibraryCount)) {
            return false;
        }
        LibraryCount libraryCount = (LibraryCount) other;
        if (!Intrinsics.areEqual(this.id, libraryCount.id)) {
            return false;
        }
        return this.count == libraryCount.count;
    }

    @Override
    public int hashCode() {
        // Hash of id times 31 plus the hash of count, consistent with equals.
        return (this.id.hashCode() * 31) + Integer.hashCode(this.count);
    }

    @Override
    public String toString() {
        // The count is printed under the label n, not count, e.g. LibraryCount(id=x, n=3).
        return "LibraryCount(id=" + this.id + ", n=" + this.count + ")";
    }
}
