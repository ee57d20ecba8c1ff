package com.apple.android.music.renderer.javanative;

import org.bytedeco.javacpp.Pointer;

/**
 * Stand-in for the sample decryptor of the Apple MusicKit SDK's native renderer (a native library
 * reached through JavaCPP, served by no registry, and not rebuilt): a pointer to a native
 * decryptor, which this build never has.
 */
public final class SVDecryptor {
    private SVDecryptor() {
    }

    public static final class SVDecryptorPtr extends Pointer {
    }
}
