package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's event source type (the SDK is not served by any registry): the engine that raised an event. */
public interface PlaybackEventSource {
}
