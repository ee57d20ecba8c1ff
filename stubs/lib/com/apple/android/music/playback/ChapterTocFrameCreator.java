package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link ChapterTocFrame} (no registry serves it): reads
 * the frame back with the frame's own Parcel constructor.
 */
public final class ChapterTocFrameCreator implements Parcelable.Creator<ChapterTocFrame> {
    @Override
    public ChapterTocFrame createFromParcel(Parcel in) {
        return new ChapterTocFrame(in);
    }

    @Override
    public ChapterTocFrame[] newArray(int size) {
        return new ChapterTocFrame[size];
    }
}
