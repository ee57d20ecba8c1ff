package com.apple.android.music.playback.preferences;

/**
 * Represents a common interface for all changes in playback related preferences.
 *
 * @see MediaPlaybackPreferences
 */
@SuppressWarnings("unused")
public interface PlaybackPreferenceListener {

}
