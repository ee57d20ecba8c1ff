package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's URL helper (the SDK is not served by any registry): the playback observer that a player context is given. */
public interface UriHelper extends PlaybackObserver {
}
