package com.apple.android.music.playback;

import android.os.Parcel;

/**
 * Stand-in for the ICY metadata entry of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a stream's raw ICY bytes with the title and URL read from them (null when
 * absent); parcelled in that order.
 */
public final class IcyStreamInfo implements MetadataEntry {
    public final byte[] rawMetadata;
    public final String title;
    public final String url;

    public IcyStreamInfo(byte[] rawMetadata, String title, String url) {
        this.rawMetadata = rawMetadata;
        this.title = title;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(rawMetadata);
        dest.writeString(title);
        dest.writeString(url);
    }
}
