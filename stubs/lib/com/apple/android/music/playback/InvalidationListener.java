package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's track selection invalidation listener (the SDK is not served by any registry). */
public interface InvalidationListener {
}
