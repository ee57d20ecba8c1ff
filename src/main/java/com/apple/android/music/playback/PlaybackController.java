/*
 * Static entry points that act on the process-wide AssetAnalyticsTracker.instance, which init
 * creates at most once. Until init runs, every step that needs the instance is skipped.
 * releaseInstance flags the file cache and the queue, hands the coroutine to d9 helpers and then
 * clears it. checkFlavors consults the file cache for HLS flavors.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackController {

    /**
     * Returns null in every case; when a queue exists, it only takes the queue's lock and reads
     * its assets field.
     */
    public static String resolveAssetKey(AssetInfo asset) {
        AssetAnalyticsTracker instance = AssetAnalyticsTracker.instance;
        if (instance != null && instance.playbackQueue != null) {
            PlaybackQueue queue = instance.playbackQueue;
            synchronized (queue) {
                queue.assets.getClass();
            }
            return null;
        }
        return null;
    }

    public static void releaseInstance() {
        AssetAnalyticsTracker instance = AssetAnalyticsTracker.instance;
        if (instance != null && instance.mediaFileCache != null) {
            MediaFileCache fileCache = instance.mediaFileCache;
            fileCache.started = true;
        }

        instance = AssetAnalyticsTracker.instance;
        if (instance != null && instance.playbackQueue != null) {
            PlaybackQueue queue = instance.playbackQueue;

            synchronized (queue) {
                // released is written while holding the queue's monitor, the same lock the other
                // methods take before reading assets.
                queue.released = true;
            }
        }
        instance = AssetAnalyticsTracker.instance;
        if (instance != null && instance.coroutine != null) {
            d9.w1_2 coroutine = instance.coroutine;
            d9.w1_2.a_2.a(coroutine, null, 1, null);
        }
        d9.i_2.f(null, new ReleaseCoroutine(null), 1, null);
        instance = AssetAnalyticsTracker.instance;
        if (instance != null) {
            // Clearing the coroutine field means a repeated release skips the cancel step.
            instance.coroutine = null;
        }

    }

    /**
     * Walks the sorted audio flavors for as long as the previous one succeeded.
     */
    public static void checkFlavors(long offset) {
        String[] list = StreamQualityType.qualityTypes;
        Intrinsics.checkNotNullExpressionValue(list, "AUDIO_FLAVORS_SORTED");
        boolean readyToPlay = true;
        // Exactly the first five flavors are visited, so the array needs at least five entries;
        // once one check fails, every later flavor is skipped.
        for (int i = 0; i <= 4; i++) {
            String flavor = list[i];
            if (readyToPlay) {
                Intrinsics.checkNotNullParameter(flavor, "flavor");
                // Only HLS consults the cache, taking clearCache(offset) as the result, or false
                // when there is no cache; any other flavor locks the queue and then sets the
                // result to false.
                if (Intrinsics.areEqual(flavor, "HLS")) {
                    AssetAnalyticsTracker instance = AssetAnalyticsTracker.instance;
                    if (instance != null && instance.mediaFileCache != null) {
                        MediaFileCache fileCache = instance.mediaFileCache;
                        readyToPlay = fileCache.clearCache(offset);
                    } else {
                        readyToPlay = false;
                    }
                } else {
                    AssetAnalyticsTracker instance = AssetAnalyticsTracker.instance;
                    if (instance != null && instance.playbackQueue != null) {
                        PlaybackQueue queue = instance.playbackQueue;
                        synchronized (queue) {
                            queue.assets.getClass();
                        }
                    }
                    readyToPlay = false;
                }
            } else {
                readyToPlay = false;
            }
        }
    }

    public final void init(MediaPlayerContext context, PlaybackListener4 listener) {
        // The unlocked check avoids taking the lock once an instance exists, and the second check
        // inside the lock stops two racing callers from both creating one; the arguments of later
        // calls are ignored.
        if (AssetAnalyticsTracker.instance != null) {
            return;
        }
        synchronized (PlaybackController.class) {
            if (AssetAnalyticsTracker.instance == null) {
                AssetAnalyticsTracker.instance = new AssetAnalyticsTracker(context, listener);
            }
        }
    }
}
