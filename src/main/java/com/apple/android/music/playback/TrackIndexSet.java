/*
 * Parcelable value that names a track group and a set of track indices within it, along with a
 * selection flag value and a variant. Indices are stored as a sorted copy. Equality and hashing
 * cover all four fields.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TrackIndexSet implements Parcelable {

    public static final Parcelable.Creator<TrackIndexSet> CREATOR = new TrackIndexSetCreator();

    public final int groupIndex;
    public final int[] trackIndices;
    public final int selectionFlags;
    public final int variant;

    public TrackIndexSet(int groupIndex, int[] trackIndices) {
        this.groupIndex = groupIndex;
        // Copying means later changes to the caller's array are not seen. Sorting makes the order
        // of the input irrelevant, so {3, 1} equals {1, 3}.
        this.trackIndices = Arrays.copyOf(trackIndices, trackIndices.length);
        // Every set built from an index array gets flags 2 and variant 0.
        this.selectionFlags = 2;
        this.variant = 0;
        Arrays.sort(this.trackIndices);
    }

    public TrackIndexSet(Parcel in) {
        this.groupIndex = in.readInt();
        this.trackIndices = new int[in.readByte()];
        in.readIntArray(this.trackIndices);
        this.selectionFlags = in.readInt();
        this.variant = in.readInt();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            TrackIndexSet other = (TrackIndexSet)obj;
            return this.groupIndex == other.groupIndex
                && Arrays.equals(this.trackIndices, other.trackIndices)
                && this.selectionFlags == other.selectionFlags
                && this.variant == other.variant;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The result equals 31 * (31 * (31 * groupIndex + track hash) + flags) + variant.
        int result = this.groupIndex * 31;
        result = 31 * (31 * (result + Arrays.hashCode(this.trackIndices)) + this.selectionFlags) + this.variant;
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them: group, tracks,
        // flags, then variant.
        dest.writeInt(this.groupIndex);
        dest.writeInt(this.trackIndices.length);
        dest.writeIntArray(this.trackIndices);
        dest.writeInt(this.selectionFlags);
        dest.writeInt(this.variant);
    }

}
