/*
 * Parcelable.Creator that rebuilds a LibraryPlaybackQueueItemProvider through its Parcel
 * constructor and makes typed arrays of it.
 */
package com.apple.android.music.playback.queue;

import android.os.Parcel;
import android.os.Parcelable;

public final class LibraryPlaybackQueueCreator implements Parcelable.Creator {
    public LibraryPlaybackQueueCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel source) {
        return new LibraryPlaybackQueueItemProvider(source);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new LibraryPlaybackQueueItemProvider[size];
    }
}
