/*
 * Engine playback phases; the player's progress ticker stops on STOPPED or ENDED.
 */
package com.jalvirix.applemusic;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackState {
    IDLE,
    BUFFERING,
    PLAYING,
    PAUSED,
    STOPPED,
    ENDED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
