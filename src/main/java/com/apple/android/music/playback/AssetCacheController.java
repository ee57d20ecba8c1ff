/*
 * Reports the audio quality of cached media assets and manages the caches reached through the
 * shared AssetAnalyticsTracker. getAssetQuality classifies an asset from the variant formats in
 * its MediaFileCache, the other methods change the PlaybackQueue and FileStore, and
 * sendAssetQuality passes a result to the playback controller as a handler message.
 */
package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.model.AudioQuality;

import intrinsics.NullSafeEquality;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AssetCacheController {
    public final PlaybackListener4 playbackHandler;

    public final AssetAnalyticsTracker cacheManager;

    public AssetCacheController(AssetAnalyticsTracker cacheManager, PlaybackListener4 playbackHandler) {
        this.cacheManager = cacheManager;
        this.playbackHandler = playbackHandler;
    }

    /**
     * Returns NONE for any non-HLS format, for a missing variant map, or when no variant's cache
     * entry names assetFile. Under the MediaFileCache lock the map is walked in insertion order,
     * and the first variant with a matching file name decides the result.
     */
    public final AudioQuality getAssetQuality(AssetInfo mediaAssetInfo, File assetFile) throws IOException {
        NullSafeEquality.requireNotNull(mediaAssetInfo, "mediaAssetInfo");
        NullSafeEquality.requireNotNull(assetFile, "assetFile");

        if (!NullSafeEquality.areEqual(mediaAssetInfo.format, "HLS")) {
            return AudioQuality.NONE;
        }

        MediaFileCache mediaFileCache = cacheManager.mediaFileCache;
        long assetId = mediaAssetInfo.assetId;
        mediaFileCache.getClass();

        NullSafeEquality.requireNotNull(assetFile, "assetFile");

        synchronized (mediaFileCache) {
            LinkedHashMap<Uri, VariantFormat> map = mediaFileCache.getVariantMap(assetId);
            if (map == null) {
                return AudioQuality.NONE;
            }

            for (Map.Entry<Uri, VariantFormat> entry : map.entrySet()) {
                Uri key = entry.getKey();

                VariantFormat value = entry.getValue();

                CacheEntry cacheEntry = MediaFileCache.loadCacheEntry(key);
                if (cacheEntry == null) {
                    continue;
                }

                if (!NullSafeEquality.areEqual(assetFile.getName(), cacheEntry.fileName)) {
                    continue;
                }

                // Checks run in priority order: any of the three listed codecs wins regardless of
                // rate, then sample rate, then bitrate. So 48000 Hz gives LOSSLESS, 96000 Hz gives
                // HIGH_RES_LOSSLESS, and 32000 Hz at 256000 bps gives HIGH_QUALITY.
                if (NullSafeEquality.areEqual(value.codec, "eac3-joc")
                        || NullSafeEquality.areEqual(value.codec, "audio/eac3")
                        || NullSafeEquality.areEqual(value.codec, "ec-3")) {
                    return AudioQuality.DOLBY_ATMOS;
                } else if (value.sampleRate > 48000) {
                    return AudioQuality.HIGH_RES_LOSSLESS;
                } else if (value.sampleRate >= 44100) {
                    return AudioQuality.LOSSLESS;
                } else if (value.bitrate >= 256000) {
                    return AudioQuality.HIGH_QUALITY;
                } else {
                    return AudioQuality.HIGH_EFFICIENCY;
                }
            }
            return AudioQuality.NONE;
        }
    }

    public final void clearCache() {
        PlaybackQueue queue = this.cacheManager.queue;
        // Both collections are cleared under the queue lock, so code that synchronizes on the
        // queue never sees just one of them emptied; no file is deleted here.
        synchronized (queue) {
            queue.files.clear();
            queue.mappings.clear();
        }
    }

    public final void sendAssetQuality(AssetInfo mediaAssetInfo, AudioQuality audioQuality, boolean infoFlag, boolean messageFlag) {
        NullSafeEquality.requireNotNull(mediaAssetInfo, "mediaAssetInfo");
        NullSafeEquality.requireNotNull(audioQuality, "audioQuality");

        // playbackHandler must be a MediaPlaybackController or this cast throws; the CacheInfo
        // message, with arg1 set from messageFlag, is handled later on the handler's thread.
        MediaPlaybackController controller = (MediaPlaybackController) playbackHandler;
        controller.getClass();
        CacheInfo cacheInfo = new CacheInfo(mediaAssetInfo, audioQuality, infoFlag);
        controller.eventHandler.obtainMessage(30, messageFlag ? 1 : 0, 0, cacheInfo).sendToTarget();
    }

    public final void storeAsset(File value, String key) {
        NullSafeEquality.requireNotNull(key, "key");
        NullSafeEquality.requireNotNull(value, "value");
        FileStore fileStore = this.cacheManager.fileStore;
        fileStore.store(value, key);
    }

    public final void removeAsset(String key) {
        NullSafeEquality.requireNotNull(key, "key");
        FileStore fileStore = cacheManager.fileStore;
        fileStore.remove(key);
    }

    /**
     * A null key only clears oldFile from the media file cache. Otherwise the file mapped to the
     * key is removed from the queue and deleted from disk under the queue lock, a failed delete is
     * ignored, and removeKey runs after the lock is released.
     */
    public final void replaceAsset(String oldStoreKey, File oldFile) {
        MediaFileCache mediaFileCache;
        PlaybackQueue queue;

        NullSafeEquality.requireNotNull(oldFile, "oldFile");

        // Handle media file cache
        mediaFileCache = cacheManager.mediaFileCache;
        mediaFileCache.clear(oldFile);

        // Handle playback queue cache
        if (oldStoreKey != null) {
            queue = cacheManager.queue;
            synchronized (queue) {
                File remove = (File) queue.files.remove(oldStoreKey);
                if (remove != null) {
                    if (!remove.delete()) {
                        remove.toString();
                    }
                }
            }
            PlaybackQueue playbackQueue = this.cacheManager.queue;
            playbackQueue.removeKey(oldStoreKey);
        }
    }
}
