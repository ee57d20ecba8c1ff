package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK's asset entry of a playback response (no registry serves
 * it): the asset's URL, its key server URL and its FairPlay key certificate URL, as
 * {@link AssetListParser} reads them.
 */
public final class AssetInfo2 {
    public String url;
    public String keyServerUrl = "";
    public String fairPlayKeyCertificateUrl = "";

    public AssetInfo2(String url) {
        this.url = url;
    }
}
