/*
 * Callback for a component's error, release and prepared events.
 */
package com.apple.android.music.playback;

public interface PlaybackListener3 {
    void onError(PlaybackError playbackError);
    void onRelease();
    void onPrepared();
}
