package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's load gate in the Apple MusicKit SDK (no registry serves it):
 * a loader waits on it while it is closed; opening it wakes the waiting loader.
 */
public final class LoadCondition {
    public boolean isOpen;

    public synchronized void open() {
        isOpen = true;
        notifyAll();
    }

    public synchronized void close() {
        isOpen = false;
    }
}
