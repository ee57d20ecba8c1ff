/*
 * Immutable record of one track after organizing: id, title, album, library artist, genre, disc
 * and track numbers, year, duration, two cover flags, added time, origin kind and a nested
 * TrackColumns of derived keys and sort and search strings. equals and hashCode cover all fourteen
 * fields. The nested columns take part through TrackColumns' own equals and hashCode, so two
 * tracks differ whenever any derived column differs. Nullable numbers are compared null-aware and
 * hashed as 0 when null.
 */
package app.grouping;

import kotlin.jvm.internal.Intrinsics;

public final class OrganizedTrack {
    private final String album;
    private final Long addedAt;
    private final TrackColumns columns;
    /**
     * This is a boxed Long here, unlike AlbumRow's primitive duration, so a track's duration may
     * be null.
     */
    private final Long durationMs;
    /**
     * hasCover and hasLocalCover are independent flags, each compared and hashed on its own, so
     * true/false and false/true make different tracks.
     */
    private final boolean hasCover;
    private final boolean hasLocalCover;
    private final Integer discNo;
    private final String genre;
    private final String id;
    private final String libraryArtist;
    private final String originKind;
    private final String title;
    private final Integer trackNo;
    private final Integer year;

    /**
     * discNo, trackNo, year, durationMs and addedAt are not passed to Intrinsics.h and may be null. The
     * hash counts each null as 0.
     */
    public OrganizedTrack(String id, String title, String album, String libraryArtist, String genre, Integer discNo, Integer trackNo, Integer year, Long durationMs, boolean hasCover, boolean hasLocalCover, Long addedAt, String originKind, TrackColumns columns) {
        // columns must be non-null because hashCode calls columns.hashCode() with no null check.
        // All seven checks run before any field is set.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(album, "album");
        Intrinsics.checkNotNullParameter(libraryArtist, "libraryArtist");
        Intrinsics.checkNotNullParameter(genre, "genre");
        Intrinsics.checkNotNullParameter(originKind, "originKind");
        Intrinsics.checkNotNullParameter(columns, "columns");
        this.id = id;
        this.title = title;
        this.album = album;
        this.libraryArtist = libraryArtist;
        this.genre = genre;
        this.discNo = discNo;
        this.trackNo = trackNo;
        this.year = year;
        this.durationMs = durationMs;
        this.hasCover = hasCover;
        this.hasLocalCover = hasLocalCover;
        this.addedAt = addedAt;
        this.originKind = originKind;
        this.columns = columns;
    }

    public final Long getAddedAt() {
        return this.addedAt;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final TrackColumns getColumns() {
        return this.columns;
    }

    public final Integer getDiscNo() {
        return this.discNo;
    }

    public final Long getDurationMs() {
        return this.durationMs;
    }

    public final boolean getHasCover() {
        return this.hasCover;
    }

    public final boolean getHasLocalCover() {
        return this.hasLocalCover;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLibraryArtist() {
        return this.libraryArtist;
    }

    public final String getOriginKind() {
        return this.originKind;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Integer getTrackNo() {
        return this.trackNo;
    }

    public final Integer getYear() {
        return this.year;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrganizedTrack)) {
            return false;
        }
        OrganizedTrack organizedTrack = (OrganizedTrack) other;
        // Comparison runs in constructor order and stops at the first difference. columns comes
        // last, so the deep comparison of its seventeen fields runs only when every plain field
        // already matches.
        if (!Intrinsics.areEqual(this.id, organizedTrack.id) || !Intrinsics.areEqual(this.title, organizedTrack.title) || !Intrinsics.areEqual(this.album, organizedTrack.album) || !Intrinsics.areEqual(this.libraryArtist, organizedTrack.libraryArtist) || !Intrinsics.areEqual(this.genre, organizedTrack.genre) || !Intrinsics.areEqual(this.discNo, organizedTrack.discNo) || !Intrinsics.areEqual(this.trackNo, organizedTrack.trackNo) || !Intrinsics.areEqual(this.year, organizedTrack.year) || !Intrinsics.areEqual(this.durationMs, organizedTrack.durationMs) || this.hasCover != organizedTrack.hasCover || this.hasLocalCover != organizedTrack.hasLocalCover || !Intrinsics.areEqual(this.addedAt, organizedTrack.addedAt) || !Intrinsics.areEqual(this.originKind, organizedTrack.originKind) || !Intrinsics.areEqual(this.columns, organizedTrack.columns)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash folds fields as h*31 + fieldHash in constructor order, starting from the five
        // required strings; each nullable Integer or Long then adds 0 when null. For example,
        // trackNo 3 turns the running value h into (h + 3)*31, while a null trackNo gives h*31,
        // the same as trackNo 0.
        int hashCode = ((((((((this.id.hashCode() * 31) + this.title.hashCode()) * 31) + this.album.hashCode()) * 31) + this.libraryArtist.hashCode()) * 31) + this.genre.hashCode()) * 31;
        Integer discNo = this.discNo;
        int hashCode2 = (hashCode + (discNo == null ? 0 : discNo.hashCode())) * 31;
        Integer trackNo = this.trackNo;
        int hashCode3 = (hashCode2 + (trackNo == null ? 0 : trackNo.hashCode())) * 31;
        Integer year = this.year;
        int hashCode4 = (hashCode3 + (year == null ? 0 : year.hashCode())) * 31;
        Long durationMs = this.durationMs;
        // Boolean.hashCode gives 1231 for true and 1237 for false, so each cover flag always adds
        // a nonzero term. A duration of 180000 ms adds 180000, since its high 32 bits are zero.
        int hashCode5 = (((((hashCode4 + (durationMs == null ? 0 : durationMs.hashCode())) * 31) + Boolean.hashCode(this.hasCover)) * 31) + Boolean.hashCode(this.hasLocalCover)) * 31;
        Long addedAt = this.addedAt;
        // The last step folds in addedAt, then originKind, then columns.hashCode(); columns is
        // added without a trailing *31.
        return ((((hashCode5 + (addedAt != null ? addedAt.hashCode() : 0)) * 31) + this.originKind.hashCode()) * 31) + this.columns.hashCode();
    }

    public String toString() {
        String id = this.id;
        String title = this.title;
        String album = this.album;
        String libraryArtist = this.libraryArtist;
        String genre = this.genre;
        Integer discNo = this.discNo;
        Integer trackNo = this.trackNo;
        Integer year = this.year;
        Long durationMs = this.durationMs;
        boolean hasCover = this.hasCover;
        boolean hasLocalCover = this.hasLocalCover;
        Long addedAt = this.addedAt;
        String originKind = this.originKind;
        TrackColumns columns = this.columns;
        // columns prints through TrackColumns.toString, so the output nests all of its fields
        // inside this one.
        return "OrganizedTrack(id=" + id + ", title=" + title + ", album=" + album + ", libraryArtist=" + libraryArtist + ", genre=" + genre + ", discNo=" + discNo + ", trackNo=" + trackNo + ", year=" + year + ", durationMs=" + durationMs + ", hasCover=" + hasCover + ", hasLocalCover=" + hasLocalCover + ", addedAt=" + addedAt + ", originKind=" + originKind + ", columns=" + columns + ")";
    }
}
