package com.apple.android.music.playback;

import android.os.Handler;

/** Stand-in for the Apple MusicKit SDK's renderer message (the SDK is not served by any registry; the renderer is not rebuilt): a message of a type and payload for one renderer, sent on the internal player's thread. */
public final class RendererMessage {
    public final PlayerInternals target;
    public final MediaRenderer renderer;
    public final Timeline timeline;
    public final int windowIndex;
    public final Handler handler;
    public int type;
    public Object payload;
    public boolean sent;
    private boolean delivered;

    public RendererMessage(PlayerInternals target, MediaRenderer renderer, Timeline timeline, int windowIndex, Handler handler) {
        this.target = target;
        this.renderer = renderer;
        this.timeline = timeline;
        this.windowIndex = windowIndex;
        this.handler = handler;
    }

    public RendererMessage send() {
        if (sent) throw new IllegalStateException();
        sent = true;
        target.handlerWrapper.handler.post(() -> {
            synchronized (this) {
                delivered = true;
                notifyAll();
            }
        });
        return this;
    }

    public synchronized void blockUntilDelivered() throws InterruptedException {
        while (!delivered) wait();
    }
}
