/*
 * Holds the process-wide default AuthProvider, fixed to the Apple Music adapter; AppleMusicRuntime
 * falls back to it when no override is set.
 */
package com.jalvirix.applemusic;

public final class AuthProviderRegistry {

    public static final AuthProviderRegistry instance = new AuthProviderRegistry();

    private static final AuthProvider provider = AppleAuthProvider.instance;

    private AuthProviderRegistry() {
    }

    public static AuthProvider getProvider() {
        return provider;
    }
}
