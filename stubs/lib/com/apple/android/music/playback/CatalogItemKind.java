package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the kinds of failure an Apple Music API request ends in.
 */
public enum CatalogItemKind {
    CONNECTION_ERROR,
    UNAUTHORIZED,
    SERVER_ERROR,
    PARSE_ERROR,
    INVALID_MUT,
    INVALID_SUBSCRIPTION,
    UNKNOWN
}
