/*
 * Renderer contract that exposes the current index, output and state, and accepts speed changes
 * and position updates with buffered and available durations.
 */
package com.apple.android.music.playback;

import java.util.List;

public interface PlaybackRenderer {
    int getCurrentIndex();

    Object getOutput();

    int getPlaybackState();

    void setSpeed(float speed);

    void updatePosition(long positionUs, long bufferedDurationUs, long availableDurationUs, List queue, long elapsedRealtimeMs);
}
