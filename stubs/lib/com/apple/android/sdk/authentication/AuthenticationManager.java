package com.apple.android.sdk.authentication;

import android.content.Intent;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): sign-in through the Apple Music app and user-token renewal. */
public interface AuthenticationManager {
    AuthIntentBuilder createIntentBuilder(String developerToken);

    TokenResult handleTokenResult(Intent intent);

    void refreshTokenAsync(TokenProvider tokenProvider, TokenRefreshListener refreshListener);
}
