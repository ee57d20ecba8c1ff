/*
 * Returns the three values given at construction unchanged, null included.
 * ServerConfig.updateTokens gets one from EngineFactory.tokenProviderFor, with the storefront id
 * read at refresh time.
 */
package com.jalvirix.applemusic;

import com.apple.android.sdk.authentication.TokenProvider;

/** A [TokenProvider] with fixed tokens, handed to MusicKit's store when the tokens are refreshed. */
public final class FixedTokenProvider implements TokenProvider {
    final String developerToken;
    final String userToken;
    final String storefrontId;

    FixedTokenProvider(String developerToken, String userToken, String storefrontId) {
        this.developerToken = developerToken;
        this.userToken = userToken;
        this.storefrontId = storefrontId;
    }

    @Override
    public String getAppleMusicStoreFrontId() {
        return this.storefrontId;
    }

    @Override
    public String getDeveloperToken() {
        return this.developerToken;
    }

    @Override
    public String getUserToken() {
        return this.userToken;
    }
}
