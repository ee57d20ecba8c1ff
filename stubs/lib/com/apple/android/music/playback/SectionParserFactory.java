package com.apple.android.music.playback;

/**
 * Stand-in for the metadata decoder factory of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): the decoder for a metadata track's format.
 */
public interface SectionParserFactory {
    SectionParser createDecoder(Format format);
}
