package com.apple.android.music.playback.player;

import android.content.Context;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): hands out the player context. */
public final class MediaPlayerContextFactory {
    private MediaPlayerContextFactory() {
    }

    public static MediaPlayerContext createPlayerContext(Context context) {
        return new SdkMediaPlayerContext(context);
    }
}
