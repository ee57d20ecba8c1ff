package com.apple.android.music.playback;

/**
 * Stand-in for the string helper of the Apple MusicKit SDK (no registry serves it): starts a
 * builder with text, a number, text, a number and text, in that order.
 */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    public static StringBuilder concat(String first, int second, String third, int fourth, String fifth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth);
    }
}
