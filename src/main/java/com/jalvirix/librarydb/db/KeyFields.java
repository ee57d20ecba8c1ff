/*
 * Bundles a user key, an optional match key and an optional duration in milliseconds as an
 * immutable value with field-wise equality. userKey must be non-null for hashCode to work, while
 * the other two may be null.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class KeyFields {
    private final String userKey;
    private final String matchKey;
    private final Long durationMs;

    public KeyFields(String userKey, String matchKey, Long durationMs) {
        this.userKey = userKey;
        this.matchKey = matchKey;
        this.durationMs = durationMs;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    public final String getMatchKey() {
        return this.matchKey;
    }

    public final Long getDurationMs() {
        return this.durationMs;
    }

    public String toString() {
        return "KeyFields(userKey=" + this.userKey + ", matchKey=" + this.matchKey + ", durationMs=" + this.durationMs + ")";
    }

    public int hashCode() {
        // The hash folds the fields with multiplier 31, and a null matchKey or duration adds 0, so
        // KeyFields("u", null, null) hashes to "u".hashCode() times 31 squared.
        int result = this.userKey.hashCode();
        int hashCode = ((result * 31) + (this.matchKey == null ? 0 : this.matchKey.hashCode())) * 31;
        Long durationMs = this.durationMs;
        return hashCode + (durationMs != null ? durationMs.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyFields)) {
            return false;
        }
        KeyFields that = (KeyFields) obj;
        return Intrinsics.areEqual(this.userKey, that.userKey) && Intrinsics.areEqual(this.matchKey, that.matchKey) && Intrinsics.areEqual(this.durationMs, that.durationMs);
    }
}
