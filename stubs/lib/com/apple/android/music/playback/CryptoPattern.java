package com.apple.android.music.playback;

/**
 * Stand-in for the sample encryption data of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): the cipher mode, the encrypted and clear block counts of the pattern,
 * and the key id, as a {@link CryptoInfo} gives them.
 */
public final class CryptoPattern {
    public final int cryptoMode;
    public final int encryptedBlocks;
    public final int clearBlocks;
    public final byte[] encryptionKey;

    public CryptoPattern(int cryptoMode, int encryptedBlocks, int clearBlocks, byte[] encryptionKey) {
        this.cryptoMode = cryptoMode;
        this.encryptedBlocks = encryptedBlocks;
        this.clearBlocks = clearBlocks;
        this.encryptionKey = encryptionKey;
    }
}
