package com.apple.android.music.playback;

import com.apple.android.music.playback.player.MediaPlayerContext;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * what a catalog request asks for (storefront, ids, container and item type); its answer is read
 * as ResponseParser reads one.
 */
public final class CatalogQueryParams extends ResponseParser {
    public final MediaPlayerContext playerContext;
    public final String storeFront;
    public String[] itemIds;
    public int containerType;
    public int itemType;
    public String query;
    public int limit;
    public int offset;

    public CatalogQueryParams(MediaPlayerContext playerContext, String storeFront) {
        this.playerContext = playerContext;
        this.storeFront = storeFront;
    }

    public String[] getIds() {
        return itemIds;
    }

    public String getQuery() {
        return query;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    /** These parameters read the answer themselves. */
    public RequestConfig getRequestConfig() {
        return this;
    }
}
