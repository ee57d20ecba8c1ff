package com.apple.android.music.playback;

import android.net.Uri;

import com.apple.android.music.playback.player.MediaPlayerContext;

import java.util.Map;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * builds an Apple Music API request. Its URI starts at the API's /v1 (the host is
 * https://api.music.apple.com; the system property npod.applemusic.url points it elsewhere); a
 * user's request is under /v1/me, and callers append the rest; a user's request with nothing
 * appended asks for the storefront (/v1/me/storefront). build and newRequest give the
 * MusicApiRequest that sends it.
 */
public final class ApiRequestBuilder {
    public final MediaPlayerContext playerContext;
    public final RequestConfig config;
    public final Uri.Builder uriBuilder;
    public RequestMethod requestMethod = RequestMethod.GET;
    private final int userPathLength;

    public ApiRequestBuilder(MediaPlayerContext playerContext, RequestConfig config, boolean userRequest) {
        this.playerContext = playerContext;
        this.config = config;
        this.uriBuilder = Uri.parse(System.getProperty("npod.applemusic.url", "https://api.music.apple.com")).buildUpon().appendPath("v1");
        if (userRequest) {
            uriBuilder.appendPath("me");
        }
        this.userPathLength = userRequest ? uriBuilder.build().getPathSegments().size() : -1;
    }

    public void addQueryParameters(Map parameters) {
        for (Object entry : parameters.entrySet()) {
            Map.Entry parameter = (Map.Entry) entry;
            uriBuilder.appendQueryParameter(String.valueOf(parameter.getKey()), String.valueOf(parameter.getValue()));
        }
    }

    /** The same as addQueryParameters, for chaining. */
    public ApiRequestBuilder appendQueryParameters(Map parameters) {
        addQueryParameters(parameters);
        return this;
    }

    public MusicApiRequest build() {
        if (uriBuilder.build().getPathSegments().size() == userPathLength) {
            uriBuilder.appendPath("storefront");
        }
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
