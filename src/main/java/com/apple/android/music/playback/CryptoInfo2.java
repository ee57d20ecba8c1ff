/*
 * Holds per-sample encryption settings: a key, an IV, a mode number and an encrypted flag.
 * Equality and hashing compare all four, with array contents rather than identity.
 */
package com.apple.android.music.playback;

import java.util.Arrays;

public final class CryptoInfo2 {
    public byte[] key;
    public byte[] iv;
    public int mode;
    public boolean encrypted;

    public CryptoInfo2() {
        clear();
    }

    /**
     * Both arrays are cloned, so later writes into the source's arrays do not reach the copy.
     */
    public CryptoInfo2(CryptoInfo2 cryptoInfo) {
        key = cryptoInfo.key != null ? cryptoInfo.key.clone() : null;
        iv = cryptoInfo.iv != null ? cryptoInfo.iv.clone() : null;
        mode = cryptoInfo.mode;
        encrypted = cryptoInfo.encrypted;
    }

    /**
     * Null arrays and zero-length arrays both count as absent.
     */
    public final boolean hasKeyOrIv() {
        return (key != null && key.length > 0) || (iv != null && iv.length > 0);
    }

    public final void clear() {
        key = null;
        iv = null;
        // A cleared instance has mode 1, so it equals another cleared instance but not one whose
        // fields are all zero.
        mode = 1;
        encrypted = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CryptoInfo2)) {
            return false;
        }
        CryptoInfo2 that = (CryptoInfo2) other;
        return Arrays.equals(key, that.key)
                && Arrays.equals(iv, that.iv)
                && mode == that.mode
                && encrypted == that.encrypted;
    }

    @Override
    public final int hashCode() {
        return ((((Arrays.hashCode(key) * 31) + Arrays.hashCode(iv)) * 31 + mode) * 31)
                + (encrypted ? 0 : 1);
    }
}
