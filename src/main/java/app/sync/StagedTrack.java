/*
 * Immutable pairing of a track source with a rating reported by the server, where the rating may
 * be null. equals compares both fields, treating two null ratings as equal, and hashCode counts a
 * null rating as 0.
 */
package app.sync;

import app.grouping.TrackSource;

import kotlin.jvm.internal.Intrinsics;

/** A {@link TrackSource} plus the server's rating. */
public final class StagedTrack {
    private final TrackSource source;
    private final Integer serverRating;

    public StagedTrack(TrackSource source, Integer serverRating) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
        this.serverRating = serverRating;
    }

    public final Integer getServerRating() {
        return this.serverRating;
    }

    public final TrackSource getSource() {
        return this.source;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StagedTrack)) {
            return false;
        }
        StagedTrack stagedTrack = (StagedTrack) obj;
        if (!Intrinsics.areEqual(this.source, stagedTrack.source)) {
            return false;
        }
        return Intrinsics.areEqual(this.serverRating, stagedTrack.serverRating);
    }

    @Override
    public int hashCode() {
        // The source hash is multiplied by 31 before the rating hash is added, matching the field
        // order in equals.
        int hashCode = this.source.hashCode() * 31;
        Integer rating = this.serverRating;
        return hashCode + (rating == null ? 0 : rating.hashCode());
    }

    @Override
    public String toString() {
        TrackSource trackSource = this.source;
        Integer rating = this.serverRating;
        return "StagedTrack(source=" + trackSource + ", serverRating=" + rating + ")";
    }
}
