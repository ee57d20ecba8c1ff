package com.apple.android.music.playback;

import android.content.Context;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): the store configuration's hold on the playback preferences. */
public final class PlaybackConfigurationState {
    public final Context context;
    public final Object preferences;

    public PlaybackConfigurationState(Context context, Object preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
