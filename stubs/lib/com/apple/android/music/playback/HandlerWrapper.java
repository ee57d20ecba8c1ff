package com.apple.android.music.playback;

import android.os.Handler;

/**
 * Stand-in for the handler wrapper of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): holds the Handler that the engine's clock creates for a looper.
 */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }
}
