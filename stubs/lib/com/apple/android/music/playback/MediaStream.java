package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): a stream that a {@link MediaPeriod} hands out for a selected track; the built tree
 * calls no member of it.
 */
public interface MediaStream {
}
