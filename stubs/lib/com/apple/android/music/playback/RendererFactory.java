package com.apple.android.music.playback;

/**
 * Stand-in for the extractors factory of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): makes a new set of extractors for a stream.
 */
public interface RendererFactory {
    Extractor[] createExtractors();
}
