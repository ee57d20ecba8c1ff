/*
 * Callbacks for playback pause changes, stop and release.
 */
package com.apple.android.music.playback;

public interface PlaybackListener {
    void onPlaybackChanged(boolean isPaused);

    void onStop();

    void onRelease();
}
