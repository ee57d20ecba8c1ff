package com.apple.android.music.playback;

/**
 * Stand-in for a string helper of the Apple MusicKit SDK (no registry serves it): joins three texts.
 */
public final class TextConcat {
    private TextConcat() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
