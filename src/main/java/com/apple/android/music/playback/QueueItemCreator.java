/*
 * Parcelable creator that rebuilds PlaybackItem instances from a Parcel and allocates typed
 * PlaybackItem arrays for unparcelling.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class QueueItemCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PlaybackItem[size];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return new PlaybackItem(source);
    }
}
