package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it): the current
 * and next item of a {@link PlaybackSnapshot}; the built tree reads no member of it.
 */
public final class TrackFormat {
}
