package com.apple.android.music.playback;

import android.media.MediaCodec;

/**
 * Stand-in for the API 24 pattern setter of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): sets the encrypted and clear block pattern on the codec's crypto info.
 */
public final class CryptoPatternHolder {
    private final MediaCodec.CryptoInfo cryptoInfo;

    public CryptoPatternHolder(MediaCodec.CryptoInfo cryptoInfo) {
        this.cryptoInfo = cryptoInfo;
    }

    public void setPattern(int encryptedBlocks, int clearBlocks) {
        cryptoInfo.setPattern(new MediaCodec.CryptoInfo.Pattern(encryptedBlocks, clearBlocks));
    }
}
