/*
 * Value holder for one audio file's tag strings and its duration in milliseconds, filled by a
 * metadata reader. Every string may be null when the tag is absent. The second constructor takes a
 * bit mask that replaces chosen arguments with defaults, so callers can build a partly or fully
 * empty record. Equality and hashing cover all eight fields, so records with identical tags and
 * duration are interchangeable as map keys.
 */
package app.audiobook;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AudiobookFileMeta {
    private final String title;
    private final String artist;
    private final String album;
    private final String albumArtist;
    private final String year;
    private final String trackNumber;
    private final String discNumber;
    /**
     * Milliseconds; the defaulting constructor uses -1 for it, and the embedded reader stores -1
     * when the duration tag is missing or not a number.
     */
    private final long durationMs;

    /**
     * Stores every argument as given, null strings and negative durations included.
     */
    public AudiobookFileMeta(String title, String artist, String album, String albumArtist, String year, String trackNumber, String discNumber, long durationMs) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumArtist = albumArtist;
        this.year = year;
        this.trackNumber = trackNumber;
        this.discNumber = discNumber;
        this.durationMs = durationMs;
    }

    /**
     * Each set bit in the mask discards the matching argument: bits 1 to 64 null the seven strings
     * in declaration order and bit 128 sets duration to -1. For example a mask of 255 sets all
     * eight bits, giving all nulls and -1 whatever values were passed.
     */
    public AudiobookFileMeta(String title, String artist, String album, String albumArtist, String year, String trackNumber, String discNumber, long durationMs, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : title, (i & 2) != 0 ? null : artist, (i & 4) != 0 ? null : album, (i & 8) != 0 ? null : albumArtist, (i & 16) != 0 ? null : year, (i & 32) != 0 ? null : trackNumber, (i & 64) != 0 ? null : discNumber, (i & 128) != 0 ? -1L : durationMs);
    }

    public final String getAlbum() {
        return this.album;
    }

    public final String getAlbumArtist() {
        return this.albumArtist;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final String getDiscNumber() {
        return this.discNumber;
    }

    public final long getDurationMs() {
        return this.durationMs;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTrackNumber() {
        return this.trackNumber;
    }

    public final String getYear() {
        return this.year;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AudiobookFileMeta)) return false;
        AudiobookFileMeta o = (AudiobookFileMeta) other;
        // Null-aware comparison, so two null tags count as equal.
        if (!Intrinsics.areEqual(this.title, o.title)) return false;
        if (!Intrinsics.areEqual(this.artist, o.artist)) return false;
        if (!Intrinsics.areEqual(this.album, o.album)) return false;
        if (!Intrinsics.areEqual(this.albumArtist, o.albumArtist)) return false;
        if (!Intrinsics.areEqual(this.year, o.year)) return false;
        if (!Intrinsics.areEqual(this.trackNumber, o.trackNumber)) return false;
        if (!Intrinsics.areEqual(this.discNumber, o.discNumber)) return false;
        // Duration is a primitive and is compared by value.
        if (this.durationMs != o.durationMs) return false;
        return true;
    }

    public int hashCode() {
        String str = this.title;
        // A null tag contributes 0, keeping the hash consistent with equals treating nulls as
        // equal.
        int result = str == null ? 0 : str.hashCode();
        String str2 = this.artist;
        int result2 = result * 31 + (str2 == null ? 0 : str2.hashCode());
        String str3 = this.album;
        int result3 = result2 * 31 + (str3 == null ? 0 : str3.hashCode());
        String str4 = this.albumArtist;
        int result4 = result3 * 31 + (str4 == null ? 0 : str4.hashCode());
        String str5 = this.year;
        int result5 = result4 * 31 + (str5 == null ? 0 : str5.hashCode());
        String str6 = this.trackNumber;
        int result6 = result5 * 31 + (str6 == null ? 0 : str6.hashCode());
        String str7 = this.discNumber;
        int result7 = result6 * 31 + (str7 != null ? str7.hashCode() : 0);
        // The long duration is folded into an int through Long.hashCode before the final
        // multiply-and-add.
        return (result7 * 31) + Long.hashCode(this.durationMs);
    }

    public String toString() {
        return "AudiobookFileMeta(title=" + this.title + ", artist=" + this.artist + ", album=" + this.album + ", albumArtist=" + this.albumArtist + ", year=" + this.year + ", trackNumber=" + this.trackNumber + ", discNumber=" + this.discNumber + ", durationMs=" + this.durationMs + ")";
    }
}
