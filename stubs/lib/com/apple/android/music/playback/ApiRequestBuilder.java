package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.util.Map;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * builds an Apple Music API request. Its URI starts at the API's /v1 (the host is
 * https://api.music.apple.com; the system property npod.applemusic.url points it elsewhere); a
 * storefront request is /v1/me/storefront, and callers append the rest. build and newRequest give
 * the MusicApiRequest that sends it.
 */
public final class ApiRequestBuilder {
    public final MediaPlayerContext playerContext;
    public final RequestConfig config;
    public final Uri.Builder uriBuilder;
    public RequestMethod requestMethod = RequestMethod.GET;

    public ApiRequestBuilder(MediaPlayerContext playerContext, RequestConfig config, boolean storefrontRequest) {
        this.playerContext = playerContext;
        this.config = config;
        this.uriBuilder = Uri.parse(System.getProperty("npod.applemusic.url", "https://api.music.apple.com")).buildUpon().appendPath("v1");
        if (storefrontRequest) {
            uriBuilder.appendPath("me").appendPath("storefront");
        }
    }

    public void addQueryParameters(Map parameters) {
        for (Object entry : parameters.entrySet()) {
            Map.Entry parameter = (Map.Entry) entry;
            uriBuilder.appendQueryParameter(String.valueOf(parameter.getKey()), String.valueOf(parameter.getValue()));
        }
    }

    public MusicApiRequest build() {
        return new MusicApiRequest(playerContext, config, this);
    }

    public MusicApiRequest newRequest() {
        return build();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /** Hands the request it was made from on unchanged. */
    public static final class Builder {
        private final ApiRequestBuilder request;

        Builder(ApiRequestBuilder request) {
            this.request = request;
        }

        public ApiRequestBuilder build() {
            return request;
        }
    }
}
