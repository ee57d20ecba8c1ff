package com.apple.android.music.playback;

/**
 * Reads bits most significant first. The position is byteOffset × 8 + bitOffset, and between calls
 * bitOffset stays in 0..7.
 */
public final class BitReader {
    public int byteOffset;
    public int bitOffset;
    public byte[] data;
    public int byteLimit;

    public BitReader() {
        data = Util.EMPTY_BYTE_ARRAY;
    }

    public BitReader(byte[] data) {
        this(data, data.length);
    }

    public BitReader(byte[] data, int byteLimit) {
        this.data = data;
        this.byteLimit = byteLimit;
    }

    public final int readBits(int numBits) {
        // Returning early matters because a Java shift by 32 is a no-op, so for 0 bits the mask
        // would keep every bit.
        if (numBits == 0) {
            return 0;
        }
        int returnValue = 0;
        this.bitOffset += numBits;
        // The test is > 8 rather than >= 8 so that a read ending exactly on a byte boundary takes
        // its last byte below and then advances. For example, at bitOffset 3 a 7-bit read yields
        // the low 5 bits of one byte followed by the top 2 bits of the next.
        while (this.bitOffset > 8) {
            this.bitOffset -= 8;
            returnValue |= (this.data[this.byteOffset++] & 0xFF) << this.bitOffset;
        }
        returnValue |= (this.data[this.byteOffset] & 0xFF) >> 8 - this.bitOffset;
        int returnMask = -1;
        returnMask = (returnMask >>> 32 - numBits);
        returnValue &= returnMask;
        if (this.bitOffset == 8) {
            this.bitOffset = 0;
            this.byteOffset++;
        }
        this.assertValidState();
        return returnValue;
    }

    public final void assertValidState() {
        // The position may equal the limit only when bitOffset is 0.
        if (byteOffset < 0 || (byteOffset >= byteLimit && (byteOffset != byteLimit || bitOffset != 0))) {
            throw new IllegalStateException();
        }
    }

    public final void readBytes(byte[] buffer, int bytes) {
        // The parameter counts bits: bytes >> 3 whole bytes are read, then bytes & 7 bits go into
        // the top of buffer[offset] while that byte's low bits are kept.
        int offset = bytes >> 3;

        for (int i = 0; i < offset; i++) {
            buffer[i] = (byte) (data[byteOffset] << bitOffset);
            buffer[i] = (byte) (buffer[i] | ((data[byteOffset + 1] & 0xff) >> 8 - bitOffset));
            byteOffset++;
        }

        int remainderBits = bytes & 0x07;
        if (remainderBits == 0) {
            return;
        }

        buffer[offset] = (byte) (buffer[offset] & ((byte) (byte) (255 >> remainderBits)));
        int writeRemainderBits = bitOffset;
        if (writeRemainderBits + remainderBits > 8) {
            buffer[offset] = (byte) (buffer[offset] | ((byte) (byte) ((data[byteOffset++] & 0xFF) << writeRemainderBits)));
            bitOffset -= 8;
        }

        this.bitOffset += remainderBits;
        buffer[offset] = (byte) (buffer[offset] | ((byte) (byte) (((data[byteOffset] & 0xff) >> 8 - bitOffset << 8 - remainderBits))));
        if (bitOffset == 8) {
            bitOffset = 0;
            byteOffset++;
        }
        assertValidState();
    }

    public final int bitsLeft() {
        return (byteLimit - byteOffset) * 8 - bitOffset;
    }

    public final void setPosition(int position) {
        // For example, position 19 gives byte 2, bit 3.
        byteOffset = position / 8;
        bitOffset = position - byteOffset * 8;
        assertValidState();
    }

    public final void reset(byte[] data, int byteLimit) {
        this.data = data;
        this.byteOffset = 0;
        this.bitOffset = 0;
        this.byteLimit = byteLimit;
    }

    public final void skipBits(int numBits) {
        int wholeBytes = numBits / 8;

        this.byteOffset += wholeBytes;
        this.bitOffset += numBits - wholeBytes * 8;
        // For example, from bitOffset 6 a skip of 11 bits moves 1 byte and 3 bits, which carries
        // over to byteOffset + 2 with bitOffset 1.
        if (this.bitOffset > 7) {
            this.byteOffset++;
            this.bitOffset -= 8;
        }
        this.assertValidState();
    }

    public final boolean readBit() {
        // 128 >> bitOffset picks bits from the most significant end.
        boolean returnValue = (data[byteOffset] & (128 >> bitOffset)) != 0;
        bitOffset++;
        if (bitOffset == 8) {
            bitOffset = 0;
            byteOffset++;
        }
        assertValidState();
        return returnValue;
    }

    // 4 старших бита и 32 младших
    public final long readUnsignedLong() {
        int high = readBits(4);
        int low = readBits(32);
        // readBits(32) can return a negative int, so low is masked to unsigned. The result is at
        // most 2^36 − 1.
        return (high & 0xffffffffL) << 32 | low & 0xffffffffL;
    }
}
