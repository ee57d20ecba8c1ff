package com.apple.android.music.playback;

import android.os.Handler;

/**
 * Stand-in for the surface owner of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the engine is not rebuilt): the handler that a released
 * {@link SurfaceWrapper} asks to release (message 2).
 */
public final class SurfaceManager {
    public final Handler handler;

    public SurfaceManager(Handler handler) {
        this.handler = handler;
    }
}
