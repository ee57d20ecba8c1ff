/*
 * Parcelable creator that rebuilds ParcelableEvent objects from a Parcel and allocates typed
 * ParcelableEvent arrays.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableEvent(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableEvent[size];
    }
}
