package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's audio variant formatter (the SDK is not served by any registry): a variant as text. */
public final class AudioVariantFormatter {
    private AudioVariantFormatter() {
    }

    public static String describe(AudioVariantFormat format) {
        return String.valueOf(format);
    }
}
