package com.apple.android.music.playback;

import java.util.ArrayList;

/**
 * Stand-in for the media engine's sliding percentile in the Apple MusicKit SDK (no registry serves
 * it): a window of weighted samples, the oldest dropped past the maximum weight, read at the
 * median. Its window is open, as the connectivity receiver clears it when the network changes.
 */
public final class SlidingPercentile {
    public final ArrayList<Sample> samples = new ArrayList<>();
    /** -1: unsorted, 0: by age, 1: by value. */
    public int currentSortOrder = -1;
    public int nextSampleIndex;
    public int totalWeight;
    private final int maxWeight;

    public SlidingPercentile(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void addSample(float value, int weight) {
        sortBy(0);
        samples.add(new Sample(nextSampleIndex++, weight, value));
        totalWeight += weight;
        while (totalWeight > maxWeight) {
            Sample oldest = samples.get(0);
            int excess = totalWeight - maxWeight;
            if (oldest.weight <= excess) {
                samples.remove(0);
                totalWeight -= oldest.weight;
            } else {
                oldest.weight -= excess;
                totalWeight -= excess;
            }
        }
    }

    public float getPercentile() {
        sortBy(1);
        float half = 0.5f * totalWeight;
        int accumulated = 0;
        for (Sample sample : samples) {
            accumulated += sample.weight;
            if (accumulated >= half) {
                return sample.value;
            }
        }
        return samples.isEmpty() ? Float.NaN : samples.get(samples.size() - 1).value;
    }

    private void sortBy(int order) {
        if (currentSortOrder != order) {
            samples.sort(order == 0 ? (a, b) -> Integer.compare(a.index, b.index) : (a, b) -> Float.compare(a.value, b.value));
            currentSortOrder = order;
        }
    }

    public static final class Sample {
        final int index;
        int weight;
        final float value;

        Sample(int index, int weight, float value) {
            this.index = index;
            this.weight = weight;
            this.value = value;
        }
    }
}
