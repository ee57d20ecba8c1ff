package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's track groups of one renderer (the SDK is not served by any registry). */
public final class TrackGroupSet {
    public final TrackFormatGroup[] groups;
    public final int length;

    public TrackGroupSet(TrackFormatGroup... groups) {
        this.groups = groups;
        this.length = groups.length;
    }
}
