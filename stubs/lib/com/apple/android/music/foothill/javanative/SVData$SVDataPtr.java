package com.apple.android.music.foothill.javanative;

import java.util.Arrays;

/**
 * Stand-in for the byte buffer of the Apple MusicKit SDK's FairPlay DRM module (a native library
 * reached through JavaCPP, served by no registry, and not rebuilt): bytes handed to the module.
 */
public final class SVData$SVDataPtr {
    private final SVData data;

    private SVData$SVDataPtr(SVData data) {
        this.data = data;
    }

    /** The first length bytes; copy keeps them apart from the caller's array. */
    public static SVData$SVDataPtr create(byte[] bytes, int length, boolean copy) {
        return new SVData$SVDataPtr(new SVData(copy ? Arrays.copyOf(bytes, length) : bytes));
    }

    public SVData get() {
        return data;
    }

    public static final class SVData {
        private final byte[] bytes;

        SVData(byte[] bytes) {
            this.bytes = bytes;
        }

        public byte[] toBytes() {
            return bytes;
        }
    }
}
