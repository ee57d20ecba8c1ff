package com.apple.android.music.playback;

/**
 * Stand-in for the media period's callback of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it; its player is not rebuilt): what a period and its sample queues report
 * to; the built files call no member of it.
 */
public interface MediaPeriodCallback {
}
