/*
 * Immutable record holding an id, an optional content hash, and two album strings, albumCanon and
 * albumKey. Equality and hashCode cover all four fields, and contentHash is the only field allowed
 * to be null.
 */
package com.jalvirix.librarydb.db;

import kotlin.jvm.internal.Intrinsics;

public final class StageProbe {
    private final String id;
    private final String contentHash;
    private final String albumCanon;
    private final String albumKey;

    public StageProbe(String id, String contentHash, String albumCanon, String albumKey) {
        Intrinsics.checkNotNullParameter(id, "id");
        // contentHash is not checked here, so null is a valid value for it.
        Intrinsics.checkNotNullParameter(albumCanon, "albumCanon");
        Intrinsics.checkNotNullParameter(albumKey, "albumKey");
        this.id = id;
        this.contentHash = contentHash;
        this.albumCanon = albumCanon;
        this.albumKey = albumKey;
    }

    public final String getId() {
        return id;
    }

    public final String getContentHash() {
        return contentHash;
    }

    public final String getAlbumCanon() {
        return albumCanon;
    }

    public final String getAlbumKey() {
        return albumKey;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StageProbe)) {
            return false;
        }
        StageProbe that = (StageProbe) other;
        if (!Intrinsics.areEqual(id, that.id)) {
            return false;
        }
        // Two probes that both have a null content hash pass this check, since areEqual treats two
        // nulls as equal.
        if (!Intrinsics.areEqual(contentHash, that.contentHash)) {
            return false;
        }
        if (!Intrinsics.areEqual(albumCanon, that.albumCanon)) {
            return false;
        }
        if (!Intrinsics.areEqual(albumKey, that.albumKey)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int h = id.hashCode() * 31;
        String str = contentHash;
        // A null contentHash contributes 0 before albumCanon and albumKey are folded in with
        // multiplier 31.
        return ((h + (str == null ? 0 : str.hashCode())) * 31 + albumCanon.hashCode()) * 31 + albumKey.hashCode();
    }

    @Override
    public String toString() {
        // A missing contentHash is printed as the text "null", because string concatenation
        // renders null that way.
        return "StageProbe(id=" + id + ", contentHash=" + contentHash + ", albumCanon=" + albumCanon + ", albumKey=" + albumKey + ")";
    }
}
