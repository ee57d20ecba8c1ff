/*
 * Parcelable creator that rebuilds AutoPlayPlaybackQueueItemProvider objects from a Parcel,
 * failing its parameter check on null, and allocates typed arrays of that class.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import com.apple.android.music.playback.queue.AutoPlayPlaybackQueueItemProvider;

import intrinsics.NullSafeEquality;

public final class QueueEntryCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        NullSafeEquality.checkParameterNotNull(parcel, "parcel");
        return new AutoPlayPlaybackQueueItemProvider(parcel);
    }
    
    @Override
    public final Object[] newArray(int size) {
        return new AutoPlayPlaybackQueueItemProvider[size];
    }
}
