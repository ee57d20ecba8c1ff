/*
 * Parcelable creator that rebuilds ParcelableChunk objects from a Parcel and allocates typed
 * ParcelableChunk arrays.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class MvParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new ParcelableChunk(source);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new ParcelableChunk[size];
    }
}
