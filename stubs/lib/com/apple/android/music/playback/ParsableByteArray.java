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

    public ParsableByteArray() {
        this.data = Util.EMPTY_BYTE_ARRAY;
    }

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /** Makes the array hold at least [limit] bytes, then reads from 0 up to [limit]. */
    public void reset(int limit) {
        if (data.length < limit) {
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    /** Makes room for [capacity] bytes, to be read from 0 up to [capacity]. */
    public void ensureCapacity(int capacity) {
        reset(capacity);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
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

    public int readUnsignedInt24() {
        return (readUnsignedByte() << 16) | readUnsignedShort();
    }

    public int readInt() {
        return (readUnsignedShort() << 16) | readUnsignedShort();
    }

    /** The next four bytes as an unsigned value. */
    public long readUnsignedLong() {
        return readUnsignedInt();
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    /** A 28-bit value stored seven bits a byte, as ID3 sizes are. */
    public int readSynchSafeInt() {
        return (readUnsignedByte() << 21) | (readUnsignedByte() << 14) | (readUnsignedByte() << 7) | readUnsignedByte();
    }

    /** A number of up to 36 bits in the UTF-8 coding of FLAC frame headers; else NumberFormatException. */
    public long readDecimalLong() {
        int first = data[position];
        int length = 0;
        for (int bit = 7; bit >= 0 && (first & (1 << bit)) != 0; bit--) {
            length++;
        }
        if (length == 1 || length > 7) {
            throw new NumberFormatException("Invalid UTF-8 sequence first byte: " + first);
        }
        long value = length == 0 ? first : first & ((1 << (7 - length)) - 1);
        for (int i = 1; i < Math.max(length, 1); i++) {
            int next = data[position + i];
            if ((next & 0xC0) != 0x80) {
                throw new NumberFormatException("Invalid UTF-8 sequence continuation byte: " + next);
            }
            value = (value << 6) | (next & 0x3F);
        }
        position += Math.max(length, 1);
        return value;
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

    /** Reads all of [data]. */
    public ParsableByteArray(byte[] data) {
        this(data, data.length);
    }

    /** The next four bytes as a non-negative int; else IllegalStateException. */
    public int readUnsignedIntToInt() {
        int value = readInt();
        if (value < 0) {
            throw new IllegalStateException("Top bit not zero: " + value);
        }
        return value;
    }
}
