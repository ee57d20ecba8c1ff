/*
 * Holds the user fields imported for one track and merges two such records. Every field except id
 * may be null, meaning absent rather than zero. mergeWith keeps this record's id and treats
 * favorite as true if either side is true. For each numeric field it takes the larger value
 * through MaxMerger.
 */
package app.library3;

import kotlin.comparisons.ComparisonsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * User data for one track taken from an import. Any field may be absent; {@link #mergeWith} combines
 * two records field by field.
 */
public final class UserDataImport {
    private final String id;
    private final Integer rating;
    private final Boolean favorite;
    private final Integer playCount;
    private final Long lastPlayedAt;
    private final Long positionMs;

    public UserDataImport(String id, Integer rating, Boolean favorite, Integer playCount, Long lastPlayedAt, Long positionMs) {
        this.id = id;
        this.rating = rating;
        this.favorite = favorite;
        this.playCount = playCount;
        this.lastPlayedAt = lastPlayedAt;
        this.positionMs = positionMs;
    }

    public String getId() { return id; }
    public Integer getRating() { return rating; }
    public Boolean getFavorite() { return favorite; }
    public Integer getPlayCount() { return playCount; }
    public Long getLastPlayedAt() { return lastPlayedAt; }
    public Long getPositionMs() { return positionMs; }

    /** Keeps this id; numeric fields go through the merger, favorite is true if either side is. */
    public UserDataImport mergeWith(UserDataImport o) {
        // MaxMerger keeps no state, so the shared instance can be used from any merge.
        MaxMerger merger = MaxMerger.INSTANCE;
        Boolean mergedFavorite;
        // true on either side wins. Otherwise this side's false is kept over the other side, and
        // the result is null only when both sides are null. For example, false with null gives
        // false.
        if (Boolean.TRUE.equals(favorite) || Boolean.TRUE.equals(o.favorite)) {
            mergedFavorite = Boolean.TRUE;
        } else if (favorite != null) {
            mergedFavorite = favorite;
        } else {
            mergedFavorite = o.favorite;
        }
        // For example, ratings 3 and 5 give 5, play counts null and 7 give 7, and two null
        // timestamps stay null. positionMs also takes the larger value, not the newer one.
        return new UserDataImport(
                id,
                (Integer) merger.preferHigher(rating, o.rating),
                mergedFavorite,
                (Integer) merger.preferHigher(playCount, o.playCount),
                (Long) merger.preferHigher(lastPlayedAt, o.lastPlayedAt),
                (Long) merger.preferHigher(positionMs, o.positionMs)
        );
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserDataImport)) {
            return false;
        }
        UserDataImport that = (UserDataImport) other;
        if (!Intrinsics.areEqual(id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(rating, that.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(favorite, that.favorite)) {
            return false;
        }
        if (!Intrinsics.areEqual(playCount, that.playCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(lastPlayedAt, that.lastPlayedAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(positionMs, that.positionMs)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 before the multiply by 31, which matches areEqual treating two
        // nulls as equal.
        int result = id.hashCode() * 31;
        result = (result + (rating == null ? 0 : rating.hashCode())) * 31;
        result = (result + (favorite == null ? 0 : favorite.hashCode())) * 31;
        result = (result + (playCount == null ? 0 : playCount.hashCode())) * 31;
        result = (result + (lastPlayedAt == null ? 0 : lastPlayedAt.hashCode())) * 31;
        return result + (positionMs != null ? positionMs.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "UserDataImport(id=" + id + ", rating=" + rating + ", favorite=" + favorite + ", playCount=" + playCount
                + ", lastPlayedAt=" + lastPlayedAt + ", positionMs=" + positionMs + ")";
    }

    /**
     * Singleton that merges two nullable Comparable values by keeping the maximum.
     */
    private static final class MaxMerger {
        static final MaxMerger INSTANCE = new MaxMerger();

        private MaxMerger() {
        }

        /** A missing side yields the other; otherwise both values are compared. */
        public final Comparable preferHigher(Comparable a, Comparable b) {
            // The result is cast back to the field's type by the caller. This works because both
            // arguments always come from the same field and so share a type. When the values are
            // equal, maxOf returns one of two equal values, so the choice does not matter.
            return a == null ? b : (b == null ? a : (Comparable) ComparisonsKt.maxOf(a, b));
        }
    }
}
