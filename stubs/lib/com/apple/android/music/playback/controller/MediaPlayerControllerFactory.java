package com.apple.android.music.playback.controller;

import android.content.Context;
import android.os.Handler;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.sdk.authentication.TokenProvider;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * sets the store configuration up with the token provider and hands out the SDK's controller,
 * {@link MediaPlayerControllerImpl}.
 */
public final class MediaPlayerControllerFactory {
    private MediaPlayerControllerFactory() {
    }

    public static MediaPlayerController createLocalController(Context context, Handler handler, TokenProvider tokenProvider) {
        PlaybackStoreConfigurationImpl.Companion.setup(context, tokenProvider);
        return new MediaPlayerControllerImpl(context, handler);
    }
}
