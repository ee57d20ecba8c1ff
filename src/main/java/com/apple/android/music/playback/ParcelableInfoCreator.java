/*
 * Rebuilds ParcelableInfo objects from a Parcel and allocates typed ParcelableInfo arrays for
 * Android's Parcelable unmarshalling.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
public final class ParcelableInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParcelableInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableInfo[size];
    }
}
