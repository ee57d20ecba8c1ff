package com.apple.android.music.playback;

import android.os.Parcel;

/**
 * Stand-in for a splice segment of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): its id, start and end time, read from a parcel in the order that
 * {@link PlaybackPosition} writes them.
 */
public final class SpliceComponent {
    public final int id;
    public final long startTime;
    public final long endTime;

    public SpliceComponent(int id, long startTime, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static SpliceComponent readFromParcel(Parcel in) {
        return new SpliceComponent(in.readInt(), in.readLong(), in.readLong());
    }
}
