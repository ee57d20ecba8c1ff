/*
 * Playback state callbacks with empty defaults, so implementers override only the events they
 * need.
 */
package com.apple.android.music.playback;

public interface PlaybackEventListener {
    default void onPlaybackStarted() {}

    default void onPlaybackPaused() {}

    default void onPlaybackStopped() {}

    default void onPlaybackCompleted() {}
}
