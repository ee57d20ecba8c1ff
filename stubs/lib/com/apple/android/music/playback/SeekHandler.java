package com.apple.android.music.playback;

/**
 * Stand-in for the timestamp seeker of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): looks near the input's position for the timestamp that a binary search
 * seek aims at.
 */
public interface SeekHandler {
    SeekResult seek(StreamBuffer input, long targetTimestamp);

    /** The seek operation ended. */
    void reset();
}
