package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * an HTTP method as the storefront request names it (MusicApiRequest sends RequestMethod's).
 */
public enum HttpMethod {
    GET,
    POST
}
