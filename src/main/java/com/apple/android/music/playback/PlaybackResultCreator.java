/*
 * A Parcelable creator that rebuilds PlaybackMetadata objects from a Parcel and allocates typed
 * PlaybackMetadata arrays.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class PlaybackResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new PlaybackMetadata(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PlaybackMetadata[size];
    }
}
