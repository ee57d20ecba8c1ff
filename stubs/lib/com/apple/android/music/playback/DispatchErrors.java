package com.apple.android.music.playback;

import java.util.Iterator;

/**
 * Stand-in for a part of the Apple MusicKit SDK (no registry serves it): the error a dispatch
 * raises for a listener it has no call for.
 */
public final class DispatchErrors {
    private DispatchErrors() {
    }

    public static IllegalStateException forNextListener(Iterator<?> listeners) {
        return new IllegalStateException("No dispatch for listener " + listeners.next());
    }
}
