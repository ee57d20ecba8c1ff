package com.apple.android.music.playback;

/**
 * Stand-in for the byte reader of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it; media3's hides its array): big-endian reads from a byte array, from a position up to
 * a limit.
 */
public final class ParsableByteArray {
    public byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public long readUnsignedInt() {
        long value = ((long) readUnsignedByte() << 24) | ((long) readUnsignedByte() << 16);
        return value | ((long) readUnsignedByte() << 8) | readUnsignedByte();
    }
}
