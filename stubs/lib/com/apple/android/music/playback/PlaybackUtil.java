package com.apple.android.music.playback;

/**
 * Stand-in for the utility class of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it), under the name some of its parsers use: the members they call.
 */
public final class PlaybackUtil {
    public static final byte[] EMPTY_BYTE_ARRAY = Util.EMPTY_BYTE_ARRAY;

    private PlaybackUtil() {
    }

    /** Lower case under the root locale; null stays null. */
    public static String toLowerInvariant(String text) {
        return text == null ? null : text.toLowerCase(java.util.Locale.ROOT);
    }
}
