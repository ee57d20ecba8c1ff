package com.apple.android.music.playback;

/**
 * Stand-in for the position holder of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): where an extractor's read asks the loader to continue when it returns 1.
 */
public final class ExtractorOutputBuffer {
    public long seekPosition;
}
