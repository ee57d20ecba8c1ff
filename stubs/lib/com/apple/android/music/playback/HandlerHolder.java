package com.apple.android.music.playback;

import android.os.Handler;

import java.lang.ref.WeakReference;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): holds the handler that receives the playback and download metrics, weakly. */
public class HandlerHolder implements MetricsReceiver {
    public final WeakReference<Handler> handlerReference;

    public HandlerHolder(Handler handler) {
        this.handlerReference = new WeakReference<>(handler);
    }
}
