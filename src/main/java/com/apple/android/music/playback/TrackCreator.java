/*
 * Parcelable creator that rebuilds Track objects from a parcel and allocates Track arrays of a
 * given length.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class TrackCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
		return new Track(parcel);
	}

    @Override
    public final Object[] newArray(int i) {
		return new Track[i];
	}
}
