/*
 * Reads the wrapped TokenSource on every call, so MusicKit always sees the source's current
 * values. Only the developer and user tokens are defaulted; the storefront id is passed through
 * unchanged.
 */
package com.jalvirix.applemusic;

import com.apple.android.sdk.authentication.TokenProvider;

/** Adapts a [TokenSource] to MusicKit's [TokenProvider]; missing tokens become empty strings. */
public final class MusicKitTokenProvider implements TokenProvider {
    final TokenSource tokenSource;

    MusicKitTokenProvider(TokenSource tokenSource) {
        this.tokenSource = tokenSource;
    }

    @Override
    public String getAppleMusicStoreFrontId() {
        return this.tokenSource.getStorefront();
    }

    @Override
    public String getDeveloperToken() {
        String developerToken = this.tokenSource.getDeveloperToken();
        return developerToken == null ? "" : developerToken;
    }

    @Override
    public String getUserToken() {
        String userToken = this.tokenSource.getUserToken();
        return userToken == null ? "" : userToken;
    }
}
