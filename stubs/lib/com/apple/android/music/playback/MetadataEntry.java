package com.apple.android.music.playback;

/**
 * Stand-in for the metadata entry of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the tree's {@link PlaybackPayload} under the name its stream parsers use.
 */
public interface MetadataEntry extends PlaybackPayload {
}
