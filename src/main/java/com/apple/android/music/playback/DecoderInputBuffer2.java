/*
 * Holds one decoder input sample: its data buffer, optional supplemental data, time and crypto
 * info. ensureCapacity grows data through allocateBuffer. allocateBuffer returns a heap buffer in
 * mode 1 and a direct buffer in mode 2, and throws in any other mode. clearBuffers resets flags
 * and rewinds both buffers for reuse without reallocating them.
 */
package com.apple.android.music.playback;

import java.nio.ByteBuffer;

public class DecoderInputBuffer2 extends FlagsBase {
    public final CryptoInfoHolder formatHolder = new CryptoInfoHolder();
    public final CryptoInfo2 cryptoInfo;
    public ByteBuffer data;
    public final int bufferReplacementMode;
    public ByteBuffer supplementalData;
    public long timeUs;

    public DecoderInputBuffer2(int bufferReplacementMode) {
        this.bufferReplacementMode = bufferReplacementMode;
        this.cryptoInfo = new CryptoInfo2();
    }

    /**
     * Mode 0 cannot grow, so any allocation attempt throws.
     */
    public static DecoderInputBuffer2 newInstance() {
        return new DecoderInputBuffer2(0);
    }

    public final void clearBuffers() {
        flags = 0;
        ByteBuffer byteBuffer = data;
        if (byteBuffer != null) {
            byteBuffer.clear();
        }
        ByteBuffer byteBuffer2 = supplementalData;
        if (byteBuffer2 != null) {
            byteBuffer2.clear();
        }
    }

    public final ByteBuffer allocateBuffer(int size) {
        int mode = this.bufferReplacementMode;
        if(mode == 1) {
            return ByteBuffer.allocate(size);
        } else if(mode != 2) {
            int capacity;
            ByteBuffer byteBuffer = this.data;
            if (byteBuffer == null) {
                capacity = 0;
            } else {
                capacity = byteBuffer.capacity();
            }
            // A 100-byte buffer asked for 150 gives Buffer too small (100 < 150); with no buffer
            // the capacity shown is 0.
            throw new IllegalStateException(StringFormatter.concat("Buffer too small (", capacity, " < ", size, ")"));
        } else {
            return ByteBuffer.allocateDirect(size);
        }
    }

    // Grows the data buffer so that it can take length more bytes, keeping what was already written.
    public final void ensureCapacity(int length) {
        ByteBuffer currentData = this.data;
        if(currentData == null) {
            this.data = this.allocateBuffer(length);
            return;
        }
        int capacity = currentData.capacity();
        int position = this.data.position();
        // Growth counts from the current position: position 40 plus length 100 needs 140, so a
        // 128-byte buffer is replaced.
        int requiredCapacity = length + position;
        if(capacity >= requiredCapacity) {
            return;
        }
        ByteBuffer newData = this.allocateBuffer(requiredCapacity);
        if(position > 0) {
            // flip bounds the old buffer to the written bytes, so put copies just those and leaves
            // the new buffer positioned after them.
            this.data.flip();
            newData.put(this.data);
        }
        this.data = newData;
    }
}
