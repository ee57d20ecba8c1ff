package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's process-wide engine caches (the SDK is not served by any registry): the engine stand-in caches nothing. */
public final class SharedCaches {
    public static final SharedCaches INSTANCE = new SharedCaches();

    public void clear() {
    }
}
