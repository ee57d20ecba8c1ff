/*
 * Immutable value describing one lyrics search: title, artist, album, track duration in
 * milliseconds, free text and a flag marking the artist as confident. The four strings are
 * null-checked at construction, so equals, hashCode and toString call methods on them with no
 * further checks. Equality and hashing cover all six fields, so two queries built from the same
 * values act as the same key in hash-based collections.
 */
package app.lyrics;

import kotlin.jvm.internal.Intrinsics;

public final class LyricsQuery {
    private final String album;
    private final String artist;
    private final boolean confidentArtist;
    private final long durationMs;
    private final String freeText;
    private final String title;

    /**
     * The duration is not range-checked, so zero and negative values are accepted as given.
     */
    public LyricsQuery(String title, String artist, String album, long durationMs, String freeText, boolean confidentArtist) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(artist, "artist");
        Intrinsics.checkNotNullParameter(album, "album");
        Intrinsics.checkNotNullParameter(freeText, "freeText");
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.durationMs = durationMs;
        this.freeText = freeText;
        this.confidentArtist = confidentArtist;
    }

    public final String getAlbum() {
        return this.album;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final boolean getConfidentArtist() {
        return this.confidentArtist;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final String getFreeText() {
        return this.freeText;
    }

    public final String getTitle() {
        return this.title;
    }

    public String toString() {
        return "LyricsQuery(title=" + this.title + ", artist=" + this.artist + ", album=" + this.album + ", durationMs=" + this.durationMs + ", freeText=" + this.freeText + ", confidentArtist=" + this.confidentArtist + ")";
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Standard 31-multiplier fold over the fields in declaration order, with int overflow
        // wrapping silently.
        int i = ((this.title.hashCode() * 31) + this.artist.hashCode()) * 31;
        int result = ((((i + this.album.hashCode()) * 31) + Long.hashCode(this.durationMs)) * 31) + this.freeText.hashCode();
        // Boolean.hashCode is 1231 for true and 1237 for false. For example, if the partial result
        // is 5, a confident artist gives 5*31+1231 = 1386.
        return (result * 31) + Boolean.hashCode(this.confidentArtist);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LyricsQuery)) {
            return false;
        }
        LyricsQuery lyricsQuery = (LyricsQuery) obj;
        // String comparisons are exact and case-sensitive, and durations must match to the
        // millisecond, so two queries that differ by 1 ms are not equal.
        if (Intrinsics.areEqual(this.title, lyricsQuery.title) && Intrinsics.areEqual(this.artist, lyricsQuery.artist) && Intrinsics.areEqual(this.album, lyricsQuery.album) && this.durationMs == lyricsQuery.durationMs && Intrinsics.areEqual(this.freeText, lyricsQuery.freeText) && this.confidentArtist == lyricsQuery.confidentArtist) {
            return true;
        }
        return false;
    }
}
