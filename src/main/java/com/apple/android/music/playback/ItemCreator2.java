/*
 * Parcelable creator that rebuilds Format objects from a parcel and allocates Format arrays of the
 * requested length.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
    	return new Format(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
    	return new Format[i];
    }
}
