package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's listener dispatch helper (the SDK is not served by any registry): hands a pending event to one listener; the engine's load events are not rebuilt, so there is none to hand. */
public final class ListenerDispatch {
    private ListenerDispatch() {
    }

    public static void dispatch(Object listener) {
    }
}
