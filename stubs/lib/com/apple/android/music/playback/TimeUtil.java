package com.apple.android.music.playback;

/**
 * Stand-in for the time helper of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): handed on to media3's conversion, the same one.
 */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static long msToUs(long timeMs) {
        return androidx.media3.common.util.Util.msToUs(timeMs);
    }
}
