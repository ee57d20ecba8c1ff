package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): what a {@link MediaPeriod} is prepared with; the built tree calls no member of it.
 */
public final class PrepareRequest {
}
