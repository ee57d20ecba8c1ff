package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's playback session (the SDK is not served by any registry): the callback that ties it to the engine. */
public final class PlaybackSession {
    public Object callback;
}
