/*
 * Holds one already-read developer token, user token and storefront as an immutable TokenSource.
 * Both tokens are checked non-null at construction, so its read always reports a non-persistent
 * Present.
 */
package com.jalvirix.applemusic;

import kotlin.jvm.internal.Intrinsics;

public final class FixedTokens implements TokenSource {

    private final String developerToken;

    private final String userToken;

    /**
     * Only the storefront may be null.
     */
    private final String storefront;

    public FixedTokens(String developerToken, String userToken, String storefront) {
        Intrinsics.checkNotNullParameter(developerToken, "dev");
        Intrinsics.checkNotNullParameter(userToken, "user");
        this.developerToken = developerToken;
        this.userToken = userToken;
        this.storefront = storefront;
    }

    @Override
    public String getStorefront() {
        return this.storefront;
    }

    @Override
    public String getDeveloperToken() {
        return this.developerToken;
    }

    @Override
    public String getUserToken() {
        return this.userToken;
    }

    @Override
    public TokenState read() {
        return TokenSource.super.read();
    }

    public String toString() {
        // The tokens are kept out of string output.
        return "FixedTokens(<redacted>)";
    }
}
