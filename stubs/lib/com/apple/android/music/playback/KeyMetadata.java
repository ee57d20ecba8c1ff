package com.apple.android.music.playback;

import java.util.Objects;

/**
 * Stand-in for a type of the Apple MusicKit SDK (no registry serves it): what identifies a
 * FairPlay key: the asset, the key's uri and id, its format version, the licence server, the
 * reference key uri, the content id and the certificate's url. Two are equal when all fields are.
 */
public final class KeyMetadata {
    public final String assetId;
    public final String keyUri;
    public final String keyId;
    public final String formatVersion;
    public final String licenseUrl;
    public final String referenceKeyUri;
    public final String contentId;
    public final String certificateUrl;
    public String sessionData;
    public String securityLevel;

    public KeyMetadata(String assetId, String keyUri, String keyId, String formatVersion, String licenseUrl, String referenceKeyUri, String contentId, String certificateUrl) {
        this.assetId = assetId;
        this.keyUri = keyUri;
        this.keyId = keyId;
        this.formatVersion = formatVersion;
        this.licenseUrl = licenseUrl;
        this.referenceKeyUri = referenceKeyUri;
        this.contentId = contentId;
        this.certificateUrl = certificateUrl;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSessionData() {
        return sessionData;
    }

    public String getSecurityLevel() {
        return securityLevel;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof KeyMetadata)) {
            return false;
        }
        KeyMetadata that = (KeyMetadata) other;
        return Objects.equals(assetId, that.assetId) && Objects.equals(keyUri, that.keyUri) && Objects.equals(keyId, that.keyId)
                && Objects.equals(formatVersion, that.formatVersion) && Objects.equals(licenseUrl, that.licenseUrl)
                && Objects.equals(referenceKeyUri, that.referenceKeyUri) && Objects.equals(contentId, that.contentId)
                && Objects.equals(certificateUrl, that.certificateUrl) && Objects.equals(sessionData, that.sessionData)
                && Objects.equals(securityLevel, that.securityLevel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(assetId, keyUri, keyId, formatVersion, licenseUrl, referenceKeyUri, contentId, certificateUrl, sessionData, securityLevel);
    }
}
