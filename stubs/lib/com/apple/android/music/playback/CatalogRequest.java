package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * a catalog request's values, taken from its query parameters, which also read its answer.
 */
public final class CatalogRequest {
    public final MediaPlayerContext playerContext;
    public final RequestConfig config;
    public final String[] itemIds;
    public final int containerType;
    public final int itemType;
    public final String storeFront;

    public CatalogRequest(MediaPlayerContext playerContext, CatalogQueryParams params) {
        this.playerContext = playerContext;
        this.config = params;
        this.itemIds = params.itemIds;
        this.containerType = params.containerType;
        this.itemType = params.itemType;
        this.storeFront = params.storeFront;
    }
}
