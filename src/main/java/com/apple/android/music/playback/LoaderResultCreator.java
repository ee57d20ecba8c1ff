/*
 * A Parcelable creator that rebuilds ParseResult objects from a Parcel and allocates typed
 * ParseResult arrays.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class LoaderResultCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ParseResult(parcel);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new ParseResult[size];
    }
}
