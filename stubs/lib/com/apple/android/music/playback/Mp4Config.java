package com.apple.android.music.playback;

/**
 * Stand-in for the MP4 sniffing settings of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the extractor makes one before it sniffs and sets nothing on it.
 */
public final class Mp4Config {
}
