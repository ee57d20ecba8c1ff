package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the store settings the player works under; PlaybackStoreConfigurationImpl is the one kind. */
public interface PlaybackStoreConfiguration extends PlaybackMarker6 {
}
