package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): what the player's data sources are made with: the player context, the asset
 * download manager, the listener that measures transfers, one cookie store, and the connect and read timeouts (8 s).
 */
public final class PlaybackConfig implements PlaybackMarker3 {
    public final MediaPlayerContext playerContext;
    public final MediaAssetDownloadManager loaderFactory;
    public final LoadEventListener loadEventListener;
    public final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    public final int connectTimeoutMs = 8000;
    public final int readTimeoutMs = 8000;

    public PlaybackConfig(MediaPlayerContext playerContext, MediaAssetDownloadManager loaderFactory, LoadEventListener loadEventListener) {
        this.playerContext = playerContext;
        this.loaderFactory = loaderFactory;
        this.loadEventListener = loadEventListener;
    }
}
