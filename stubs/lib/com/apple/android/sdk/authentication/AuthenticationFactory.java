package com.apple.android.sdk.authentication;

import android.content.Context;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): hands out the authentication manager. */
public final class AuthenticationFactory {
    private AuthenticationFactory() {
    }

    public static AuthenticationManager createAuthenticationManager(Context context) {
        return new AuthenticationManagerImpl(context);
    }
}
