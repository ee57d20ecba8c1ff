package com.apple.android.music.playback;

import android.os.Handler;
import android.os.HandlerThread;

/** Stand-in for the Apple MusicKit SDK's internal player (the SDK is not served by any registry; the renderer is not rebuilt): its thread and handler, which nothing renders on. */
public final class PlayerInternals implements InvalidationListener {
    public final HandlerThread thread = new HandlerThread("PlayerInternals");
    public final HandlerWrapper handlerWrapper;

    public PlayerInternals() {
        thread.start();
        handlerWrapper = new HandlerWrapper(new Handler(thread.getLooper()));
    }

    public void release() {
        thread.quit();
    }
}
