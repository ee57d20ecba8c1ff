/*
 * Immutable pair of two strings compared field by field, and hashCode dereferences both, so
 * neither may be null when the pair is hashed.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class KeyPair {
    private final String first;
    private final String second;

    public KeyPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public final String getFirst() {
        return this.first;
    }

    public final String getSecond() {
        return this.second;
    }

    public String toString() {
        // The text form labels first as a and second as b.
        return "KeyPair(a=" + this.first + ", b=" + this.second + ")";
    }

    public int hashCode() {
        // For example, first "a" (97) and second "b" (98) give 97*31+98 = 3105.
        return (this.first.hashCode() * 31) + this.second.hashCode();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyPair)) {
            return false;
        }
        KeyPair that = (KeyPair) obj;
        return Intrinsics.areEqual(this.first, that.first) && Intrinsics.areEqual(this.second, that.second);
    }
}
