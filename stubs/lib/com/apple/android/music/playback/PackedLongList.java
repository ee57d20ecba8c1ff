package com.apple.android.music.playback;

import java.util.Arrays;

/** Stand-in for the Apple MusicKit SDK's list of packed longs (the SDK is not served by any registry). */
public final class PackedLongList {
    public long[] values = new long[8];
    public int size;

    public void add(long value) {
        if (size == values.length) values = Arrays.copyOf(values, size * 2);
        values[size++] = value;
    }

    public long get(int index) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return values[index];
    }
}
