package com.apple.android.music.playback;

/**
 * Stand-in for the subtitle decoder interface of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): input buffers are taken, filled and queued; output buffers come
 * out once the playback position reaches their time.
 */
public interface TimedTextDecoder {
    void setPositionUs(long positionUs);

    Object dequeueInputBuffer();

    void queueInputBuffer(TimedInputBuffer inputBuffer);

    Object dequeueOutputBuffer();

    void flush();

    void release();
}
