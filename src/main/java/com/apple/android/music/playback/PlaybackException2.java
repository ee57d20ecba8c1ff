/*
 * Checked exception built either from a message or with a PlaybackError as its cause.
 */
package com.apple.android.music.playback;

public final class PlaybackException2 extends Exception {
    public PlaybackException2(PlaybackError playbackError) {
        super((Throwable) playbackError);
    }

    public PlaybackException2(String message) {
        super(message);
    }
}
