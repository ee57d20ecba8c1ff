package com.apple.android.sdk.authentication;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): where the player reads the developer token, the user token and the storefront. */
public interface TokenProvider {
    String getDeveloperToken();

    String getUserToken();

    String getAppleMusicStoreFrontId();
}
