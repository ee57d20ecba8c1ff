package com.apple.android.music.playback.player;

import android.content.Context;

import com.apple.android.music.playback.PlaybackStoreConfiguration;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): what the player knows of its app and its store settings. */
public interface MediaPlayerContext {
    Context getContext();

    PlaybackStoreConfiguration getPlaybackStoreConfiguration();
}
