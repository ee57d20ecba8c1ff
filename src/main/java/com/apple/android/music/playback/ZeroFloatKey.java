package com.apple.android.music.playback;

public final class ZeroFloatKey {
    // Every instance carries the same zero value, so any two instances are equal.
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            Class c = o.getClass();
            if (ZeroFloatKey.class == c) {
                if (Float.compare(0.0F, 0.0F) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // floatToIntBits(0.0F) is 0, so every instance hashes to 16337, which is consistent with
        // equals treating all instances as equal.
        return Float.floatToIntBits(0.0F) + 16337;
    }
}
