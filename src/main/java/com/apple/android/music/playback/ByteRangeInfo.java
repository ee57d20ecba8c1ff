/*
 * Parcelable carrier for a byte range's offset, length and bytes, written to and read back from
 * the parcel in that same order.
 */
package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteRangeInfo extends BaseParcelable {

    public static final Parcelable.Creator<ByteRangeInfo> CREATOR = new ByteRangeInfoCreator();
    public final long offset;
    public final long length;
    public final byte[] data;

    /**
     * Takes length before offset, the reverse of the field and parcel order; the array reference
     * is stored without copying.
     */
    public ByteRangeInfo(long length, long offset, byte[] data) {
        this.offset = offset;
        this.length = length;
        this.data = data;
    }

    public ByteRangeInfo(Parcel in) {
        this.offset = in.readLong();
        this.length = in.readLong();
        this.data = (byte[]) Util.castNonNull((Object) in.createByteArray());
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.offset);
        dest.writeLong(this.length);
        dest.writeByteArray(this.data);
    }

}
