package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ChapterFrame objects from a Parcel. newArray returns a typed array of the
 * requested length.
 */
public final class RequestParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new ChapterFrame(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ChapterFrame[i];
    }
}
