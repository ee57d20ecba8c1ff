package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's utility class (Apple MusicKit SDK, no registry serves it), under
 * the name its audio renderer uses: {@link Util}'s equality of two possibly null values.
 */
public final class FormatUtil {
    private FormatUtil() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Util.areEqual(first, second);
    }
}
