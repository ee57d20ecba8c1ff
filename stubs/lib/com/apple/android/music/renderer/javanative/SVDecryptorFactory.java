package com.apple.android.music.renderer.javanative;

/**
 * Stand-in for the decryptor factory of the Apple MusicKit SDK's native renderer (FairPlay; a
 * native library, served by no registry, and not rebuilt): it decrypts nothing and makes no key, so
 * every decryptor it hands out is a null pointer.
 */
public final class SVDecryptorFactory {
    private SVDecryptorFactory() {
    }

    public static SVDecryptor.SVDecryptorPtr create(int type, byte[] keyUri, int keyUriLength, byte[] extraData,
            int extraDataLength, int mode, boolean owned, boolean enabled) {
        return new SVDecryptor.SVDecryptorPtr();
    }
}
