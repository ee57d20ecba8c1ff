/*
 * Carries one row's keys, display values, sort strings and flags as an immutable value. The
 * constructor rejects null for nine of the reference fields and accepts null for the rest, and
 * equals, hashCode and toString all cover every field in declaration order. hashCode calls the
 * required fields directly and maps each nullable field to 0 when it is null, matching the
 * null-safe comparisons in equals.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class RecomputeRow {
    /**
     * id is required and is the first field that both equals and hashCode look at.
     */
    private final String id;
    private final String albumKey;
    private final String albumCanon;
    private final String albumTitleKey;
    /**
     * artistKey and genreKey are the only nullable key fields; albumKey, albumCanon, albumTitleKey
     * and userKey must be non-null.
     */
    private final String artistKey;
    private final String genreKey;
    private final String userKey;
    /**
     * displayTitle is required; displayAlbum through displayGenre may each be null.
     */
    private final String displayTitle;
    private final String displayAlbum;
    private final String displayArtist;
    private final String displayAlbumArtist;
    private final String displayGenre;
    /**
     * displayYear, displayTrackNo, displayDiscNo and durationMs are boxed so each can be absent; a
     * null one counts as 0 in hashCode and prints as null in toString.
     */
    private final Integer displayYear;
    private final Integer displayTrackNo;
    private final Integer displayDiscNo;
    private final Long durationMs;
    /**
     * addedAt, playable and the two cover flags are primitives, so they always hold a value and
     * are compared with == or !=.
     */
    private final long addedAt;
    private final boolean playable;
    /**
     * The three sort strings are required, so hashCode uses them without a null check.
     */
    private final String artistSort;
    private final String albumSort;
    private final String titleSort;
    private final boolean hasCover;
    private final boolean hasLocalCover;

    public RecomputeRow(String id, String albumKey, String albumCanon, String albumTitleKey, String artistKey, String genreKey, String userKey,
            String displayTitle, String displayAlbum, String displayArtist, String displayAlbumArtist, String displayGenre, Integer displayYear,
            Integer displayTrackNo, Integer displayDiscNo, Long durationMs,
            long addedAt, boolean playable, String artistSort, String albumSort, String titleSort, boolean hasCover, boolean hasLocalCover) {
        // These nine checks cover every non-null reference field; a null among them throws before
        // any field is assigned, so no partly filled row is returned. Every other reference
        // parameter may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(albumKey, "albumKey");
        Intrinsics.checkNotNullParameter(albumCanon, "albumCanon");
        Intrinsics.checkNotNullParameter(albumTitleKey, "albumTitleKey");
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        Intrinsics.checkNotNullParameter(displayTitle, "displayTitle");
        Intrinsics.checkNotNullParameter(artistSort, "artistSort");
        Intrinsics.checkNotNullParameter(albumSort, "albumSort");
        Intrinsics.checkNotNullParameter(titleSort, "titleSort");
        this.id = id;
        this.albumKey = albumKey;
        this.albumCanon = albumCanon;
        this.albumTitleKey = albumTitleKey;
        this.artistKey = artistKey;
        this.genreKey = genreKey;
        this.userKey = userKey;
        this.displayTitle = displayTitle;
        this.displayAlbum = displayAlbum;
        this.displayArtist = displayArtist;
        this.displayAlbumArtist = displayAlbumArtist;
        this.displayGenre = displayGenre;
        this.displayYear = displayYear;
        this.displayTrackNo = displayTrackNo;
        this.displayDiscNo = displayDiscNo;
        this.durationMs = durationMs;
        this.addedAt = addedAt;
        this.playable = playable;
        this.artistSort = artistSort;
        this.albumSort = albumSort;
        this.titleSort = titleSort;
        this.hasCover = hasCover;
        this.hasLocalCover = hasLocalCover;
    }

    public final long addedAt() { return this.addedAt; }

    public final String albumCanon() { return this.albumCanon; }

    public final String albumKey() { return this.albumKey; }

    public final String albumSort() { return this.albumSort; }

    public final String albumTitleKey() { return this.albumTitleKey; }

    public final String artistKey() { return this.artistKey; }

    public final String artistSort() { return this.artistSort; }

    public final String displayAlbum() { return this.displayAlbum; }

    public final String displayAlbumArtist() { return this.displayAlbumArtist; }

    public final String displayArtist() { return this.displayArtist; }

    public final Integer displayDiscNo() { return this.displayDiscNo; }

    public final String displayGenre() { return this.displayGenre; }

    public final String displayTitle() { return this.displayTitle; }

    public final Integer displayTrackNo() { return this.displayTrackNo; }

    public final Integer displayYear() { return this.displayYear; }

    public final Long durationMs() { return this.durationMs; }

    public final String genreKey() { return this.genreKey; }

    public final boolean hasCover() { return this.hasCover; }

    public final boolean hasLocalCover() { return this.hasLocalCover; }

    public final String id() { return this.id; }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecomputeRow)) {
            return false;
        }
        RecomputeRow that = (RecomputeRow) other;
        // Returns false at the first field that differs, in declaration order, so true means all
        // 23 fields matched.
        if (!Intrinsics.areEqual(this.id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumKey, that.albumKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumCanon, that.albumCanon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumTitleKey, that.albumTitleKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.artistKey, that.artistKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genreKey, that.genreKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userKey, that.userKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayTitle, that.displayTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayAlbum, that.displayAlbum)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayArtist, that.displayArtist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayAlbumArtist, that.displayAlbumArtist)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayGenre, that.displayGenre)) {
            return false;
        }
        // The boxed displayYear, displayTrackNo, displayDiscNo and durationMs go through Intrinsics.d
        // like the strings. Using == on them would compare Integer and Long references, not their
        // values.
        if (!Intrinsics.areEqual(this.displayYear, that.displayYear)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayTrackNo, that.displayTrackNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayDiscNo, that.displayDiscNo)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.durationMs, that.durationMs)) {
            return false;
        }
        // addedAt is a primitive long, so != compares the values directly without boxing.
        if (this.addedAt != that.addedAt) {
            return false;
        }
        // playable, hasCover and hasLocalCover are compared as primitives the same way.
        if (this.playable != that.playable) {
            return false;
        }
        if (!Intrinsics.areEqual(this.artistSort, that.artistSort)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumSort, that.albumSort)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.titleSort, that.titleSort)) {
            return false;
        }
        if (this.hasCover != that.hasCover) {
            return false;
        }
        return this.hasLocalCover == that.hasLocalCover;
    }

    public final boolean playable() { return this.playable; }

    public final String titleSort() { return this.titleSort; }

    public final String userKey() { return this.userKey; }

    @Override
    public int hashCode() {
        // Builds the hash as a chain of multiply-by-31-and-add steps over the fields in
        // declaration order; the required fields call hashCode() directly because the constructor
        // already rejected null for them.
        int result = ((((id.hashCode() * 31 + albumKey.hashCode()) * 31 + albumCanon.hashCode()) * 31 + albumTitleKey.hashCode()) * 31);
        // A null artistKey adds 0, the same as an empty string whose hashCode is 0, so those two
        // rows hash alike while equals still tells them apart.
        result = (result + (artistKey == null ? 0 : artistKey.hashCode())) * 31;
        result = (((result + (genreKey == null ? 0 : genreKey.hashCode())) * 31 + userKey.hashCode()) * 31 + displayTitle.hashCode()) * 31;
        result = (result + (displayAlbum == null ? 0 : displayAlbum.hashCode())) * 31;
        result = (result + (displayArtist == null ? 0 : displayArtist.hashCode())) * 31;
        result = (result + (displayAlbumArtist == null ? 0 : displayAlbumArtist.hashCode())) * 31;
        result = (result + (displayGenre == null ? 0 : displayGenre.hashCode())) * 31;
        result = (result + (displayYear == null ? 0 : displayYear.hashCode())) * 31;
        result = (result + (displayTrackNo == null ? 0 : displayTrackNo.hashCode())) * 31;
        result = (result + (displayDiscNo == null ? 0 : displayDiscNo.hashCode())) * 31;
        result = (result + (durationMs != null ? durationMs.hashCode() : 0)) * 31;
        // Boolean.hashCode returns 1231 for true and 1237 for false, so the two values of playable
        // give different sums.
        result = ((result + Long.hashCode(addedAt)) * 31) + Boolean.hashCode(playable);
        // result * 31 here continues the chain, so the playable term from the line above is
        // multiplied before artistSort is added.
        result = ((result * 31 + artistSort.hashCode()) * 31 + albumSort.hashCode()) * 31 + titleSort.hashCode();
        // hasLocalCover is added last with no trailing multiply, which ends the chain.
        result = (result * 31 + Boolean.hashCode(hasCover)) * 31 + Boolean.hashCode(hasLocalCover);
        return result;
    }

    @Override
    public String toString() {
        // Each field is read into a local and then joined in declaration order; a null field
        // prints as the text null.
        String id = this.id;
        String albumKey = this.albumKey;
        String albumCanon = this.albumCanon;
        String albumTitleKey = this.albumTitleKey;
        String artistKey = this.artistKey;
        String genreKey = this.genreKey;
        String userKey = this.userKey;
        String displayTitle = this.displayTitle;
        String displayAlbum = this.displayAlbum;
        String displayArtist = this.displayArtist;
        String displayAlbumArtist = this.displayAlbumArtist;
        String displayGenre = this.displayGenre;
        Integer displayYear = this.displayYear;
        Integer displayTrackNo = this.displayTrackNo;
        Integer displayDiscNo = this.displayDiscNo;
        Long durationMs = this.durationMs;
        long addedAt = this.addedAt;
        boolean playable = this.playable;
        String artistSort = this.artistSort;
        String albumSort = this.albumSort;
        String titleSort = this.titleSort;
        boolean hasCover = this.hasCover;
        boolean hasLocalCover = this.hasLocalCover;
        return "RecomputeRow(id=" + id + ", albumKey=" + albumKey + ", albumCanon=" + albumCanon + ", albumTitleKey=" + albumTitleKey + ", artistKey=" + artistKey + ", genreKey=" + genreKey + ", userKey=" + userKey + ", displayTitle=" + displayTitle + ", displayAlbum=" + displayAlbum + ", displayArtist=" + displayArtist + ", displayAlbumArtist=" + displayAlbumArtist + ", displayGenre=" + displayGenre + ", displayYear=" + displayYear + ", displayTrackNo=" + displayTrackNo + ", displayDiscNo=" + displayDiscNo + ", durationMs=" + durationMs + ", addedAt=" + addedAt + ", playable=" + playable + ", artistSort=" + artistSort + ", albumSort=" + albumSort + ", titleSort=" + titleSort + ", hasCover=" + hasCover + ", hasLocalCover=" + hasLocalCover + ")";
    }
}
