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

    public void setPosition(int position) {
        this.position = position;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public long readUnsignedInt() {
        long value = ((long) readUnsignedByte() << 24) | ((long) readUnsignedByte() << 16);
        return value | ((long) readUnsignedByte() << 8) | readUnsignedByte();
    }

    public int readUnsignedShort() {
        return (readUnsignedByte() << 8) | readUnsignedByte();
    }

    /** The next line (ended by LF, CR or CRLF) as UTF-8 text, or null when no bytes are left. */
    public String readLine() {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        String line = new String(data, position, end - position, java.nio.charset.StandardCharsets.UTF_8);
        position = end;
        if (position < limit && data[position] == '\r') {
            position++;
        }
        if (position < limit && data[position] == '\n') {
            position++;
        }
        return line;
    }
}
