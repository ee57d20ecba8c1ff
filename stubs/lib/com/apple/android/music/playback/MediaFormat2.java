package com.apple.android.music.playback;

/**
 * Stand-in for the Ogg stream reader of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the stream's sample rate, by which granule positions count time.
 */
public final class MediaFormat2 {
    public final int sampleRate;

    public MediaFormat2(int sampleRate) {
        this.sampleRate = sampleRate;
    }
}
