/*
 * Immutable bundle of derived per-track columns: user and match keys, canonical album and album
 * title keys, artist, genre and composer keys, sort strings, title letter, search texts, a
 * playable flag, DisplayOptions and an optional volume id. The main constructor stores all
 * seventeen values. A second constructor takes a bit mask, substitutes defaults for the flagged
 * trailing parameters and forwards to the first. equals and hashCode cover every field, so, since
 * OrganizedTrack embeds this object, any change here also changes that track's equality and hash.
 */
package app.grouping;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TrackColumns {
    private final String albumCanon;
    private final String albumSort;
    private final String albumTitleKey;
    private final String artistAlbumSearch;
    private final String artistKey;
    private final String artistSort;
    private final String composerKey;
    /**
     * Never null after construction; the default form is a DisplayOptions built with nine null
     * arguments.
     */
    private final DisplayOptions display;
    private final String genreKey;
    private final String matchKey;
    /**
     * The only primitive field; it is compared with != and hashed as 1231 for true or 1237 for
     * false.
     */
    private final boolean playable;
    private final String searchText;
    private final String titleLetter;
    private final String titleSearch;
    private final String titleSort;
    private final String userKey;
    /**
     * Nullable and last in both equals and the hash, where a null adds 0.
     */
    private final String volumeId;

    /**
     * matchKey, artistKey, genreKey, composerKey and volumeId are the only object parameters not
     * passed to Intrinsics.h, so they may be null.
     */
    public TrackColumns(String userKey, String matchKey, String albumCanon, String albumTitleKey, String artistKey, String genreKey, String composerKey, String titleSort, String artistSort, String albumSort, String titleLetter, String searchText, boolean playable, String titleSearch, String artistAlbumSearch, DisplayOptions display, String volumeId) {
        // All eleven checks precede the assignments, so a null in any required argument fails the
        // call before any field is set.
        Intrinsics.checkNotNullParameter(userKey, "userKey");
        Intrinsics.checkNotNullParameter(albumCanon, "albumCanon");
        Intrinsics.checkNotNullParameter(albumTitleKey, "albumTitleKey");
        Intrinsics.checkNotNullParameter(titleSort, "titleSort");
        Intrinsics.checkNotNullParameter(artistSort, "artistSort");
        Intrinsics.checkNotNullParameter(albumSort, "albumSort");
        Intrinsics.checkNotNullParameter(titleLetter, "titleLetter");
        Intrinsics.checkNotNullParameter(searchText, "searchText");
        Intrinsics.checkNotNullParameter(titleSearch, "titleSearch");
        Intrinsics.checkNotNullParameter(artistAlbumSearch, "artistAlbumSearch");
        Intrinsics.checkNotNullParameter(display, "display");
        // Values are stored exactly as received, with nothing trimmed or normalized here, so any
        // normalization has to happen before the call.
        this.userKey = userKey;
        this.matchKey = matchKey;
        this.albumCanon = albumCanon;
        this.albumTitleKey = albumTitleKey;
        this.artistKey = artistKey;
        this.genreKey = genreKey;
        this.composerKey = composerKey;
        this.titleSort = titleSort;
        this.artistSort = artistSort;
        this.albumSort = albumSort;
        this.titleLetter = titleLetter;
        this.searchText = searchText;
        this.playable = playable;
        this.titleSearch = titleSearch;
        this.artistAlbumSearch = artistAlbumSearch;
        this.display = display;
        this.volumeId = volumeId;
    }

    // Default-arguments constructor: bits set in mask replace the last four parameters with their defaults.
    public TrackColumns(String userKey, String matchKey, String albumCanon, String albumTitleKey, String artistKey, String genreKey, String composerKey, String titleSort, String artistSort, String albumSort, String titleLetter, String searchText, boolean playable, String titleSearch, String artistAlbumSearch, DisplayOptions display, String volumeId, int mask, DefaultConstructorMarker marker) {
        // Bit i of mask matches parameter i counting from 0, so 8192 (bit 13) is titleSearch,
        // 16384 is artistAlbumSearch, 32768 is display and 65536 is volumeId; other bits and the
        // marker are ignored. For example, mask 98304 (32768 + 65536) gives a fresh default
        // DisplayOptions and a null volumeId, while both search strings are kept as passed.
        // Defaulted search strings become empty, so they still pass the main constructor's
        // non-null checks.
        this(userKey, matchKey, albumCanon, albumTitleKey, artistKey, genreKey, composerKey, titleSort, artistSort, albumSort, titleLetter, searchText, playable, (mask & 8192) != 0 ? "" : titleSearch, (mask & 16384) != 0 ? "" : artistAlbumSearch, (32768 & mask) != 0 ? new DisplayOptions(null, null, null, null, null, null, null, null, null) : display, (mask & 65536) != 0 ? null : volumeId);
    }

    public final String getAlbumCanon() {
        return this.albumCanon;
    }

    public final String getAlbumSort() {
        return this.albumSort;
    }

    public final String getAlbumTitleKey() {
        return this.albumTitleKey;
    }

    public final String getArtistAlbumSearch() {
        return this.artistAlbumSearch;
    }

    public final String getArtistKey() {
        return this.artistKey;
    }

    public final String getArtistSort() {
        return this.artistSort;
    }

    public final String getComposerKey() {
        return this.composerKey;
    }

    public final DisplayOptions getDisplay() {
        return this.display;
    }

    public final String getGenreKey() {
        return this.genreKey;
    }

    public final String getMatchKey() {
        return this.matchKey;
    }

    public final boolean getPlayable() {
        return this.playable;
    }

    public final String getSearchText() {
        return this.searchText;
    }

    public final String getTitleLetter() {
        return this.titleLetter;
    }

    public final String getTitleSearch() {
        return this.titleSearch;
    }

    public final String getTitleSort() {
        return this.titleSort;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    public final String getVolumeId() {
        return this.volumeId;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrackColumns)) {
            return false;
        }
        TrackColumns trackColumns = (TrackColumns) other;
        // Fields are compared in constructor order, stopping at the first difference.
        // Intrinsics.areEqual treats two nulls as equal, so the five nullable keys match when both
        // sides are null, and display is compared with DisplayOptions' own equals.
        if (!Intrinsics.areEqual(this.userKey, trackColumns.userKey) || !Intrinsics.areEqual(this.matchKey, trackColumns.matchKey) || !Intrinsics.areEqual(this.albumCanon, trackColumns.albumCanon) || !Intrinsics.areEqual(this.albumTitleKey, trackColumns.albumTitleKey) || !Intrinsics.areEqual(this.artistKey, trackColumns.artistKey) || !Intrinsics.areEqual(this.genreKey, trackColumns.genreKey) || !Intrinsics.areEqual(this.composerKey, trackColumns.composerKey) || !Intrinsics.areEqual(this.titleSort, trackColumns.titleSort) || !Intrinsics.areEqual(this.artistSort, trackColumns.artistSort) || !Intrinsics.areEqual(this.albumSort, trackColumns.albumSort) || !Intrinsics.areEqual(this.titleLetter, trackColumns.titleLetter) || !Intrinsics.areEqual(this.searchText, trackColumns.searchText) || this.playable != trackColumns.playable || !Intrinsics.areEqual(this.titleSearch, trackColumns.titleSearch) || !Intrinsics.areEqual(this.artistAlbumSearch, trackColumns.artistAlbumSearch) || !Intrinsics.areEqual(this.display, trackColumns.display) || !Intrinsics.areEqual(this.volumeId, trackColumns.volumeId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // userKey starts the hash because it is never null. Each step is h*31 + fieldHash in
        // constructor order, with 0 added for a null matchKey, artistKey, genreKey, composerKey or
        // volumeId.
        int hashCode = this.userKey.hashCode() * 31;
        String matchKey = this.matchKey;
        int hashCode2 = (((((hashCode + (matchKey == null ? 0 : matchKey.hashCode())) * 31) + this.albumCanon.hashCode()) * 31) + this.albumTitleKey.hashCode()) * 31;
        String artistKey = this.artistKey;
        int hashCode3 = (hashCode2 + (artistKey == null ? 0 : artistKey.hashCode())) * 31;
        String genreKey = this.genreKey;
        int hashCode4 = (hashCode3 + (genreKey == null ? 0 : genreKey.hashCode())) * 31;
        String composerKey = this.composerKey;
        // The middle run adds the required fields from titleSort through display. playable is
        // followed by four more *31 steps, so flipping only playable moves the final hash by 6 ×
        // 31^4 = 5541126, the gap between 1237 and 1231 scaled up.
        int hashCode5 = (((((((((((((((((((hashCode4 + (composerKey == null ? 0 : composerKey.hashCode())) * 31) + this.titleSort.hashCode()) * 31) + this.artistSort.hashCode()) * 31) + this.albumSort.hashCode()) * 31) + this.titleLetter.hashCode()) * 31) + this.searchText.hashCode()) * 31) + Boolean.hashCode(this.playable)) * 31) + this.titleSearch.hashCode()) * 31) + this.artistAlbumSearch.hashCode()) * 31) + this.display.hashCode()) * 31;
        String volumeId = this.volumeId;
        return hashCode5 + (volumeId != null ? volumeId.hashCode() : 0);
    }

    public String toString() {
        String userKey = this.userKey;
        String matchKey = this.matchKey;
        String albumCanon = this.albumCanon;
        String albumTitleKey = this.albumTitleKey;
        String artistKey = this.artistKey;
        String genreKey = this.genreKey;
        String composerKey = this.composerKey;
        String titleSort = this.titleSort;
        String artistSort = this.artistSort;
        String albumSort = this.albumSort;
        String titleLetter = this.titleLetter;
        String searchText = this.searchText;
        boolean playable = this.playable;
        String titleSearch = this.titleSearch;
        String artistAlbumSearch = this.artistAlbumSearch;
        DisplayOptions display = this.display;
        String volumeId = this.volumeId;
        // display prints through its own toString, and null keys print as the word null.
        return "TrackColumns(userKey=" + userKey + ", matchKey=" + matchKey + ", albumCanon=" + albumCanon + ", albumTitleKey=" + albumTitleKey + ", artistKey=" + artistKey + ", genreKey=" + genreKey + ", composerKey=" + composerKey + ", titleSort=" + titleSort + ", artistSort=" + artistSort + ", albumSort=" + albumSort + ", titleLetter=" + titleLetter + ", searchText=" + searchText + ", playable=" + playable + ", titleSearch=" + titleSearch + ", artistAlbumSearch=" + artistAlbumSearch + ", display=" + display + ", volumeId=" + volumeId + ")";
    }
}
