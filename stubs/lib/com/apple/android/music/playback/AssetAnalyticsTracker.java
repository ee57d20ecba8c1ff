package com.apple.android.music.playback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): the player's asset cache
 * manager (its file queue and tracked keys), which the SDK's player sets up as {@link #instance},
 * and the record of the flavour each asset was last loaded in.
 */
public final class AssetAnalyticsTracker {
    public static volatile AssetAnalyticsTracker instance;
    public static final Map<Long, String> loadedFlavors = new LinkedHashMap<>();

    public final PlaybackQueue queue = new PlaybackQueue();
    public final TrackedAssetStore store = new TrackedAssetStore();

    public static void trackLoad(long assetId, int type, String flavor) {
        synchronized (loadedFlavors) {
            loadedFlavors.put(assetId, flavor);
        }
    }
}
