package com.apple.android.music.playback;

/**
 * Stand-in for the settings store of the Apple MusicKit SDK (no registry serves it): the store that
 * {@code MediaPlaybackPreferences} makes; the built tree calls no member of it.
 */
public final class PreferenceStore {
}
