/*
 * Parcelable.Creator that rebuilds a CatalogPlaybackQueueItemProvider through its Parcel
 * constructor and makes typed arrays of it.
 */
package com.apple.android.music.playback.queue;

import android.os.Parcel;
import android.os.Parcelable;

public final class CatalogPlaybackQueueCreator implements Parcelable.Creator {
    public CatalogPlaybackQueueCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new CatalogPlaybackQueueItemProvider(source);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new CatalogPlaybackQueueItemProvider[size];
    }
}
