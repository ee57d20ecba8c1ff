package com.apple.android.music.playback;

/**
 * Stand-in for the metadata decoder of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): turns one metadata sample into the entries it carries.
 */
public interface SectionParser {
    ParseResult decode(SectionInput input);
}
