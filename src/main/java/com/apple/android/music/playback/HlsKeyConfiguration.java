/*
 * Immutable description of how HLS content keys are fetched: a protocol type, a prefetch key URI,
 * and key server and certificate URLs. The three-argument constructor fixes the protocol to
 * standard and the prefetch URI to empty, and a bitmask can blank either URL. equals, hashCode and
 * toString all use the four fields.
 */
package com.apple.android.music.playback;

import java.util.Objects;

public final class HlsKeyConfiguration {
    public final String keyServerProtocolType;
    public final String prefetchKeyUri;
    public final String keyServerUrl;
    public final String keyCertUrl;

    // Bits 4 and 8 of the mask leave the server and certificate URLs empty
    public HlsKeyConfiguration(String keyServerUrl, String keyCertUrl, int mask) {
        // Mask 12 sets both bits, so both URLs become empty and hasKeyServerAndCert returns false;
        // mask 0 keeps both URLs as passed.
        this("standard", "", (mask & 4) != 0 ? "" : keyServerUrl, (mask & 8) != 0 ? "" : keyCertUrl);
    }

    public HlsKeyConfiguration(String keyServerProtocolType, String prefetchKeyUri, String keyServerUrl, String keyCertUrl) {
        this.keyServerProtocolType = keyServerProtocolType;
        this.prefetchKeyUri = prefetchKeyUri;
        this.keyServerUrl = keyServerUrl;
        this.keyCertUrl = keyCertUrl;
    }

    public final boolean hasKeyServerAndCert() {
        // Empty strings count as absent, and both fields must be non-null here.
        return this.keyServerUrl.length() > 0 && this.keyCertUrl.length() > 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HlsKeyConfiguration)) {
            return false;
        }
        HlsKeyConfiguration hlsKeyConfiguration = (HlsKeyConfiguration) obj;
        return Objects.equals(this.keyServerProtocolType, hlsKeyConfiguration.keyServerProtocolType) && Objects.equals(this.prefetchKeyUri, hlsKeyConfiguration.prefetchKeyUri) && Objects.equals(this.keyServerUrl, hlsKeyConfiguration.keyServerUrl) && Objects.equals(this.keyCertUrl, hlsKeyConfiguration.keyCertUrl);
    }

    @Override
    public final int hashCode() {
        // Folds the four fields in the order protocol, prefetch, server, cert, which are the same
        // fields equals compares.
        return this.keyCertUrl.hashCode() + HashUtil.hashMix(this.keyServerUrl, HashUtil.hashMix(this.prefetchKeyUri, this.keyServerProtocolType.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "HlsKeyConfiguration(keyServerProtocolType=" + this.keyServerProtocolType + ", prefetchKeyUri=" + this.prefetchKeyUri + ", keyServerUrl=" + this.keyServerUrl + ", keyCertUrl=" + this.keyCertUrl + ")";
    }
}
