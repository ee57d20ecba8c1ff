package com.apple.android.music.playback;

/**
 * Stand-in for the decoder output buffer of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the tree's name for it, TrackMarker, is a marker interface): flags and the
 * time of what it holds.
 */
public abstract class DecoderOutputBuffer extends FlagsBase {
    public long timeUs;
}
