package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for an ID3 frame type of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a URL link frame (WXXX and the W frames): its id, description and
 * url, parcelled in that order.
 */
public final class UrlLinkFrame extends Id3Frame {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<UrlLinkFrame> CREATOR = new UrlLinkFrameCreator();

    public final String description;
    public final String url;

    public UrlLinkFrame(String id, String description, String url) {
        super(id);
        this.description = description;
        this.url = url;
    }

    public UrlLinkFrame(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(url);
    }
}
