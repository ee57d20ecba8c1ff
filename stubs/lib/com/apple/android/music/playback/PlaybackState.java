package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): the state
 * that {@link PlaybackStateHolder} keeps beside its state code; the tree reads no member of it.
 */
public final class PlaybackState {
}
