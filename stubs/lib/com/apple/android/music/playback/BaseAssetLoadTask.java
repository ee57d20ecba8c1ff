package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.OperationCanceledException;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): one item's asset request: run on the asset callback's executor, it finds the
 * asset ({@link #requestAsset}) and hands the asset or the error to the callback on the thread
 * that asked. A downloaded item is served from its file; a cached one from the asset cache.
 */
public abstract class BaseAssetLoadTask implements AssetRequestTask {
    public final Handler handler;
    public final PlayerMediaItem item;
    public final MediaPlayerContext playerContext;
    public final BitrateSelector bitrateSelector;
    public final AssetCallback resultCallback;
    public final AssetStateListener listener;
    public volatile boolean finished;

    protected BaseAssetLoadTask(Looper looper, PlayerMediaItem item, MediaPlayerContext playerContext, BitrateSelector bitrateSelector, AssetCallback resultCallback, AssetCallback assetCallback, MetadataListener2 metadataListener, AssetStateListener listener, boolean forceRequest) {
        this.handler = new Handler(looper);
        this.item = item;
        this.playerContext = playerContext;
        this.bitrateSelector = bitrateSelector;
        this.resultCallback = resultCallback;
        this.listener = listener;
    }

    public abstract AssetInfo requestAsset() throws IOException;

    @Override
    public void run() {
        AssetInfo assetInfo = null;
        IOException error = null;
        try {
            assetInfo = requestAsset();
        } catch (OperationCanceledException e) {
            return;
        } catch (IOException e) {
            error = e;
        }
        AssetInfo result = assetInfo;
        IOException failure = error;
        handler.post(() -> resultCallback.deliver(item, result, failure));
    }

    /** The item's store id as a number; 0 when it is none. */
    public long getAssetId(PlayerMediaItem item) {
        try {
            return Long.parseLong(item.getPlaybackStoreId());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** The asset of a downloaded item (its local file), or null. */
    public AssetInfo findCachedAsset(PlayerMediaItem item, int protectionType, int sourceType) {
        String localUrl = item.getLocalFileUrl();
        if (localUrl == null || localUrl.isEmpty()) {
            return null;
        }
        long id = getAssetId(item);
        AssetInfo assetInfo = new AssetInfo(id, id, "", protectionType, 1, sourceType);
        assetInfo.url = localUrl;
        return assetInfo;
    }

    /** The asset that the asset cache holds for the id in this protection type's HLS flavour, or null. */
    public AssetInfo findAsset(int protectionType, long id) {
        AssetAnalyticsTracker tracker = AssetAnalyticsTracker.instance;
        if (tracker == null) {
            return null;
        }
        File file;
        synchronized (tracker.queue) {
            file = tracker.queue.files.get(PlaybackQueue.cacheKey(id, protectionType, "HLS"));
        }
        if (file == null || !file.exists()) {
            return null;
        }
        AssetInfo assetInfo = new AssetInfo(id, id, "HLS", protectionType, 7, 2);
        assetInfo.url = file.toURI().toString();
        return assetInfo;
    }

    /** The audio tiers to ask for, best first, for the network in use. */
    public String[] getFlavors() {
        return bitrateSelector.selectTiers();
    }

    public boolean isHighQualityEnabled() {
        return playerContext.isHighQualityAudioEnabled();
    }

    /** Playback leases belong to the subscription service, which is not rebuilt: none is held. */
    public void releaseLease(long id) {
    }

    public void finish() {
        finished = true;
    }
}
