package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.apple.android.music.playback.queue.AutoPlayPlaybackQueueItemProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Rebuilds AutoPlayPlaybackQueueItemProvider objects from a Parcel. A null parcel is rejected
 * before construction.
 */
public final class QueueEntryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new AutoPlayPlaybackQueueItemProvider(parcel);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new AutoPlayPlaybackQueueItemProvider[size];
    }
}
