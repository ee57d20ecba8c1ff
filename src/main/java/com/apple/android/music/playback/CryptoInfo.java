/*
 * Holds one track's encryption settings: the encrypted flag, scheme type, IV and IV size, with the
 * key id and block pattern packed into a CryptoPattern. The pattern's mode comes from the scheme
 * type: only "cbc1" and "cbcs" give 2, while null or any other string gives 1.
 */
package com.apple.android.music.playback;

public final class CryptoInfo {

    public final boolean encrypted;

    public final String schemeType;

    public final byte[] iv;

    public final int ivSize;

    public final CryptoPattern patternInfo;

    public CryptoInfo(
            boolean encrypted,
            String schemeType,
            int ivSize,
            byte[] keyId,
            int encryptedBlocks,
            int clearBlocks,
            byte[] iv) {
        // True only when exactly one side holds, so a non-null iv must come with ivSize 0, and a
        // null iv with a nonzero ivSize.
        TextNormalizer.checkArgument((iv == null) ^ (ivSize == 0));
        this.encrypted = encrypted;
        this.schemeType = schemeType;
        this.ivSize = ivSize;
        this.iv = iv;
        this.patternInfo = new CryptoPattern(cryptoModeFor(schemeType), encryptedBlocks, clearBlocks, keyId);
    }

    public static int cryptoModeFor(String schemeType) {
        if (schemeType == null) {
            return 1; // AES-CTR
        } else if (schemeType.equals("cbc1") || schemeType.equals("cbcs")) {
            return 2; // AES-CBC
        } else {
            return 1; // AES-CTR
        }
    }
}
