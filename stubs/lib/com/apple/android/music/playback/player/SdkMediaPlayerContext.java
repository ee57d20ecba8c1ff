package com.apple.android.music.playback.player;

import android.content.Context;

import com.apple.android.music.playback.PlayerContextBase;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the SDK's player context on the tree's {@link PlayerContextBase}; it counts its users and holds
 * no native resources to start.
 */
public final class SdkMediaPlayerContext extends PlayerContextBase {
    public int users;

    public SdkMediaPlayerContext(Context context) {
        super(context);
    }

    @Override
    public synchronized void acquire() {
        users++;
    }

    @Override
    public void activate() {
    }
}
