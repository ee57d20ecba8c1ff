/*
 * Immutable value record for an album entry: key, title and title key, display artist with a
 * multiple-artists flag, year, track count, total duration, cover track id, sort strings, title
 * letter and earliest added time. The thirteen fields are set once in the constructor and only
 * read through getters. equals and hashCode both cover all thirteen fields, so they stay
 * consistent and an instance can serve as a hash key. toString prints the same fields in
 * constructor order.
 */
package app.grouping;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumRow {
    private final String albumKey;
    private final String artistSort;
    private final String coverTrackId;
    private final String displayArtist;
    /**
     * Primitive long, so unlike firstAddedAt it can never be null; equals compares it with !=
     * rather than Intrinsics.areEqual.
     */
    private final long durationMs;
    private final Long firstAddedAt;
    private final boolean multipleArtists;
    private final String title;
    private final String titleKey;
    private final String titleLetter;
    private final String titleSort;
    /**
     * Primitive int, compared with != in equals and hashed with Integer.hashCode, which is the
     * value itself.
     */
    private final int trackCount;
    private final Integer year;

    /**
     * year, coverTrackId and firstAddedAt are the only object parameters not passed to Intrinsics.h, so
     * they may be null. The hash counts a null as 0.
     */
    public AlbumRow(String albumKey, String title, String titleKey, String displayArtist, boolean multipleArtists, Integer year, int trackCount, long durationMs, String coverTrackId, String artistSort, String titleSort, String titleLetter, Long firstAddedAt) {
        // The seven String checks run before any assignment, so a null argument fails the call
        // before any field is set.
        Intrinsics.checkNotNullParameter(albumKey, "albumKey");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(titleKey, "titleKey");
        Intrinsics.checkNotNullParameter(displayArtist, "displayArtist");
        Intrinsics.checkNotNullParameter(artistSort, "artistSort");
        Intrinsics.checkNotNullParameter(titleSort, "titleSort");
        Intrinsics.checkNotNullParameter(titleLetter, "titleLetter");
        this.albumKey = albumKey;
        this.title = title;
        this.titleKey = titleKey;
        this.displayArtist = displayArtist;
        this.multipleArtists = multipleArtists;
        this.year = year;
        this.trackCount = trackCount;
        this.durationMs = durationMs;
        this.coverTrackId = coverTrackId;
        this.artistSort = artistSort;
        this.titleSort = titleSort;
        this.titleLetter = titleLetter;
        this.firstAddedAt = firstAddedAt;
    }

    public final String getAlbumKey() {
        return this.albumKey;
    }

    public final String getArtistSort() {
        return this.artistSort;
    }

    public final String getCoverTrackId() {
        return this.coverTrackId;
    }

    public final String getDisplayArtist() {
        return this.displayArtist;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final Long getFirstAddedAt() {
        return this.firstAddedAt;
    }

    public final boolean getMultipleArtists() {
        return this.multipleArtists;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTitleKey() {
        return this.titleKey;
    }

    public final String getTitleLetter() {
        return this.titleLetter;
    }

    public final String getTitleSort() {
        return this.titleSort;
    }

    public final int getTrackCount() {
        return this.trackCount;
    }

    public final Integer getYear() {
        return this.year;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AlbumRow)) {
            return false;
        }
        AlbumRow albumRow = (AlbumRow) other;
        // Fields are compared in constructor order and the first difference stops the check.
        // Intrinsics.areEqual treats two nulls as equal and a null and a non-null as different, so
        // a row with year null never equals one with year 2001.
        if (!Intrinsics.areEqual(this.albumKey, albumRow.albumKey) || !Intrinsics.areEqual(this.title, albumRow.title) || !Intrinsics.areEqual(this.titleKey, albumRow.titleKey) || !Intrinsics.areEqual(this.displayArtist, albumRow.displayArtist) || this.multipleArtists != albumRow.multipleArtists || !Intrinsics.areEqual(this.year, albumRow.year) || this.trackCount != albumRow.trackCount || this.durationMs != albumRow.durationMs || !Intrinsics.areEqual(this.coverTrackId, albumRow.coverTrackId) || !Intrinsics.areEqual(this.artistSort, albumRow.artistSort) || !Intrinsics.areEqual(this.titleSort, albumRow.titleSort) || !Intrinsics.areEqual(this.titleLetter, albumRow.titleLetter) || !Intrinsics.areEqual(this.firstAddedAt, albumRow.firstAddedAt)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash folds each field as h*31 + fieldHash in constructor order. It is split into
        // stages so each nullable field can add 0 when null. As a result, a null year and a year
        // of 0 both add 0 at that step, so such rows can hash alike even though equals tells them
        // apart.
        int hashCode = ((((((((this.albumKey.hashCode() * 31) + this.title.hashCode()) * 31) + this.titleKey.hashCode()) * 31) + this.displayArtist.hashCode()) * 31) + Boolean.hashCode(this.multipleArtists)) * 31;
        Integer year = this.year;
        // Long.hashCode XORs the high and low 32 bits, so a duration of 240000 ms, whose high bits
        // are zero, hashes to 240000.
        int hashCode2 = (((((hashCode + (year == null ? 0 : year.hashCode())) * 31) + Integer.hashCode(this.trackCount)) * 31) + Long.hashCode(this.durationMs)) * 31;
        String coverTrackId = this.coverTrackId;
        int hashCode3 = (((((((hashCode2 + (coverTrackId == null ? 0 : coverTrackId.hashCode())) * 31) + this.artistSort.hashCode()) * 31) + this.titleSort.hashCode()) * 31) + this.titleLetter.hashCode()) * 31;
        Long firstAddedAt = this.firstAddedAt;
        return hashCode3 + (firstAddedAt != null ? firstAddedAt.hashCode() : 0);
    }

    public String toString() {
        String albumKey = this.albumKey;
        String title = this.title;
        String titleKey = this.titleKey;
        String displayArtist = this.displayArtist;
        boolean multipleArtists = this.multipleArtists;
        Integer year = this.year;
        int trackCount = this.trackCount;
        long durationMs = this.durationMs;
        String coverTrackId = this.coverTrackId;
        String artistSort = this.artistSort;
        String titleSort = this.titleSort;
        String titleLetter = this.titleLetter;
        Long firstAddedAt = this.firstAddedAt;
        // Null fields print as the word null because string concatenation renders a null reference
        // that way.
        return "AlbumRow(albumKey=" + albumKey + ", title=" + title + ", titleKey=" + titleKey + ", displayArtist=" + displayArtist + ", multipleArtists=" + multipleArtists + ", year=" + year + ", trackCount=" + trackCount + ", durationMs=" + durationMs + ", coverTrackId=" + coverTrackId + ", artistSort=" + artistSort + ", titleSort=" + titleSort + ", titleLetter=" + titleLetter + ", firstAddedAt=" + firstAddedAt + ")";
    }
}
