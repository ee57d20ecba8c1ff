package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the user's storefront, or the error that the storefront request ended in.
 */
public final class StoreFrontResponse {
    public final String storeFrontId;
    public final CatalogErrorInfo error;

    public StoreFrontResponse(String storeFrontId, CatalogErrorInfo error) {
        this.storeFrontId = storeFrontId;
        this.error = error;
    }
}
