/*
 * Fills one reusable MediaCodec.CryptoInfo with sub-sample sizes, key, IV and mode, and also keeps
 * its own references to the size arrays and the IV. The block pattern is set only on API 24 and
 * above, where MediaCodec.CryptoInfo supports patterns.
 */
package com.apple.android.music.playback;

import android.media.MediaCodec;

public final class CryptoInfoHolder {

    public final MediaCodec.CryptoInfo cryptoInfo;
    public final CryptoPatternHolder cryptoInfoV24;

    public int[] numBytesOfClearData;
    public int[] numBytesOfEncryptedData;

    public byte[] iv;

    public CryptoInfoHolder() {
        this.cryptoInfo = new MediaCodec.CryptoInfo();

        // Null below API 24. set guards its use with the same SDK check.
        this.cryptoInfoV24 = Util.SDK_INT >= 24 ? new CryptoPatternHolder(this.cryptoInfo) : null;

    }

    public final void set(int numSubSamples, int[] numBytesOfClearData, int[] numBytesOfEncryptedData,
             byte[] key, byte[] iv,
             int mode,
             int encryptedBlocks, int clearBlocks) {

        // The arrays are stored by reference, not copied, so later changes made by the caller show
        // through here and in cryptoInfo.
        this.numBytesOfClearData = numBytesOfClearData;
        this.numBytesOfEncryptedData = numBytesOfEncryptedData;
        this.iv = iv;

        MediaCodec.CryptoInfo mediaCryptoInfo = this.cryptoInfo;
        mediaCryptoInfo.numSubSamples = numSubSamples;

        mediaCryptoInfo.numBytesOfClearData = numBytesOfClearData;
        mediaCryptoInfo.numBytesOfEncryptedData = numBytesOfEncryptedData;
        mediaCryptoInfo.key = key;
        mediaCryptoInfo.iv = iv;
        mediaCryptoInfo.mode = mode;

        if (Util.SDK_INT >= 24) {
            cryptoInfoV24.setPattern(encryptedBlocks,
                    clearBlocks);
        }

    }
}
