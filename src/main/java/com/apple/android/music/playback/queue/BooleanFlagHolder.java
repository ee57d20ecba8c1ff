package com.apple.android.music.playback.queue;

/**
 * A mutable boolean flag exposed as a PlaybackQueueState, read through get.
 */
public final class BooleanFlagHolder implements PlaybackQueueState {
    public boolean flag = false;

    public final boolean get() {
        return this.flag;
    }
}
