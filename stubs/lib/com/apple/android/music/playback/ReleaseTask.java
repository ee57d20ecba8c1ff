package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): run on a released loader's executor after its last load, it tells the listener.
 */
public final class ReleaseTask implements Runnable {
    public final CacheSizeListener listener;

    public ReleaseTask(CacheSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.updateCacheSize();
    }
}
