/*
 * Runs asset downloads on a background thread and deduplicates them by cache key. startDownload
 * submits a DownloadTask and records its Future and DownloadResult under the key, so a later call
 * with the same key gets the recorded result. cancelByKey interrupts the task and forgets both
 * entries. deleteAsset forgets them and reports the URI to the metrics store, so the next request
 * for that key downloads again. The manager is its own thread factory.
 */
package com.apple.android.music.playback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

public final class MediaAssetDownloadManager implements ThreadFactory, PlaybackTag {
    public final PlaybackMetrics downloadStore;
    public final ThreadPoolExecutor executor;
    public final ConcurrentHashMap futuresByKey;
    public final ConcurrentHashMap assetsByKey;

    public MediaAssetDownloadManager(PlaybackMetrics playbackMetrics) {
        this.downloadStore = playbackMetrics;
        // Core size 0, a maximum of 1 and an unbounded queue mean at most one download runs at a
        // time, in submission order; the thread exits after 90 idle seconds and is recreated when
        // needed.
        this.executor = new ThreadPoolExecutor(0, 1, 90000L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), this);
        this.futuresByKey = new ConcurrentHashMap<>();
        this.assetsByKey = new ConcurrentHashMap<>();
    }

    public final void cancelByKey(String str) {
        // The mapping function returns null, so computeIfAbsent inserts nothing and acts as a
        // lookup; an unknown key does nothing.
        Future future = (Future) this.futuresByKey.computeIfAbsent(str, (Function<String, Future>) key -> null);
        if (future != null) {
            // cancel(true) interrupts the task if it is running.
            future.cancel(true);
            this.futuresByKey.remove(str);
            this.assetsByKey.remove(str);
        }
    }

    public final void cancelDownload(AssetRequest2 assetRequest) {
        String cacheKey = assetRequest.cacheKey;
        if (cacheKey == null || cacheKey.isEmpty()) {
            throw new IllegalArgumentException("No cache key specified");
        }
        cancelByKey(cacheKey);
    }

    public final void deleteAsset(AssetRequest2 assetRequest) {
        this.downloadStore.markDownloadComplete(assetRequest.uri);
        String cacheKey = assetRequest.cacheKey;
        if (cacheKey != null) {
            this.futuresByKey.remove(cacheKey);
            this.assetsByKey.remove(cacheKey);
            AssetAnalyticsTracker tracker = AssetAnalyticsTracker.instance;
            if (tracker != null) {
                TrackedAssetStore store = tracker.store;
                if (store != null) {
                    synchronized (store) {
                        store.items.getClass();
                    }
                    return;
                }
            }
        }
    }

    public final DownloadResult startDownload(DownloadSource dataSource, AssetRequest2 assetRequest2) {
        String cacheKey = assetRequest2.cacheKey;
        // Null or empty keys are rejected because the key is what deduplicates downloads.
        if (cacheKey == null || cacheKey.isEmpty()) {
            throw new IllegalArgumentException("No cache key specified");
        }
        DownloadResult downloadResult = (DownloadResult) assetsByKey.get(cacheKey);
        // A second request for the same key returns the existing result, whether that download is
        // still running or has finished.
        if (downloadResult != null) {
            return downloadResult;
        }
        DownloadResult downloadResult2 = new DownloadResult();
        Future submit = executor.submit(new DownloadTask(downloadResult2, dataSource, assetRequest2, this));
        futuresByKey.containsKey(cacheKey);
        futuresByKey.putIfAbsent(cacheKey, submit);
        assetsByKey.putIfAbsent(cacheKey, downloadResult2);
        return downloadResult2;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "MediaAssetDownloadManager:Executor");
    }
}
