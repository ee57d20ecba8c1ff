/*
 * Immutable value pairing a string key with an int count, compared and hashed by both fields
 * together.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class FolderKeyCount {
    private final String key;
    private final int count;

    public FolderKeyCount(String key, int count) {
        // A null key is rejected here, so equals and hashCode can use key without null checks.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.count = count;
    }

    public final String getKey() {
        return key;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FolderKeyCount)) {
            return false;
        }
        FolderKeyCount that = (FolderKeyCount) other;
        if (!Intrinsics.areEqual(key, that.key)) {
            return false;
        }
        return count == that.count;
    }

    @Override
    public int hashCode() {
        // Folds key then count with multiplier 31; for example, equal keys with counts 2 and 3
        // give hashes that differ by exactly 1.
        return key.hashCode() * 31 + Integer.hashCode(count);
    }

    @Override
    public String toString() {
        return "FolderKeyCount(key=" + key + ", n=" + count + ")";
    }
}
