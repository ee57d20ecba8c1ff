/*
 * Immutable row describing one album of an artist: canonical name, key, sort string, title, year,
 * track count and cover track id, with value equality over all seven fields.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class ArtistAlbumRow {

    private final String albumCanon;

    private final String albumKey;
    /**
     * Takes part in equals, hashCode and toString like every other field.
     */
    private final String albumSort;
    private final String coverTrackId;

    private final String title;
    private final int trackCount;
    /**
     * Boxed so a row can have no year; two null years count as equal.
     */
    private final Integer year;

    /**
     * albumCanon, albumKey and albumSort must be non-null and fail fast otherwise; title, year and
     * coverTrackId may be null.
     */
    public ArtistAlbumRow(String albumCanon, String albumKey, String title, Integer year, int trackCount, String coverTrackId, String albumSort) {
        Intrinsics.checkNotNullParameter(albumCanon, "albumCanon");
        Intrinsics.checkNotNullParameter(albumKey, "albumKey");
        Intrinsics.checkNotNullParameter(albumSort, "albumSort");
        this.albumCanon = albumCanon;
        this.albumKey = albumKey;
        this.title = title;
        this.year = year;
        this.trackCount = trackCount;
        this.coverTrackId = coverTrackId;
        this.albumSort = albumSort;
    }

    public final String getAlbumCanon() {
        return this.albumCanon;
    }

    public final String getAlbumKey() {
        return this.albumKey;
    }

    public final String getCoverTrackId() {
        return this.coverTrackId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getTrackCount() {
        return this.trackCount;
    }

    public final Integer getYear() {
        return this.year;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared in constructor order and the first mismatch returns false; nullable
        // fields go through areEqual so null matches null.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ArtistAlbumRow)) {
            return false;
        }
        ArtistAlbumRow row = (ArtistAlbumRow) other;
        if (!Intrinsics.areEqual(this.albumCanon, row.albumCanon)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.albumKey, row.albumKey)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, row.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, row.year)) {
            return false;
        }
        // trackCount is a primitive int and is compared directly.
        if (this.trackCount != row.trackCount) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coverTrackId, row.coverTrackId)) {
            return false;
        }
        return Intrinsics.areEqual(this.albumSort, row.albumSort);
    }

    @Override
    public int hashCode() {
        // Folds the fields in the same order as equals with multiplier 31, a null title, year or
        // coverTrackId adding 0, so equal rows hash equally.
        int hash = ((this.albumCanon.hashCode() * 31) + this.albumKey.hashCode()) * 31;
        String title = this.title;
        int hash2 = (hash + (title == null ? 0 : title.hashCode())) * 31;
        Integer year = this.year;
        int hash3 = (((hash2 + (year == null ? 0 : year.hashCode())) * 31) + Integer.hashCode(this.trackCount)) * 31;
        String coverTrackId = this.coverTrackId;
        return ((hash3 + (coverTrackId != null ? coverTrackId.hashCode() : 0)) * 31) + this.albumSort.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field, including albumSort, as name=value pairs in constructor order.
        return "ArtistAlbumRow(albumCanon=" + this.albumCanon + ", albumKey=" + this.albumKey + ", title=" + this.title + ", year=" + this.year + ", trackCount=" + this.trackCount + ", coverTrackId=" + this.coverTrackId + ", albumSort=" + this.albumSort + ")";
    }
}
