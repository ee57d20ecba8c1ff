package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * An Id3Frame that pairs its id with raw key bytes and can be passed as an Android Parcel.
 * Equality and hashing use the id and the contents of the byte array.
 */
public final class SessionKey extends Id3Frame {

    public static final Parcelable.Creator<SessionKey> CREATOR = new SessionCreator();

    public final byte[] keyData;

    public SessionKey(String id, byte[] keyData) {
        super(id);
        // The array is kept by reference.
        this.keyData = keyData;
    }

    public SessionKey(Parcel in) {
        super((String) Util.castNonNull(in.readString()));
        this.keyData = (byte[]) Util.castNonNull(in.createByteArray());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            SessionKey other = (SessionKey)obj;
            // Arrays.equals compares contents, so two keys built from separate but identical
            // arrays are equal.
            return this.id.equals(other.id) && Arrays.equals(this.keyData, other.keyData);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // hashMix gives 31 * (id hash + 527), and the content hash of the key bytes is added to
        // that.
        int result = HashUtil.hashMix(this.id, 527, 31);
        result = Arrays.hashCode(this.keyData) + result;
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads: id first, then bytes.
        dest.writeString(this.id);
        dest.writeByteArray(this.keyData);
    }

}
