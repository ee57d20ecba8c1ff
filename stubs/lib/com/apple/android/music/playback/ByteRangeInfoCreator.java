package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link ByteRangeInfo} (no registry
 * serves it): reads it back with its own Parcel constructor.
 */
public final class ByteRangeInfoCreator implements Parcelable.Creator<ByteRangeInfo> {
    @Override
    public ByteRangeInfo createFromParcel(Parcel in) {
        return new ByteRangeInfo(in);
    }

    @Override
    public ByteRangeInfo[] newArray(int size) {
        return new ByteRangeInfo[size];
    }
}
