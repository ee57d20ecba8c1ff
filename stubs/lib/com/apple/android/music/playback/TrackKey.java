package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's track key in the Apple MusicKit SDK (no registry serves it): a
 * media period's track, by id and whether it carries the stream's metadata.
 */
public final class TrackKey {
    public final int id;
    public final boolean isMetadataTrack;

    public TrackKey(int id, boolean isMetadataTrack) {
        this.id = id;
        this.isMetadataTrack = isMetadataTrack;
    }
}
