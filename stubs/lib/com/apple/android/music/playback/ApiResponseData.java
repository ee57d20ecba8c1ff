package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the data of a successful Apple Music API answer as the catalog provider reads it; every
 * PlaybackMarker4 that a request's parser gives is one.
 */
public interface ApiResponseData {
}
