/*
 * Contract for a playback position: reading, seeking, duration, readiness and buffering checks.
 */
package com.apple.android.music.playback;

public interface PlaybackPositionSource {
    long getPosition();

    boolean isReady();

    long getDuration();

    void seekTo(long positionMillis);

    boolean isBufferedAt(long position);
}
