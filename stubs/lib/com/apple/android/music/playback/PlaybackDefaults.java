package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): the default
 * instance that {@link PlaybackConstants2} shares; the tree reads no member of it.
 */
public final class PlaybackDefaults {
}
