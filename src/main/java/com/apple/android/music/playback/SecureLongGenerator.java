/*
 * Produces random non-zero longs from SecureRandom.
 */
package com.apple.android.music.playback;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public final class SecureLongGenerator {

    public final SecureRandom random;
    public final ByteBuffer buffer;

    public SecureLongGenerator() {
        this.random = new SecureRandom();
        this.buffer = ByteBuffer.allocate(Long.BYTES);
    }

    /**
     * Eight random bytes are read as a big-endian long, and the draw repeats on 0. Synchronized
     * because the byte buffer is shared between calls.
     */
    public final synchronized long nextNonZeroLong() {

        long nonZeroLong = 0;

        while( nonZeroLong == 0 ) {
            this.random.nextBytes( buffer.array() );
            nonZeroLong = this.buffer.getLong(0);
        }

        return nonZeroLong;

    }

}
