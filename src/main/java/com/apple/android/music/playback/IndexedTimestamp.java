/*
 * Immutable pair of an index and a time in microseconds.
 */
package com.apple.android.music.playback;

public final class IndexedTimestamp {
    public final long timeUs;
    public final int index;

    public IndexedTimestamp(int index, long timeUs) {
        this.timeUs = timeUs;
        this.index = index;
    }
}
