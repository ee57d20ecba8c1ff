/*
 * Holds an int bit set; hasFlag requires every mask bit set.
 */
package com.apple.android.music.playback;

public abstract class FlagsBase {
    public int flags;

    public final boolean hasFlag(int i) {
        return (this.flags & i) == i;
    }
}
