/*
 * Immutable tally of one enrichment run's counters and flags, with field-by-field equals, hashCode
 * and toString. The derived getters compute from the stored fields rather than keeping extra
 * state, so they can never disagree with the counters.
 */
package app.net;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What a job reported when it finished or was cancelled: update counts, errors, progress,
 * and whether it was cancelled or ran offline. {@link #getComplete()} is true when it was
 * neither cancelled nor offline.
 */
public final class EnrichResult {
    private final int covers;
    private final int genres;
    private final int artists;
    private final int errors;
    private final int total;
    private final int done;
    private final boolean cancelled;
    private final boolean offline;

    public EnrichResult(int covers, int genres, int artists, int errors, int total, int done, boolean cancelled,
            boolean offline) {
        this.covers = covers;
        this.genres = genres;
        this.artists = artists;
        this.errors = errors;
        this.total = total;
        this.done = done;
        this.cancelled = cancelled;
        this.offline = offline;
    }

    /**
     * Bits 0x01 to 0x80 each reset one argument, in declaration order, to 0 or false: covers,
     * genres, artists, errors, total, done, cancelled, offline. For example, mask 0x21 zeroes
     * covers and done and keeps everything else as passed, while mask 0xC0 clears both flags.
     */
    public EnrichResult(int covers, int genres, int artists, int errors, int total, int done, boolean cancelled,
            boolean offline, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : covers, (mask & 2) != 0 ? 0 : genres, (mask & 4) != 0 ? 0 : artists,
                (mask & 8) != 0 ? 0 : errors, (mask & 0x10) != 0 ? 0 : total, (mask & 0x20) != 0 ? 0 : done,
                (mask & 0x40) != 0 ? false : cancelled, (mask & 0x80) != 0 ? false : offline);
    }

    public final int getArtists() {
        return artists;
    }

    public final boolean getCancelled() {
        return cancelled;
    }

    /**
     * errors play no part here, so a run that ended with errors still counts as complete when
     * neither flag is set.
     */
    public final boolean getComplete() {
        return !cancelled && !offline;
    }

    public final int getCovers() {
        return covers;
    }

    public final int getDone() {
        return done;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EnrichResult)) {
            return false;
        }
        EnrichResult other = (EnrichResult) o;
        if (covers != other.covers) {
            return false;
        }
        if (genres != other.genres) {
            return false;
        }
        if (artists != other.artists) {
            return false;
        }
        if (errors != other.errors) {
            return false;
        }
        if (total != other.total) {
            return false;
        }
        if (done != other.done) {
            return false;
        }
        if (cancelled != other.cancelled) {
            return false;
        }
        return offline == other.offline;
    }

    public final int getErrors() {
        return errors;
    }

    public final int getGenres() {
        return genres;
    }

    public final boolean getOffline() {
        return offline;
    }

    @Override
    public int hashCode() {
        // Combines all eight fields in declaration order with multiplier 31, matching exactly the
        // fields equals checks, so equal results hash alike.
        return ((((((Integer.hashCode(covers) * 31 + Integer.hashCode(genres)) * 31 + Integer.hashCode(artists)) * 31
                + Integer.hashCode(errors)) * 31 + Integer.hashCode(total)) * 31 + Integer.hashCode(done)) * 31
                + Boolean.hashCode(cancelled)) * 31 + Boolean.hashCode(offline);
    }

    public final int getTotal() {
        return total;
    }

    /**
     * Counts only covers, genres and artists, leaving out errors, total and done; covers 3, genres
     * 2 and artists 0 give 5. Plain int addition, so a sum past Integer.MAX_VALUE wraps.
     */
    public final int getUpdatedCount() {
        return covers + genres + artists;
    }

    @Override
    public String toString() {
        return "EnrichResult(covers=" + covers + ", genres=" + genres + ", artists=" + artists + ", errors=" + errors
                + ", total=" + total + ", done=" + done + ", cancelled=" + cancelled + ", offline=" + offline + ")";
    }
}
