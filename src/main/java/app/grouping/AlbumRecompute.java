/*
 * Immutable holder that bundles a list of albums, a list of members and a map of track album keys,
 * with value equality over all three. equals, hashCode and toString each delegate to the
 * collections' own implementations, so two holders are equal exactly when each pair of collections
 * is equal.
 */
package app.grouping;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumRecompute {
    private final List albums;
    private final List members;
    private final Map trackAlbumKeys;

    /**
     * Each argument is checked for null before any field is set. The collections are stored as
     * given, with no copy made here, so if a caller later changes one of them the getters see the
     * change and equals and hashCode shift with it.
     */
    public AlbumRecompute(List albums, List members, Map trackAlbumKeys) {
        Intrinsics.checkNotNullParameter(albums, "albums");
        Intrinsics.checkNotNullParameter(members, "members");
        Intrinsics.checkNotNullParameter(trackAlbumKeys, "trackAlbumKeys");
        this.albums = albums;
        this.members = members;
        this.trackAlbumKeys = trackAlbumKeys;
    }

    public final List getAlbums() {
        return this.albums;
    }

    public final List getMembers() {
        return this.members;
    }

    public final Map getTrackAlbumKeys() {
        return this.trackAlbumKeys;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AlbumRecompute)) {
            return false;
        }
        AlbumRecompute albumRecompute = (AlbumRecompute) other;
        if (!Intrinsics.areEqual(this.albums, albumRecompute.albums) || !Intrinsics.areEqual(this.members, albumRecompute.members) || !Intrinsics.areEqual(this.trackAlbumKeys, albumRecompute.trackAlbumKeys)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((this.albums.hashCode() * 31) + this.members.hashCode()) * 31) + this.trackAlbumKeys.hashCode();
    }

    public String toString() {
        List albums = this.albums;
        List members = this.members;
        Map trackAlbumKeys = this.trackAlbumKeys;
        return "AlbumRecompute(albums=" + albums + ", members=" + members + ", trackAlbumKeys=" + trackAlbumKeys + ")";
    }
}
