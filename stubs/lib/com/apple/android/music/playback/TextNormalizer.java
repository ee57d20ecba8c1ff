package com.apple.android.music.playback;

/**
 * Stand-in for the argument checks of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): handed on to media3's assertions, the same checks (an index from zero).
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static void checkArgument(boolean expression) {
        androidx.media3.common.util.Assertions.checkArgument(expression);
    }

    /** The reference, or an exception when it is null (a timed-text node's region name). */
    public static <T> T normalize(T reference) {
        return androidx.media3.common.util.Assertions.checkNotNull(reference);
    }

    public static int checkIndex(int index, int limit) {
        return androidx.media3.common.util.Assertions.checkIndex(index, 0, limit);
    }

    public static <T> T checkNotNull(T reference) {
        return androidx.media3.common.util.Assertions.checkNotNull(reference);
    }
}
