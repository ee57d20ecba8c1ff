/*
 * Looks up media chunks by presentation time and reports readiness and end time.
 */
package com.apple.android.music.playback;

public interface ChunkSource {
    MediaChunk2 getSegment(long presentationTimeUs);

    boolean isReady();

    long getEndTimeUs();
}
