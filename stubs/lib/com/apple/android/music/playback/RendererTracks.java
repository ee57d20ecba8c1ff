package com.apple.android.music.playback;

/**
 * Stand-in for the track groups of one renderer in the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): the groups, each a list of formats.
 */
public final class RendererTracks {
    public final TrackGroup2[] groups;

    public RendererTracks(TrackGroup2... groups) {
        this.groups = groups;
    }
}
