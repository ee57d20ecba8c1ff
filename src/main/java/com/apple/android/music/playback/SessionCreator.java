package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator that rebuilds SessionKey objects and typed arrays of them.
 */
public final class SessionCreator implements Parcelable.Creator {
    
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SessionKey(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionKey[size];
    }
}
