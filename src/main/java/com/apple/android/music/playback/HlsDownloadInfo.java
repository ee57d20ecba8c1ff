/*
 * Value object describing a downloaded HLS asset: a directory, master and playlist manifest names,
 * an asset file name, a variant index and a size. It resolves the playlist and asset files inside
 * the directory and reports whether enough is known to treat the asset as downloadable. Equality
 * and hashing cover all six fields, so two descriptions of the same download compare equal.
 */
package com.apple.android.music.playback;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class HlsDownloadInfo {

    public final String assetFilename;
    public final int variantIndex;
    public final long assetSize;
    public final String downloadLocation;
    public final String masterManifest;
    public final String playlistManifest;

    public HlsDownloadInfo() {
        // The default instance uses empty strings and a size of -1, so isDownloadable returns
        // false for it.
        this("", "", "", "", 0, -1L);
    }

    public HlsDownloadInfo (String downloadLocation, String masterManifest, String playlistManifest, String assetFilename, int variantIndex, long assetSize) {

        // Kotlin's parameter checks throw on a null argument, so every string field is non-null.
        Intrinsics.checkNotNullParameter(downloadLocation, "downloadLocation");
        Intrinsics.checkNotNullParameter(masterManifest, "masterManifest");
        Intrinsics.checkNotNullParameter(playlistManifest, "playlistManifest");
        Intrinsics.checkNotNullParameter(assetFilename, "assetFilename");

        this.assetFilename = assetFilename;
        this.variantIndex = variantIndex;
        this.assetSize = assetSize;
        this.downloadLocation = downloadLocation;
        this.masterManifest = masterManifest;
        this.playlistManifest = playlistManifest;
    }

    public final String getAssetFilename() {
        return assetFilename;
    }

    public final String getDownloadLocation() {
        return downloadLocation;
    }

    public final String getPlaylistManifest() {
        return playlistManifest;
    }

    public final File getPlaylistFile() {
        // Both files resolve relative to downloadLocation.
        return new File(downloadLocation, playlistManifest);
    }

    public final File getAssetFile() {
        return new File(downloadLocation, assetFilename);
    }

    public final boolean isDownloadable() {
        // The master manifest and the variant index are not checked. A size of -1 marks an unknown
        // size and makes the result false.
        return (downloadLocation.length() != 0) && (assetFilename.length() != 0) && (playlistManifest.length() != 0) && (assetSize != -1L);
    }

    @Override
    public final int hashCode() {
        // Uses the same six fields as equals with the usual multiplier of 31, so equal objects
        // hash alike.
        int result = downloadLocation.hashCode();
        result = 31 * result + masterManifest.hashCode();
        result = 31 * result + playlistManifest.hashCode();
        result = 31 * result + assetFilename.hashCode();
        result = 31 * result + Integer.hashCode(variantIndex);
        result = 31 * result + Long.hashCode(assetSize);
        return result;
    }

    @Override
    public final boolean equals(Object other) {

        if (this == other) { return true; }
        if (!(other instanceof HlsDownloadInfo)) { return false; }

        HlsDownloadInfo hlsDownloadInfo = (HlsDownloadInfo) other;

        // Fields are compared in declaration order, and the first mismatch returns false.
        if (!Intrinsics.areEqual(this.downloadLocation, hlsDownloadInfo.downloadLocation)) {
            return false;
        } else if (!Intrinsics.areEqual(this.masterManifest, hlsDownloadInfo.masterManifest)) {
            return false;
        } else if (!Intrinsics.areEqual(this.playlistManifest, hlsDownloadInfo.playlistManifest)) {
            return false;
        } else if (!Intrinsics.areEqual(this.assetFilename, hlsDownloadInfo.assetFilename)) {
            return false;
        } else if (this.variantIndex != hlsDownloadInfo.variantIndex) {
            return false;
        } else {
            return this.assetSize == hlsDownloadInfo.assetSize;
        }
    }

    @Override
    public final String toString() {
        return "HlsDownloadInfo(downloadLocation=" + this.downloadLocation + ", masterManifest=" + this.masterManifest + ", playlistManifest=" + this.playlistManifest + ", assetFilename=" + this.assetFilename + ", variantIndex=" + this.variantIndex + ", assetSize=" + this.assetSize + ")";
    }

}
