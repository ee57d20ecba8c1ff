package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link TimeOffset} (no registry serves
 * it): reads the start and end time in the order that the offset writes them.
 */
public final class TimeOffsetCreator implements Parcelable.Creator<TimeOffset> {
    @Override
    public TimeOffset createFromParcel(Parcel in) {
        long startTime = in.readLong();
        return new TimeOffset(startTime, in.readLong());
    }

    @Override
    public TimeOffset[] newArray(int size) {
        return new TimeOffset[size];
    }
}
