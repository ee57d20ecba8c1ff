package com.apple.android.music.playback;

/**
 * Stand-in for a string helper of the Apple MusicKit SDK (no registry serves it): a builder that
 * starts with two strings.
 */
public final class Strings2 {
    private Strings2() {
    }

    public static StringBuilder builder(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
