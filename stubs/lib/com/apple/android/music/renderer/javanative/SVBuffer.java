package com.apple.android.music.renderer.javanative;

import org.bytedeco.javacpp.Pointer;

import java.nio.ByteBuffer;

/**
 * Stand-in for an output buffer of the Apple MusicKit SDK's native renderer (a native library
 * reached through JavaCPP, served by no registry, and not rebuilt): a direct buffer registered
 * under an id, with the time, size and flags of what the decoder wrote into it.
 */
public final class SVBuffer extends Pointer {
    private final int id;
    private final ByteBuffer buffer;

    public SVBuffer(int id, ByteBuffer buffer) {
        this.id = id;
        this.buffer = buffer;
    }

    public int id() {
        return id;
    }

    /** Presentation time of the decoded audio, in microseconds. */
    public long ts() {
        return 0;
    }

    /** Bytes of decoded audio in the buffer. */
    public int occupancy() {
        return buffer.position();
    }

    public boolean isEOS() {
        return false;
    }

    public boolean outputStreamChanged() {
        return false;
    }
}
