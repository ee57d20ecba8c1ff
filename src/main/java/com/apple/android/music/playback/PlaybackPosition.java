/*
 * Parcelable snapshot of playback state: the position, the shuffle, repeat, gapless and crossfade
 * switches, start and end times, a read-only list of SpliceComponent segments, looping, duration
 * and audio format numbers. writeToParcel and the Parcel constructor form one layout that both
 * must keep in step. Longs and ints are written as they are, booleans as single bytes, and
 * segments as a count followed by each entry.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaybackPosition extends BaseParcelable {

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR field.
     */
    public static final Parcelable.Creator<PlaybackPosition> CREATOR = new PlaybackPositionCreator();
    public final long positionMs;
    public final boolean shuffleEnabled;
    public final boolean repeatEnabled;
    public final boolean gaplessEnabled;
    public final boolean crossfadeEnabled;
    public final long startTimeMs;
    public final long endTimeMs;
    public final List segments;
    public final boolean isLooping;
    public final long durationMs;
    public final int sampleRate;
    public final int channelCount;
    public final int bitDepth;

    /**
     * segments must be non-null; it is wrapped in a read-only view, so later changes to the
     * caller's list still show through.
     */
    public PlaybackPosition(long positionMs, boolean shuffleEnabled, boolean repeatEnabled, boolean gaplessEnabled, boolean crossfadeEnabled, long startTimeMs, long endTimeMs, List segments, boolean isLooping, long durationMs, int sampleRate, int channelCount, int bitDepth) {
        this.positionMs = positionMs;
        this.shuffleEnabled = shuffleEnabled;
        this.repeatEnabled = repeatEnabled;
        this.gaplessEnabled = gaplessEnabled;
        this.crossfadeEnabled = crossfadeEnabled;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.segments = Collections.unmodifiableList(segments);
        this.isLooping = isLooping;
        this.durationMs = durationMs;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
    }

    public PlaybackPosition(Parcel parcel) {
        this.positionMs = parcel.readLong();
        // Only a byte of exactly 1 reads as true; any other byte value gives false.
        this.shuffleEnabled = parcel.readByte() == 1;
        this.repeatEnabled = parcel.readByte() == 1;
        this.gaplessEnabled = parcel.readByte() == 1;
        this.crossfadeEnabled = parcel.readByte() == 1;
        this.startTimeMs = parcel.readLong();
        this.endTimeMs = parcel.readLong();
        // The segment count comes first, then one SpliceComponent per entry; a count of 0 yields
        // an empty list.
        int readInt = parcel.readInt();
        List arrayList = new ArrayList(readInt);
        for (int i = 0; i < readInt; i++) {
            arrayList.add(SpliceComponent.readFromParcel(parcel));
        }
        this.segments = Collections.unmodifiableList(arrayList);
        this.isLooping = parcel.readByte() == 1;
        this.durationMs = parcel.readLong();
        this.sampleRate = parcel.readInt();
        this.channelCount = parcel.readInt();
        this.bitDepth = parcel.readInt();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.positionMs);
        parcel.writeByte(this.shuffleEnabled ? (byte) 1 : 0);
        parcel.writeByte(this.repeatEnabled ? (byte) 1 : 0);
        parcel.writeByte(this.gaplessEnabled ? (byte) 1 : 0);
        parcel.writeByte(this.crossfadeEnabled ? (byte) 1 : 0);
        parcel.writeLong(this.startTimeMs);
        parcel.writeLong(this.endTimeMs);
        int size = this.segments.size();
        parcel.writeInt(size);
        // Each segment is written as an int id, a long start and a long end, which
        // SpliceComponent.readFromParcel must consume in that order.
        for (int i2 = 0; i2 < size; i2++) {
            SpliceComponent spliceComponent = (SpliceComponent) this.segments.get(i2);
            parcel.writeInt(spliceComponent.id);
            parcel.writeLong(spliceComponent.startTime);
            parcel.writeLong(spliceComponent.endTime);
        }
        parcel.writeByte(this.isLooping ? (byte) 1 : 0);
        parcel.writeLong(this.durationMs);
        parcel.writeInt(this.sampleRate);
        parcel.writeInt(this.channelCount);
        parcel.writeInt(this.bitDepth);
    }
}
