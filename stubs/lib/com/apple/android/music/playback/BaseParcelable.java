package com.apple.android.music.playback;

import android.os.Parcelable;

/**
 * Stand-in for the parcelable base of the splice commands in the media engine that the Apple
 * MusicKit SDK bundles (no registry serves it): each command writes its own fields.
 */
public abstract class BaseParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
