package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the data of a successful answer whose body could not be read.
 */
public final class EmptyPlaybackMarker implements PlaybackMarker4 {
}
