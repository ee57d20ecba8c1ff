/*
 * Parcelable.Creator for SegmentListParcel: rebuilds one through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator<SegmentListParcel> {

    @Override
    public final SegmentListParcel createFromParcel(Parcel parcel) {
        return new SegmentListParcel(parcel);
    }

    @Override
    public final SegmentListParcel[] newArray(int size) {
        return new SegmentListParcel[size];
    }

}
