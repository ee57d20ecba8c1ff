/*
 * Fetches a media API response and turns it into a storefront result. The client is built once at
 * construction. refreshSession executes a new request and stores its result, and
 * resolveStoreConfig reads that stored result, so it returns null until refreshSession has run.
 */
package com.apple.android.music.playback;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.player.MediaPlayerContext;

import intrinsics.NullSafeEquality;

public final class PlaybackRequestController {
    public final MediaPlayerContext playerContext;
    public final ApiRequestBuilder client;
    public BaseMediaApiResponse currentResult;

    /**
     * Uses a new RequestParams as the request configuration.
     */
    public PlaybackRequestController(MediaPlayerContext playerContext) {
        this(playerContext, new RequestParams());
    }

    public PlaybackRequestController(MediaPlayerContext playerContext, RequestConfig responseParser) {
        NullSafeEquality.requireNotNull(playerContext, "playerContext");
        NullSafeEquality.requireNotNull(responseParser, "responseParser");

        this.playerContext = playerContext;
        ApiRequestBuilder service = new ApiRequestBuilder(playerContext, responseParser, true);

        HttpMethod method = HttpMethod.GET;
        this.client = service.newBuilder().build();
    }

    /**
     * Returns storefront information from the current result, or null.
     */
    public final StoreFrontResponse resolveStoreConfig() {
        PlaybackMarker4 result;
        CatalogItemInfo errorInfo;
        BaseMediaApiResponse response = currentResult;
        if (response != null) {
            result = response.data;
        } else {
            result = null;
        }
        if (response != null) {
            errorInfo = response.error;
        } else {
            errorInfo = null;
        }

        // Data takes precedence: an error is reported only when data is null. Data that is not a
        // StoreIdMarker, or that has a null or empty storefront id, returns null even if an error
        // is present.
        if (result != null) {
            // Store storefront identifier
            StoreIdMarker storeIdMarker = result instanceof StoreIdMarker ? (StoreIdMarker) result : null;
            if (storeIdMarker != null) {
                String storefrontId = storeIdMarker.storefrontId;
                if (storefrontId != null && storefrontId.length() != 0) {
                    // A non-empty id is also written to the player's store configuration, which
                    // must be a PlaybackStoreConfigurationImpl for this cast to succeed.
                    PlaybackStoreConfigurationImpl config = (PlaybackStoreConfigurationImpl) this.playerContext.getPlaybackStoreConfiguration();
                    config.storefront = storefrontId;
                    return new StoreFrontResponse(storefrontId, null);
                }
            }
        } else if (errorInfo != null) {
            // Build an error response
            CatalogErrorInfo catalogErrorInfo = new CatalogErrorInfo(errorInfo.getCode(), errorInfo.getTitle(), errorInfo.getDetail());
            return new StoreFrontResponse(null, catalogErrorInfo);
        }
        return null;
    }

    public final void refreshSession() {
        MusicApiRequest request = this.client.newRequest();
        request.execute();

        // The result replaces any earlier one and must be a BaseMediaApiResponse, or the cast
        // throws.
        this.currentResult = (BaseMediaApiResponse) request.result;
    }
}
