/*
 * Holds the outcome of matching one playlist's entries against the library: the matched tracks in
 * entry order, how many entries matched and how many there were. Equality and hashing cover all
 * three fields.
 */
package app.m3u;

import java.util.List;

public final class M3uMatch {
    private final List<M3uCandidate> candidates;
    /**
     * Equals candidates.size() when built by PlaylistMatcher.matchAll; both importers treat zero
     * as a failed import.
     */
    private final int matched;
    /**
     * Counts every parsed entry, matched or not, and is stored as entryCount in the imported-file
     * metadata.
     */
    private final int total;

    public M3uMatch(List<M3uCandidate> candidates, int matched, int total) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(candidates, "candidates");
        this.candidates = candidates;
        this.matched = matched;
        this.total = total;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof M3uMatch)) {
            return false;
        }
        M3uMatch m3uMatch = (M3uMatch) other;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.candidates, m3uMatch.candidates) && this.matched == m3uMatch.matched && this.total == m3uMatch.total) {
            return true;
        }
        return false;
    }

    public final List<M3uCandidate> getCandidates() {
        return this.candidates;
    }

    public final int getMatched() {
        return this.matched;
    }

    public final int getTotal() {
        return this.total;
    }

    public int hashCode() {
        return (((this.candidates.hashCode() * 31) + Integer.hashCode(this.matched)) * 31) + Integer.hashCode(this.total);
    }

    public String toString() {
        List<M3uCandidate> list = this.candidates;
        int matched = this.matched;
        return "M3uMatch(candidates=" + list + ", matched=" + matched + ", total=" + this.total + ")";
    }
}
