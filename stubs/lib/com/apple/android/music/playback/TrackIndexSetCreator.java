package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link TrackIndexSet} (no registry
 * serves it): reads the set back with its own Parcel constructor.
 */
public final class TrackIndexSetCreator implements Parcelable.Creator<TrackIndexSet> {
    @Override
    public TrackIndexSet createFromParcel(Parcel in) {
        return new TrackIndexSet(in);
    }

    @Override
    public TrackIndexSet[] newArray(int size) {
        return new TrackIndexSet[size];
    }
}
