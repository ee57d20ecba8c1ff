package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the store settings as the queue controller holds them (PlaybackStoreConfiguration is one).
 */
public interface PlaybackMarker6 {
}
