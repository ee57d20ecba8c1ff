package com.apple.android.music.playback;

/**
 * Stand-in for the sample queue of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; its renderers are not rebuilt): the track output of a media period, which
 * passes each format that comes in through {@link #remapInput} before it keeps it.
 */
public class SampleQueue {
    public final MediaPeriodCallback callback;
    public final ExtractorConstants constants;
    public Format format;

    public SampleQueue(MediaPeriodCallback callback, ExtractorConstants constants) {
        this.callback = callback;
        this.constants = constants;
    }

    /** The format that the queue keeps for an incoming one: the same, unless a subclass changes it. */
    public Format remapInput(Format upstreamFormat) {
        return upstreamFormat;
    }

    public void setFormat(Format upstreamFormat) {
        this.format = remapInput(upstreamFormat);
    }

    /** Drops every queued sample; the queue holds none, as the engine is not rebuilt. */
    public void discardToEnd() {
    }

    public void release() {
    }
}
