package com.apple.android.music.playback;

import com.apple.android.music.playback.preferences.PlaybackPreferenceListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the preference listener of the Apple MusicKit SDK (no registry serves it): the
 * observers that {@code MediaPlaybackPreferences} tells of each change.
 */
public class PlaybackPreferenceListenerImpl implements PlaybackPreferenceListener {
    public final CopyOnWriteArraySet<PlaybackPreferenceObserver> observers = new CopyOnWriteArraySet<>();
}
