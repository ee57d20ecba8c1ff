package com.apple.android.music.playback.player;

import android.content.Context;

import com.apple.android.music.playback.PlaybackEventListener;
import com.apple.android.music.playback.PlaybackStoreConfiguration;
import com.apple.android.music.playback.model.PlayerMediaItem;

import java.io.File;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): what the player knows of its app, its store settings, the network and the user's tokens. */
public interface MediaPlayerContext {
    Context getContext();

    PlaybackStoreConfiguration getPlaybackStoreConfiguration();

    void addListener(PlaybackEventListener listener);

    void removeListener(PlaybackEventListener listener);

    /** Where the playback queue is kept between runs. */
    File getStorageDirectory();

    boolean isNetworkAvailable();

    boolean hasNetworkConnection();

    boolean isPlayable(PlayerMediaItem item);

    String getUserAgent();

    String getDeveloperToken();

    String getMusicUserToken();

    int getBitsPerSample(boolean lossless);
}
