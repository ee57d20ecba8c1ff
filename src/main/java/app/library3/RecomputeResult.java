/*
 * Immutable value carrying the album keys touched plus album-title, artist and genre key counts,
 * with equality, hashing and text over all four fields.
 */
package app.library3;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/** Outcome of a recompute drain: the album keys touched plus per-kind item counts. */
public final class RecomputeResult {
    /**
     * Stored as given, without copying; BrowseIndexer passes an insertion-ordered set.
     */
    private final Set albumKeys;
    /**
     * Has no getter, so it is read only through isEmpty, equals, hashCode and toString.
     */
    private final int titles;
    private final int artists;
    private final int genres;

    public RecomputeResult(Set albumKeys, int titles, int artists, int genres) {
        this.albumKeys = albumKeys;
        this.titles = titles;
        this.artists = artists;
        this.genres = genres;
    }

    public final Set albumKeys() {
        return this.albumKeys;
    }

    public final int getArtists() {
        return this.artists;
    }

    public final int getGenres() {
        return this.genres;
    }

    /**
     * Ignores albumKeys entirely; only the three counts decide emptiness.
     */
    public final boolean isEmpty() {
        return this.titles == 0 && this.artists == 0 && this.genres == 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof RecomputeResult)) return false;
        RecomputeResult o = (RecomputeResult) that;
        if (!Intrinsics.areEqual(albumKeys, o.albumKeys)) return false;
        if (titles != o.titles) return false;
        if (artists != o.artists) return false;
        return genres == o.genres;
    }

    @Override
    public int hashCode() {
        // Starts from the set's own hash, so two results with equal key sets and counts hash alike
        // whatever the set's iteration order.
        int result = albumKeys.hashCode();
        result = result * 31 + Integer.hashCode(titles);
        result = result * 31 + Integer.hashCode(artists);
        result = result * 31 + Integer.hashCode(genres);
        return result;
    }

    @Override
    public String toString() {
        return "RecomputeResult(albumKeys=" + albumKeys + ", titles=" + titles + ", artists=" + artists + ", genres=" + genres + ")";
    }
}
