/*
 * Holds a queue track index and a millisecond offset. fromParcel reads an int and then a long, so
 * the parcel must hold them in that order at its read position.
 */
package com.apple.android.music.playback;

import android.os.Parcel;

public final class ParcelableTrackPosition {
    public final int index;
    public final long offsetMs;

    public ParcelableTrackPosition(int trackIndex, long offsetMs) {
        this.index = trackIndex;
        this.offsetMs = offsetMs;
    }

    public static ParcelableTrackPosition fromParcel(Parcel parcel) {
        int trackIndex = parcel.readInt();
        long offsetMs = parcel.readLong();
        return new ParcelableTrackPosition(trackIndex, offsetMs);
    }
}
