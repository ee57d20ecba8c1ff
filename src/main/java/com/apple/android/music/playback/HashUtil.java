package com.apple.android.music.playback;

public abstract class HashUtil {

    /**
     * Computes multiplier * (hashCode + seed) in int arithmetic, which wraps on overflow. value
     * must not be null.
     */
    public static int hashMix(String value, int seed, int multiplier) {
        return multiplier * (value.hashCode() + seed);
    }

}
