/*
 * Hands out consecutive ints from start, one per next call, until length values are used; after
 * that, or when length is not positive, next returns -1.
 */
package com.apple.android.music.playback;

public final class CountingIntSupplier implements IndexIterator {

    public int nextValue;
    public int remaining;

    public CountingIntSupplier(int start, int length) {
        nextValue = start;
        remaining = length;
    }

    @Override
    public final int next() {
        if (remaining > 0) {
            remaining--;
            return nextValue++;
        } else {
            return -1;
        }
    }
}
