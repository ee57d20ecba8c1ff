package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the HTTP method of an Apple Music API request; its name is sent as is.
 */
public enum RequestMethod {
    GET,
    POST
}
