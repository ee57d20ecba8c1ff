/*
 * Holds an asset URL, a miniSinf string and a size as a mutable value object. Its equals, hashCode
 * and toString all read the same three public fields, so changing a field through a setter or
 * directly changes its equality and hash.
 */
package com.apple.android.music.playback;

import kotlin.jvm.internal.Intrinsics;

public final class FastPlaybackInfo {

    public FastPlaybackInfo() {
        // Defaults are a size of -1 with an empty asset URL and an empty miniSinf.
        this(-1L, new String(), new String());
    }

    public FastPlaybackInfo(long size, String assetUrl, String miniSinf) {
        this.assetUrl = assetUrl;
        this.miniSinf = miniSinf;
        this.size = size;
    }

    public String getMiniSinf() {
        return miniSinf;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setAssetUrl(String assetUrl) {
        this.assetUrl = assetUrl;
    }

    public long getSize() {
        return size;
    }

    public void setMiniSinf(String miniSinf) {
        this.miniSinf = miniSinf;
    }

    public String toString() {
        return "FastPlaybackData(assetUrl=" + this.assetUrl + ", miniSinf=" + this.miniSinf + ", size=" + this.size + ")";
    }

    public int hashCode() {
        // Folds the fields in order with multiplier 31: (assetUrl hash * 31 + miniSinf hash) * 31
        // + hash of size.
        int result = ((this.assetUrl.hashCode() * 31 + this.miniSinf.hashCode()) * 31 + Long.hashCode(this.size));
        return result;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof FastPlaybackInfo)) {
            return false;
        } else {
            FastPlaybackInfo info = (FastPlaybackInfo)other;
            // Intrinsics.areEqual treats two nulls as equal, so the string fields compare
            // null-safely.
            if(!Intrinsics.areEqual(this.assetUrl,info.assetUrl)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.miniSinf,info.miniSinf)) {
                return false;
            } else if(this.size != info.size) {
                return false;
            }

            return true;
        }
    }

    public String assetUrl;
    public String miniSinf;
    public long size;

}
