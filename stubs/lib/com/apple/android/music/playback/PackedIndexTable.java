package com.apple.android.music.playback;

import java.util.Arrays;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * the queue controller's growable list of packed entries (provider id in the high 32 bits, item
 * index in the low 32). values holds them up to size.
 */
public final class PackedIndexTable {
    public long[] values;
    public int size;

    public PackedIndexTable() {
        this(16);
    }

    public PackedIndexTable(int capacity) {
        values = new long[Math.max(capacity, 1)];
    }

    public long get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return values[index];
    }

    /** The first position of value, or -1. */
    public int indexOf(long value) {
        for (int i = 0; i < size; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public void ensureCapacity(int capacity) {
        if (capacity > values.length) {
            values = Arrays.copyOf(values, Math.max(capacity, values.length * 2));
        }
    }

    /** Puts value at index, moving the entries from there one place on. */
    public void insert(int index, long value) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        ensureCapacity(size + 1);
        System.arraycopy(values, index, values, index + 1, size - index);
        values[index] = value;
        size++;
    }

    /** Takes the entry at index out and returns it. */
    public long removeAt(int index) {
        long value = get(index);
        System.arraycopy(values, index + 1, values, index, size - index - 1);
        size--;
        return value;
    }
}
