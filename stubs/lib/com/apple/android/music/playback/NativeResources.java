package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's native resource holder (the SDK is not served by any registry): the native renderer is not rebuilt, so there is nothing to free. */
public final class NativeResources {
    private NativeResources() {
    }

    public static void release() {
    }
}
