package com.apple.android.music.playback;

/**
 * Stand-in for the string helper of the Apple MusicKit SDK (no registry serves it): joins text, a
 * number, text, a number and text, in that order.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String concat(String first, int second, String third, int fourth, String fifth) {
        return StringBuilderHelper.concat(first, second, third, fourth, fifth).toString();
    }
}
