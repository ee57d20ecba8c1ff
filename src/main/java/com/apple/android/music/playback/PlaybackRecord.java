/*
 * Immutable value of ids, flags, times, counts and a list of track positions, built from arguments
 * or by reading a Parcel in a fixed order.
 */
package com.apple.android.music.playback;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaybackRecord {
    public final long id;
    public final boolean cancelled;
    public final boolean outOfBand;
    public final boolean programWide;
    public final List trackPositions;
    public final long time;
    public final boolean autoReturn;
    public final long duration;
    public final int programId;
    public final int number;
    public final int expectedCount;

    public PlaybackRecord(long id, boolean cancelled, boolean outOfBand, boolean programWide, ArrayList trackPositions, long time, boolean autoReturn, long duration, int programId, int number, int expectedCount) {
        this.id = id;
        this.cancelled = cancelled;
        this.outOfBand = outOfBand;
        this.programWide = programWide;
        // Wraps the caller's list without copying, so later changes to that ArrayList show through
        // trackPositions.
        this.trackPositions = Collections.unmodifiableList(trackPositions);
        this.time = time;
        this.autoReturn = autoReturn;
        this.duration = duration;
        this.programId = programId;
        this.number = number;
        this.expectedCount = expectedCount;
    }

    /**
     * Reads id, three flag bytes, a count-prefixed list of ParcelableTrackPosition entries, time,
     * autoReturn, duration, then three ints; the writer must use this exact order or every later
     * field shifts.
     */
    public PlaybackRecord(Parcel parcel) {
        this.id = parcel.readLong();
        // A flag is true only when its byte is exactly 1; any other byte reads as false.
        this.cancelled = parcel.readByte() == (byte) 1;
        this.outOfBand = parcel.readByte() == (byte) 1;
        this.programWide = parcel.readByte() == (byte) 1;
        // The count precedes the entries, e.g. 2 means two track positions are read before time; a
        // negative count makes the ArrayList constructor throw.
        int size = parcel.readInt();
        List positions = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            positions.add(ParcelableTrackPosition.fromParcel(parcel));
        }
        this.trackPositions = Collections.unmodifiableList(positions);
        this.time = parcel.readLong();
        this.autoReturn = parcel.readByte() == (byte) 1;
        this.duration = parcel.readLong();
        this.programId = parcel.readInt();
        this.number = parcel.readInt();
        this.expectedCount = parcel.readInt();
    }

    public static PlaybackRecord fromParcel(Parcel parcel) {
        return new PlaybackRecord(parcel);
    }
}
