package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's sliding percentile in the Apple MusicKit SDK (no registry serves
 * it): media3's, read at the median.
 */
public final class SlidingPercentile {
    private final androidx.media3.exoplayer.upstream.SlidingPercentile percentile;

    public SlidingPercentile(int maxWeight) {
        this.percentile = new androidx.media3.exoplayer.upstream.SlidingPercentile(maxWeight);
    }

    public void addSample(float value, int weight) {
        percentile.addSample(weight, value);
    }

    public float getPercentile() {
        return percentile.getPercentile(0.5f);
    }
}
