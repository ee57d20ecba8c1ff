/*
 * Immutable holder for one boolean set at construction.
 */
package com.apple.android.music.playback;

public final class PlaybackFlag {
    public final boolean value;

    public PlaybackFlag(boolean value) {
        this.value = value;
    }
}
