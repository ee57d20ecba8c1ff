/*
 * Parcelable.Creator for ItemParcel: createFromParcel builds one from the Parcel, and newArray
 * returns an array of null slots of the given size.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ItemParcel(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ItemParcel[i];
    }
}
