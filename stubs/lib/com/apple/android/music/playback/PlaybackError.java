package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): what a
 * {@link PlaybackListener3} is told on an error; the tree calls no member of it.
 */
public interface PlaybackError {
}
