package com.apple.android.music.playback;

import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): runs the asset requests of items one at a time, keyed by endpoint type and store
 * id so that periods asking for the same item share one request, and hands each result to the
 * callbacks waiting for it.
 */
public final class AssetCallback {
    public final MediaPlayerContext playerContext;
    public final BitrateSelector bitrateSelector;
    public final AssetRequester assetRequester;
    public final MetadataListener2 metadataListener;
    public final ExecutorService executor = Util.createExecutor("AssetCallback:Executor");
    public final HashMap<String, Future> pendingRequests = new HashMap<>();
    public final HashMap<String, List<MediaItemCallback>> pendingCallbacks = new HashMap<>();

    public AssetCallback(MediaPlayerContext playerContext, BitrateSelector bitrateSelector, AssetRequester assetRequester, MetadataListener2 metadataListener) {
        this.playerContext = playerContext;
        this.bitrateSelector = bitrateSelector;
        this.assetRequester = assetRequester;
        this.metadataListener = metadataListener;
    }

    public static String requestKey(PlayerMediaItem item) {
        return item.getEndpointType() + "_" + item.getPlaybackStoreId();
    }

    public AssetRequestTask createRequestTask(PlayerMediaItem item, Looper looper, AssetCallback resultCallback, boolean forceRequest) {
        return new AssetRequest(looper, item, playerContext, bitrateSelector, resultCallback, this, metadataListener, assetRequester, forceRequest);
    }

    /** Cancels every pending request; their callbacks hear nothing more. */
    public synchronized void cancelRequest(boolean interrupt) throws IOException {
        for (Future future : pendingRequests.values()) {
            future.cancel(interrupt);
        }
        pendingRequests.clear();
        pendingCallbacks.clear();
    }

    /** Hands a finished request's asset, or its error, to the callbacks waiting for the item. */
    public void deliver(PlayerMediaItem item, AssetInfo assetInfo, IOException error) {
        List<MediaItemCallback> callbacks;
        synchronized (this) {
            String key = requestKey(item);
            pendingRequests.remove(key);
            callbacks = pendingCallbacks.remove(key);
        }
        if (callbacks == null) {
            return;
        }
        for (MediaItemCallback callback : new ArrayList<>(callbacks)) {
            if (error == null) {
                callback.onLoaded(item, assetInfo, null);
            } else {
                callback.onError(item, error);
            }
        }
    }
}
