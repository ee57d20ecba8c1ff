package com.apple.android.music.playback;

/**
 * Stand-in for the sample size table reader of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): how many samples an MP4 track has and the size of each, read in
 * order.
 */
public interface SampleSizeReader {
    boolean isFixedSampleSize();

    int getSampleCount();

    int getSampleSize();
}
