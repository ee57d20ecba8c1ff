/*
 * Pairs a byte array, stored without copying, with an int limit.
 */
package com.apple.android.music.playback;

public final class ByteChunk {
    public final byte[] data;
    public final int limit;

    public ByteChunk(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }
}
