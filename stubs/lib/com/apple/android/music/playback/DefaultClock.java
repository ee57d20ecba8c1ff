package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's clock in the Apple MusicKit SDK (no registry serves it): media3's
 * system clock.
 */
public final class DefaultClock extends androidx.media3.common.util.SystemClock {
}
