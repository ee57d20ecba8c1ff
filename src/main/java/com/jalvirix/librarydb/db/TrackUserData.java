/*
 * Immutable per-track user state, keyed by the track id: rating, favourite flag, play count,
 * last-played time and position. Equality, hashing and the text form cover all six fields, so a
 * change in any one value gives a different object.
 */
package com.jalvirix.librarydb.db;

public final class TrackUserData {
    private final String id;
    private final int rating;
    private final boolean isFavoriteFlag;
    private final int playCount;
    private final long lastPlayedAt;
    private final long position;

    /**
     * Only id is checked for null; rating, counts and times are stored without any range check, so
     * negative values pass through.
     */
    public TrackUserData(String id, int rating, boolean isFavoriteFlag, int playCount, long lastPlayedAt, long position) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.rating = rating;
        this.isFavoriteFlag = isFavoriteFlag;
        this.playCount = playCount;
        this.lastPlayedAt = lastPlayedAt;
        this.position = position;
    }

    /**
     * The getter is named isFavorite while the field is isFavoriteFlag; toString prints it as
     * favorite.
     */
    public final boolean isFavorite() {
        return this.isFavoriteFlag;
    }

    public final String getId() {
        return this.id;
    }

    public final long getLastPlayedAt() {
        return this.lastPlayedAt;
    }

    public final int getPlayCount() {
        return this.playCount;
    }

    public final long getPosition() {
        return this.position;
    }

    /**
     * Checks id first, then the numeric and flag fields in declaration order, returning false at
     * the first difference.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TrackUserData)) {
            return false;
        } else {
            TrackUserData otherData = (TrackUserData)other;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.id, otherData.id)) {
                return false;
            } else if (this.rating != otherData.rating) {
                return false;
            } else if (this.isFavoriteFlag != otherData.isFavoriteFlag) {
                return false;
            } else if (this.playCount != otherData.playCount) {
                return false;
            } else if (this.lastPlayedAt != otherData.lastPlayedAt) {
                return false;
            } else {
                return this.position == otherData.position;
            }
        }
    }

    public final int getRating() {
        return this.rating;
    }

    /**
     * Uses the boxed types' hashCode helpers. Each long field folds in as the XOR of its high and
     * low 32 bits, and the flag adds 1231 for true or 1237 for false before the next multiply by
     * 31.
     */
    @Override
    public int hashCode() {
        return ((((this.id.hashCode() * 31 + Integer.hashCode(this.rating)) * 31 + Boolean.hashCode(this.isFavoriteFlag)) * 31 + Integer.hashCode(this.playCount)) * 31 + Long.hashCode(this.lastPlayedAt)) * 31 + Long.hashCode(this.position);
    }

    @Override
    public String toString() {
        return "TrackUserData(id=" + this.id + ", rating=" + this.rating + ", favorite=" + this.isFavoriteFlag + ", playCount=" + this.playCount + ", lastPlayedAt=" + this.lastPlayedAt + ", position=" + this.position + ")";
    }
}
