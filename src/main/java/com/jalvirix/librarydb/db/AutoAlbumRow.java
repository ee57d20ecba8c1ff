/*
 * Holds one album row as five immutable strings, with value equality, a hash code and a readable
 * text form. albumKey is the one field treated as required, because hashCode dereferences it
 * directly, while title, artist, cover hash and remote cover track id may be null and count as 0
 * in the hash.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class AutoAlbumRow {
    private final String albumKey;
    private final String title;
    private final String displayArtist;
    private final String coverHash;
    private final String remoteCoverTrackId;

    public AutoAlbumRow(String albumKey, String title, String displayArtist, String coverHash, String remoteCoverTrackId) {
        this.albumKey = albumKey;
        this.title = title;
        this.displayArtist = displayArtist;
        this.coverHash = coverHash;
        this.remoteCoverTrackId = remoteCoverTrackId;
    }

    public final String getAlbumKey() {
        return this.albumKey;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getDisplayArtist() {
        return this.displayArtist;
    }

    public final String getCoverHash() {
        return this.coverHash;
    }

    public final String getRemoteCoverTrackId() {
        return this.remoteCoverTrackId;
    }

    public String toString() {
        return "AutoAlbumRow(albumKey=" + this.albumKey + ", title=" + this.title + ", displayArtist=" + this.displayArtist + ", coverHash=" + this.coverHash + ", remoteCoverTrackId=" + this.remoteCoverTrackId + ")";
    }

    public int hashCode() {
        // The hash folds the fields in constructor order with multiplier 31, and a null albumKey
        // throws NullPointerException here. For a row whose four optional fields are null, the
        // result is albumKey.hashCode() times 31 to the fourth, wrapping on int overflow.
        int result = this.albumKey.hashCode();
        int hashCode = ((((((result * 31) + (this.title == null ? 0 : this.title.hashCode())) * 31) + (this.displayArtist == null ? 0 : this.displayArtist.hashCode())) * 31) + (this.coverHash == null ? 0 : this.coverHash.hashCode())) * 31;
        String remoteCoverTrackId = this.remoteCoverTrackId;
        return hashCode + (remoteCoverTrackId != null ? remoteCoverTrackId.hashCode() : 0);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoAlbumRow)) {
            return false;
        }
        AutoAlbumRow that = (AutoAlbumRow) obj;
        // Every field is compared null-safely, so two rows with nulls in the same places are
        // equal, which matches the fields hashCode uses.
        return Intrinsics.areEqual(this.albumKey, that.albumKey) && Intrinsics.areEqual(this.title, that.title) && Intrinsics.areEqual(this.displayArtist, that.displayArtist) && Intrinsics.areEqual(this.coverHash, that.coverHash) && Intrinsics.areEqual(this.remoteCoverTrackId, that.remoteCoverTrackId);
    }
}
