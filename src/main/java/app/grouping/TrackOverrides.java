/*
 * Holds optional replacement values for a track's text tags and numbers. A null field means no
 * override, and buildRecord then falls back to the source value for it. The nine nullable fields
 * are set once through a constructor and read through getters. equals, hashCode and toString cover
 * all nine fields.
 */
package app.grouping;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Caller-supplied field overrides used by {@code buildRecord}.
 */
public final class TrackOverrides {
    private final String title;
    private final String artist;
    private final String albumArtist;
    private final String album;
    private final String genre;
    private final Integer year;
    private final Integer trackNo;
    private final Integer discNo;
    private final String composer;

    public TrackOverrides(
        String title,
        String artist,
        String albumArtist,
        String album,
        String genre,
        Integer year,
        Integer trackNo,
        Integer discNo,
        String composer
    ) {
        this.title = title;
        this.artist = artist;
        this.albumArtist = albumArtist;
        this.album = album;
        this.genre = genre;
        this.year = year;
        this.trackNo = trackNo;
        this.discNo = discNo;
        this.composer = composer;
    }

    /**
     * Default-argument constructor: each set bit in defaultMask replaces one argument with null,
     * from bit 1 for title up to bit 256 for composer. The marker argument is not read.
     */
    public TrackOverrides(
        String title,
        String artist,
        String albumArtist,
        String album,
        String genre,
        Integer year,
        Integer trackNo,
        Integer discNo,
        String composer,
        int defaultMask,
        DefaultConstructorMarker defaultMarker
    ) {
        // Example: a mask of 511 is 1+2+4+…+256, so all nine bits are set and every field becomes
        // null whatever was passed. A mask of 6 nulls only artist and album artist.
        this(
            (defaultMask & 1) != 0 ? null : title,
            (defaultMask & 2) != 0 ? null : artist,
            (defaultMask & 4) != 0 ? null : albumArtist,
            (defaultMask & 8) != 0 ? null : album,
            (defaultMask & 16) != 0 ? null : genre,
            (defaultMask & 32) != 0 ? null : year,
            (defaultMask & 64) != 0 ? null : trackNo,
            (defaultMask & 128) != 0 ? null : discNo,
            (defaultMask & 256) != 0 ? null : composer
        );
    }

    public final String getAlbum() { return album; }

    public final String getAlbumArtist() { return albumArtist; }

    public final String getArtist() { return artist; }

    public final String getComposer() { return composer; }

    public final Integer getDiscNo() { return discNo; }

    /**
     * Compares all nine fields with null-aware equality, so two instances with the same values,
     * nulls included, are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackOverrides)) return false;
        TrackOverrides that = (TrackOverrides) o;
        if (!Intrinsics.areEqual(title, that.title)) return false;
        if (!Intrinsics.areEqual(artist, that.artist)) return false;
        if (!Intrinsics.areEqual(albumArtist, that.albumArtist)) return false;
        if (!Intrinsics.areEqual(album, that.album)) return false;
        if (!Intrinsics.areEqual(genre, that.genre)) return false;
        if (!Intrinsics.areEqual(year, that.year)) return false;
        if (!Intrinsics.areEqual(trackNo, that.trackNo)) return false;
        if (!Intrinsics.areEqual(discNo, that.discNo)) return false;
        if (!Intrinsics.areEqual(composer, that.composer)) return false;
        return true;
    }

    public final String getGenre() { return genre; }

    public final String getTitle() { return title; }

    public final Integer getTrackNo() { return trackNo; }

    /**
     * Folds each field's hash in declaration order with multiplier 31, with null counting as 0.
     * This keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        int h = title == null ? 0 : title.hashCode();
        h = h * 31 + (artist == null ? 0 : artist.hashCode());
        h = h * 31 + (albumArtist == null ? 0 : albumArtist.hashCode());
        h = h * 31 + (album == null ? 0 : album.hashCode());
        h = h * 31 + (genre == null ? 0 : genre.hashCode());
        h = h * 31 + (year == null ? 0 : year.hashCode());
        h = h * 31 + (trackNo == null ? 0 : trackNo.hashCode());
        h = h * 31 + (discNo == null ? 0 : discNo.hashCode());
        h = h * 31 + (composer == null ? 0 : composer.hashCode());
        return h;
    }

    public final Integer getYear() { return year; }

    @Override
    public String toString() {
        // Lists every field in declaration order; null values print as "null".
        return "TrackOverrides(title="
            + title
            + ", artist="
            + artist
            + ", albumArtist="
            + albumArtist
            + ", album="
            + album
            + ", genre="
            + genre
            + ", year="
            + year
            + ", trackNo="
            + trackNo
            + ", discNo="
            + discNo
            + ", composer="
            + composer
            + ")";
    }
}
