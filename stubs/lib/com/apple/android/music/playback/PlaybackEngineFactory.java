package com.apple.android.music.playback;

import android.os.Handler;

import com.apple.android.music.playback.player.MediaPlayerContext;

/** Stand-in for the Apple MusicKit SDK's engine factory (the SDK is not served by any registry): the engine stand-in on the controller's playback thread. */
public final class PlaybackEngineFactory {
    private PlaybackEngineFactory() {
    }

    public static PlaybackEngine create(MediaPlayerContext playerContext, Handler handler) {
        return new PlaybackEngine(playerContext, handler);
    }
}
