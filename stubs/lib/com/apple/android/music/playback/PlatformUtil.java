package com.apple.android.music.playback;

import android.os.Build;

import java.util.Objects;

/** Stand-in for the Apple MusicKit SDK's platform helper (the SDK is not served by any registry). */
public final class PlatformUtil {
    public static final int sdkInt = Build.VERSION.SDK_INT;

    private PlatformUtil() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
