package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): gives each new media period its own extractors.
 */
public interface RendererFactory {
    Extractor[] createRenderers();
}
