package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link CommentFrame} (no registry serves it): reads
 * the frame back with the frame's own Parcel constructor.
 */
public final class CommentFrameCreator implements Parcelable.Creator<CommentFrame> {
    @Override
    public CommentFrame createFromParcel(Parcel in) {
        return new CommentFrame(in);
    }

    @Override
    public CommentFrame[] newArray(int size) {
        return new CommentFrame[size];
    }
}
