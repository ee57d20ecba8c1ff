package com.apple.android.music.playback;

/**
 * Stand-in for a part of the Apple MusicKit SDK (no registry serves it): an event's dispatch to a
 * listener, as {@link ListenerDispatch} does it.
 */
public final class EventDispatch {
    private EventDispatch() {
    }

    public static void dispatch(Object listener) {
        ListenerDispatch.dispatch(listener);
    }
}
