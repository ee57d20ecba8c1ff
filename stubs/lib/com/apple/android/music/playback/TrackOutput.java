package com.apple.android.music.playback;

/**
 * Stand-in for the track output of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; media3's of this name takes its arguments in another order): where an
 * extractor's reader writes one track's samples; the built tree calls no member of it.
 */
public interface TrackOutput {
}
