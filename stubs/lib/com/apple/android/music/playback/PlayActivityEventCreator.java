package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Apple MusicKit SDK's parcel creator of {@link PlayActivityEvent} (no registry
 * serves it): reads the event back with its own Parcel constructor.
 */
public final class PlayActivityEventCreator implements Parcelable.Creator<PlayActivityEvent> {
    @Override
    public PlayActivityEvent createFromParcel(Parcel in) {
        return new PlayActivityEvent(in);
    }

    @Override
    public PlayActivityEvent[] newArray(int size) {
        return new PlayActivityEvent[size];
    }
}
