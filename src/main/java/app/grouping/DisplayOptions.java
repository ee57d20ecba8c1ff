/*
 * An immutable value that carries nine display fields, exposes them through getters and compares
 * instances field by field, so it can serve as a map key or be checked for change.
 */
package app.grouping;

import java.util.Objects;

/** Display values of a track after its overrides: what the lists show, null where blank. */
public final class DisplayOptions {
    private final String title;
    private final String artist;
    private final String albumArtist;
    private final String album;
    private final String genre;
    /**
     * Boxed so that a missing year, track or disc number can be null rather than a zero.
     */
    private final Integer year;
    private final Integer trackNo;
    private final Integer discNo;
    private final String composer;

    public DisplayOptions(String title, String artist, String albumArtist, String album, String genre, Integer year, Integer trackNo, Integer discNo, String composer) {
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

    public String getTitle() { return title; }
    public String getArtist() { return artist; }
    public String getAlbumArtist() { return albumArtist; }
    public String getAlbum() { return album; }
    public String getGenre() { return genre; }
    public Integer getYear() { return year; }
    public Integer getTrackNo() { return trackNo; }
    public Integer getDiscNo() { return discNo; }
    public String getComposer() { return composer; }

    @Override
    public boolean equals(Object other) {
        // The instanceof test also returns false for a null argument.
        if (!(other instanceof DisplayOptions)) return false;
        DisplayOptions o = (DisplayOptions) other;
        // Objects.equals treats two null fields as equal, so two tracks that both lack a genre
        // still match.
        return Objects.equals(title, o.title) && Objects.equals(artist, o.artist) && Objects.equals(albumArtist, o.albumArtist)
            && Objects.equals(album, o.album) && Objects.equals(genre, o.genre) && Objects.equals(year, o.year)
            && Objects.equals(trackNo, o.trackNo) && Objects.equals(discNo, o.discNo) && Objects.equals(composer, o.composer);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal instances always get equal
        // hash codes.
        return Objects.hash(title, artist, albumArtist, album, genre, year, trackNo, discNo, composer);
    }
}
