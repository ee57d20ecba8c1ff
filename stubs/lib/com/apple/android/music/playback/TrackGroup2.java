package com.apple.android.music.playback;

/**
 * Stand-in for a track group of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): the formats of the tracks that can stand for one another, and their count.
 */
public final class TrackGroup2 {
    public final Format[] formats;
    public final int length;

    public TrackGroup2(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
