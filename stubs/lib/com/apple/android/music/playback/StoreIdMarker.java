package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the user's storefront as the storefront request read it.
 */
public final class StoreIdMarker implements PlaybackMarker4 {
    public final String storefrontId;

    public StoreIdMarker(String storefrontId) {
        this.storefrontId = storefrontId;
    }
}
