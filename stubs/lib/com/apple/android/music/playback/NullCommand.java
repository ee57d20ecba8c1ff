package com.apple.android.music.playback;

import android.os.Parcel;

/**
 * Stand-in for the SCTE-35 splice null command of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): a command that carries nothing.
 */
public final class NullCommand extends BaseParcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
