package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's mapped track info (the SDK is not served by any registry): the track groups of each renderer. */
public final class MappedTracks {
    public final TrackGroupSet[] rendererTrackGroups;

    public MappedTracks(TrackGroupSet... rendererTrackGroups) {
        this.rendererTrackGroups = rendererTrackGroups;
    }
}
