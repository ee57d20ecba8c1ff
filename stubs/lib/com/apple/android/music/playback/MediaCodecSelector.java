package com.apple.android.music.playback;

/**
 * Stand-in for the codec selector of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the engine's decoders are not rebuilt): the shared default instance of
 * {@link MediaCodecSelectors}; the tree calls no member of it.
 */
public final class MediaCodecSelector {
}
