package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link GeobFrame} (no registry serves it): reads
 * the frame back with the frame's own Parcel constructor.
 */
public final class GeobFrameCreator implements Parcelable.Creator<GeobFrame> {
    @Override
    public GeobFrame createFromParcel(Parcel in) {
        return new GeobFrame(in);
    }

    @Override
    public GeobFrame[] newArray(int size) {
        return new GeobFrame[size];
    }
}
