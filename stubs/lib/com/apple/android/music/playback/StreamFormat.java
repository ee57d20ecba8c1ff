package com.apple.android.music.playback;

/**
 * Stand-in for the FLAC stream information of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): what a frame header must agree with: channel count, the bits-per-sample
 * code, the largest block size in samples, the sample rate and its code; its length in samples and
 * its seek table.
 */
public final class StreamFormat {
    public int channelCount;
    public int layer;
    public int timeScale;
    public int sampleRate;
    public int sampleRateCode;
    public long totalSamples;
    public SeekTable seekTable;
}
