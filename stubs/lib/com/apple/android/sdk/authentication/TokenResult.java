package com.apple.android.sdk.authentication;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the outcome of the Apple Music app's sign-in: a user token, or an error. */
public final class TokenResult {
    private final String musicUserToken;
    private final TokenError error;
    private String musicStorefront;
    private String appleMusicStorefront;

    public TokenResult(String musicUserToken) {
        this.musicUserToken = musicUserToken;
        this.error = null;
    }

    public TokenResult(TokenError error) {
        this.musicUserToken = null;
        this.error = error;
    }

    public boolean isError() {
        return error != null;
    }

    public TokenError getError() {
        return error;
    }

    public String getMusicUserToken() {
        return musicUserToken;
    }

    public String getMusicStorefront() {
        return musicStorefront;
    }

    public void setMusicStorefront(String musicStorefront) {
        this.musicStorefront = musicStorefront;
    }

    public String getAppleMusicStorefront() {
        return appleMusicStorefront;
    }

    public void setAppleMusicStorefront(String appleMusicStorefront) {
        this.appleMusicStorefront = appleMusicStorefront;
    }
}
