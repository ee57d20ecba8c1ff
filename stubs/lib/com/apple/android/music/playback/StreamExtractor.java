package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's MPEG audio extractor in the Apple MusicKit SDK (no registry
 * serves it; reading the format is left to the engine, which is not rebuilt): an extractor whose
 * seeking a loader can turn off.
 */
public abstract class StreamExtractor implements Extractor {
    public boolean seekingDisabled;
}
