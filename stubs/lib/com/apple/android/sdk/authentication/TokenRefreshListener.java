package com.apple.android.sdk.authentication;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): hears how a user-token renewal ended. */
public interface TokenRefreshListener {
    void onTokenRefreshed(String musicUserToken);

    void onTokenError(TokenError error);
}
