/*
 * Pairs a MIME type with raw bytes, keeping the given array reference as is.
 */
package com.apple.android.music.playback;

public final class DrmInitData2 {

    public final String mimeType;
    public final byte[] data;

    public DrmInitData2(String mimeType, byte[] data) {
        this.mimeType = mimeType;
        this.data = data;
    }

}
