package com.apple.android.music.playback;

/**
 * Declares no members.
 */
public final class PlaybackConstants {
}
