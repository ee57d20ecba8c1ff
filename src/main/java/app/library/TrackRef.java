/*
 * Value type pairing a stored track id with the user key it is filed under; equality, hashing and
 * printing all use both fields.
 */
package app.library;

import kotlin.jvm.internal.Intrinsics;

public final class TrackRef {
    private final String id;

    private final String userKey;

    public final String getId() {
        return this.id;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    /**
     * Throws at construction if either argument is null, so the getters never return null.
     */
    public TrackRef(String id, String userKey) {
        super();
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        this.id = id;
        this.userKey = userKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackRef)) {
            return false;
        }
        TrackRef otherRef = (TrackRef) other;
        if (!Intrinsics.areEqual(this.id, otherRef.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userKey, otherRef.userKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hash is 31 times the id hash plus the key hash, which keeps it consistent with equals
        // comparing both fields.
        return this.id.hashCode() * 31 + this.userKey.hashCode();
    }

    @Override
    public String toString() {
        return "TrackRef(id=" + this.id + ", userKey=" + this.userKey + ")";
    }
}
