package com.jalvirix.applemusic;

import l8.EnumEntries;
import l8.EnumEntriesKt;

/**
 * Engine playback states. STOPPED and ENDED both keep the progress ticker from running.
 */
public enum PlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    ENDED;

    private static final EnumEntries entries = EnumEntriesKt.a(values());
}
