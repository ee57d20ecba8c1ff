package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for an ID3 frame type of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a text information frame (TXXX and the T frames): its id, description and
 * value, parcelled in that order.
 */
public final class TextInfoFrame extends Id3Frame {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<TextInfoFrame> CREATOR = new TextInfoFrameCreator();

    public final String description;
    public final String value;

    public TextInfoFrame(String id, String description, String value) {
        super(id);
        this.description = description;
        this.value = value;
    }

    public TextInfoFrame(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(value);
    }
}
