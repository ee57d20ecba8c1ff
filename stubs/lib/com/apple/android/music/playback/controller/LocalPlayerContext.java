package com.apple.android.music.playback.controller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.apple.android.music.playback.PlaybackEventListener;
import com.apple.android.music.playback.PlaybackStoreConfiguration;
import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;
import com.apple.android.music.playback.model.PlayerMediaItem;
import com.apple.android.music.playback.player.MediaPlayerContext;

import java.io.File;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the Apple MusicKit SDK's player context (the SDK is not served by any registry):
 * the app, the store configuration with the user's tokens, the network state, the queue's
 * storage directory and the playback listeners, for the stand-in local controller.
 */
final class LocalPlayerContext implements MediaPlayerContext {
    private final Context context;
    private final PlaybackStoreConfigurationImpl configuration;
    private final CopyOnWriteArraySet<PlaybackEventListener> listeners = new CopyOnWriteArraySet<>();

    LocalPlayerContext(Context context, PlaybackStoreConfigurationImpl configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public PlaybackStoreConfiguration getPlaybackStoreConfiguration() {
        return configuration;
    }

    @Override
    public void addListener(PlaybackEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(PlaybackEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public File getStorageDirectory() {
        File directory = new File(context.getFilesDir(), "playback_queue");
        return directory.isDirectory() || directory.mkdirs() ? directory : null;
    }

    @Override
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    @Override
    public boolean hasNetworkConnection() {
        return isNetworkAvailable();
    }

    /** Items play while the store configuration allows playback. */
    @Override
    public boolean isPlayable(PlayerMediaItem item) {
        return configuration.playbackAllowed;
    }

    @Override
    public int getBitsPerSample(boolean lossless) {
        return lossless ? 24 : 16;
    }
}
