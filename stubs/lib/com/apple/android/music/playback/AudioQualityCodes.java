package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the provider load states as codes 1 to n, which travel in messages as their index (code - 1).
 */
public final class AudioQualityCodes {
    private AudioQualityCodes() {
    }

    /** The codes 1 to count, each at its index. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int[] codes(int count) {
        return values(count);
    }

    /** The index a code travels as. */
    public static int toCode(int code) {
        return code - 1;
    }

    /** The value a play-activity report carries for an audio quality code: its index. */
    public static int toReportValue(int code) {
        return toCode(code);
    }

    public static int[] toCodes(int count) {
        return values(count);
    }

    /** A code is one of 1 to n. */
    public static void validate(int code) {
        if (code < 1) throw new IllegalArgumentException("code " + code);
    }
}
