package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeOffset extends BaseParcelable {
    public static final Parcelable.Creator<TimeOffset> CREATOR = new TimeOffsetCreator();
    public final long startTime;
    public final long endTime;

    public TimeOffset(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    // Reads a 33-bit timestamp if its flag bit is set and adds the offset; otherwise returns the unset marker.
    public static long readTimestamp(long j, ParsableByteArray parsableByteArray) {
        long i = (long) parsableByteArray.readUnsignedByte();
        // The mask keeps the sum within 33 bits, so it wraps. For example, 0x1FFFFFFFF plus an
        // offset of 1 gives 0. Only the low bit of the flag byte supplies bit 32.
        return (128 & i) != 0 ? 8589934591L & (((1 & i) << 32 | parsableByteArray.readUnsignedInt()) + j) : -9223372036854775807L;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
    }
}
