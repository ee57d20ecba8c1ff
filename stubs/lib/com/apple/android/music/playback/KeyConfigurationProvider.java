package com.apple.android.music.playback;

import android.content.Context;

import com.apple.android.music.playback.configuration.PlaybackStoreConfigurationImpl;

/**
 * Stand-in for a part of the Apple MusicKit SDK (no registry serves it): the FairPlay key server
 * and certificate URLs in force, as the store configuration holds them (none by default).
 */
public final class KeyConfigurationProvider {
    public static final HlsKeyConfiguration defaultConfiguration = new HlsKeyConfiguration("", "", 12);

    private KeyConfigurationProvider() {
    }

    public static HlsKeyConfiguration fromContext(Context context) {
        return PlaybackStoreConfigurationImpl.Companion.getInstance(context, null).getKeyConfiguration();
    }
}
