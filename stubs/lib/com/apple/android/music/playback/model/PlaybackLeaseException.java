package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): a refused playback lease. */
public class PlaybackLeaseException extends Exception {
    public PlaybackLeaseException(String message) {
        super(message);
    }
}
