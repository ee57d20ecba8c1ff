/*
 * Value holder for a playlist being staged: its id, its name, the remote track ids and an optional
 * list of track ids. Equality, hashing and toString cover all four fields.
 */
package com.jalvirix.serversync;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StagePlaylist {
    private final String playlistId, name;
    private final java.util.List<String> remoteTrackIds, trackIds;

    public StagePlaylist(String id, String name, java.util.List<String> remoteTrackIds, java.util.List<String> trackIds) {
        this.playlistId = id; this.name = name;
        this.remoteTrackIds = remoteTrackIds; this.trackIds = trackIds;
    }

    /**
     * Leaves trackIds null. equals and hashCode treat that as different from an empty list.
     */
    public StagePlaylist(String id, String name, java.util.List<String> remoteTrackIds) {
        this(id, name, remoteTrackIds, null);
    }

    /** Kotlin default-argument constructor: bits 4 and 8 of [mask] leave the track lists null. */
    public StagePlaylist(String id, String name, java.util.List<String> remoteTrackIds, java.util.List<String> trackIds,
                         int mask, DefaultConstructorMarker marker) {
        // Bits 1 and 2 are not tested, so id and name are always taken as passed. For example,
        // mask 0x0C nulls both lists.
        this(id, name, (mask & 4) != 0 ? null : remoteTrackIds, (mask & 8) != 0 ? null : trackIds);
    }

    public String getPlaylistId() { return playlistId; }
    public String getName() { return name; }
    public java.util.List<String> getRemoteTrackIds() { return remoteTrackIds; }
    public java.util.List<String> getTrackIds() { return trackIds; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StagePlaylist)) return false;
        StagePlaylist other = (StagePlaylist) o;
        return Intrinsics.areEqual(playlistId, other.playlistId) && Intrinsics.areEqual(name, other.name)
            && Intrinsics.areEqual(remoteTrackIds, other.remoteTrackIds) && Intrinsics.areEqual(trackIds, other.trackIds);
    }

    @Override
    public int hashCode() {
        // Folds the four fields with the factor 31 in the same order as equals; only name and the
        // two lists are null-checked.
        int result = playlistId.hashCode() * 31;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        result = (result + (remoteTrackIds == null ? 0 : remoteTrackIds.hashCode())) * 31;
        return result + (trackIds != null ? trackIds.hashCode() : 0);
    }

    @Override
    public String toString() {
        // playlistId is printed under the label id.
        return "StagePlaylist(id=" + playlistId + ", name=" + name + ", remoteTrackIds=" + remoteTrackIds
            + ", trackIds=" + trackIds + ")";
    }
}
