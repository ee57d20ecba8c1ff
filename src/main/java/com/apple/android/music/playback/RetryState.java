/*
 * Immutable pair of an attempt count and a long delay, stored as given with no validation.
 */
package com.apple.android.music.playback;

public final class RetryState {
    public final int attempts;
    public final long delayMillis;

    public RetryState(int attempts, long delayMillis) {
        this.attempts = attempts;
        this.delayMillis = delayMillis;
    }
}
