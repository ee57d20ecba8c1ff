package com.apple.android.music.playback;

import android.content.Context;
import android.util.SparseArray;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for a part of the Apple MusicKit SDK (no registry serves it): hands out the app's one
 * bandwidth meter, whose starting estimates by network type (Wi-Fi, 2G, 3G, 4G) are the middle of
 * the meter's own tables. The SDK's per-country table is not in the tree: it is empty.
 */
public final class BitrateProvider {
    public static final BitrateProvider INSTANCE = new BitrateProvider();

    public static Map sampleElapsedMs() {
        return Collections.emptyMap();
    }

    public synchronized BandwidthMonitor get(Context context) {
        if (BandwidthEstimator.instance == null) {
            SparseArray<Long> estimates = new SparseArray<>();
            estimates.put(0, 1000000L);
            estimates.put(2, BandwidthEstimator.wifiBitrates[2]);
            estimates.put(3, BandwidthEstimator.bitrates2g[2]);
            estimates.put(4, BandwidthEstimator.bitrates3g[2]);
            estimates.put(5, BandwidthEstimator.bitrates4g[2]);
            BandwidthEstimator.instance = new BandwidthEstimator(context, estimates, 2000, new DefaultClock(), true);
        }
        return BandwidthEstimator.instance;
    }
}
