/*
 * Immutable pair of a non-null text key and an int count, equal when both fields match. hashCode
 * is key hash × 31 + count, so equal pairs hash alike.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class KeyCount {
    private final String key;
    private final int count;

    public KeyCount(String key, int count) {
        // A null key fails here, and the error names the parameter a.
        Intrinsics.checkNotNullParameter(key, "a");
        this.key = key;
        this.count = count;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getCount() {
        return this.count;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyCount)) {
            return false;
        }
        KeyCount keyCount = (KeyCount) obj;
        if (!Intrinsics.areEqual(this.key, keyCount.key)) {
            return false;
        }
        return this.count == keyCount.count;
    }

    @Override
    public int hashCode() {
        return (this.key.hashCode() * 31) + Integer.hashCode(this.count);
    }

    @Override
    public String toString() {
        return "KeyCount(a=" + this.key + ", count=" + this.count + ")";
    }
}
