package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's string helper (the SDK is not served by any registry). */
public final class StringUtil {
    private StringUtil() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
