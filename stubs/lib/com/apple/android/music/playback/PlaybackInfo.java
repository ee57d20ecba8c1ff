package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's player snapshot (the SDK is not served by any registry): the timeline and the player state. */
public final class PlaybackInfo {
    public final Timeline timeline;
    public final int playbackState;

    public PlaybackInfo(Timeline timeline, int playbackState) {
        this.timeline = timeline;
        this.playbackState = playbackState;
    }
}
