package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): reads a PlaybackItem back from a Parcel. */
public final class PlaybackItemCreator implements Parcelable.Creator<PlaybackItem> {
    @Override
    public PlaybackItem createFromParcel(Parcel in) {
        return new PlaybackItem(in);
    }

    @Override
    public PlaybackItem[] newArray(int size) {
        return new PlaybackItem[size];
    }
}
