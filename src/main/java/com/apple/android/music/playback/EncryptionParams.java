/*
 * Immutable holder for a crypto type, a sample size, an encrypted flag and key bytes.
 */
package com.apple.android.music.playback;

public final class EncryptionParams {

    public final boolean encrypted;
    public final int cryptoType;
    public final byte[] keyData;
    public final int sampleSize;

    /**
     * The argument order differs from the field order. The keyData array is kept by reference.
     */
    public EncryptionParams(int cryptoType, int sampleSize, boolean encrypted, byte[] keyData) {
        this.cryptoType = cryptoType;
        this.keyData = keyData;
        this.sampleSize = sampleSize;
        this.encrypted = encrypted;
    }

}
