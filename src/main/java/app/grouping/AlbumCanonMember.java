/*
 * Immutable value that pairs an album grouping key with a canonical album string. Equality and
 * hashing cover both fields, so two instances match only when key and canon both match.
 */
package app.grouping;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs an album grouping key ({@code albumKey}) with its canonical
 * album identity ({@code albumCanon}).
 */
public final class AlbumCanonMember {
    private final String albumKey;
    private final String albumCanon;

    public AlbumCanonMember(String albumKey, String albumCanon) {
        this.albumKey = albumKey;
        this.albumCanon = albumCanon;
    }

    public final String getAlbumCanon() { return albumCanon; }

    public final String getAlbumKey() { return albumKey; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AlbumCanonMember)) return false;
        AlbumCanonMember that = (AlbumCanonMember) o;
        if (!Intrinsics.areEqual(albumKey, that.albumKey)) return false;
        if (!Intrinsics.areEqual(albumCanon, that.albumCanon)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two hashes as key * 31 + canon, which agrees with equals because both
        // fields take part in each.
        return albumKey.hashCode() * 31 + albumCanon.hashCode();
    }

    @Override
    public String toString() {
        return "AlbumCanonMember(albumKey=" + albumKey + ", albumCanon=" + albumCanon + ")";
    }
}
