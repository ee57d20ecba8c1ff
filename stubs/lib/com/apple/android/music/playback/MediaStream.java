package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a stream that a {@link MediaPeriod} hands out for a selected track: whether a sample
 * can be read, reading the next format or sample into a buffer (a result code), skipping to a time
 * (the samples skipped) and its load error, if any.
 */
public interface MediaStream {
    int getTrackType();

    boolean isReady();

    void maybeThrowError();

    int readData(SessionState sessionState, DecoderInputBuffer2 buffer, boolean requireFormat);

    int skipData(long positionUs);
}
