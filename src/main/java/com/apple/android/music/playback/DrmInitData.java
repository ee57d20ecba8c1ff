package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.UUID;

/**
 * Initialization data for one or more DRM schemes.
 */
public final class DrmInitData implements Comparator, Parcelable {

    public static final Parcelable.Creator<DrmInitData> CREATOR = new DrmInitDataCreator();

    // Lazily initialized hashcode.
    public int cachedHashCode;

    /**
     * The protection scheme type, or null if not applicable or unknown.
     */
    public final String schemeType;

    public final ParcelableEvent[] schemeDatas;

    public DrmInitData(Parcel parcel) {
        schemeType = parcel.readString();
        // Reads in the order writeToParcel writes: scheme type first, then the typed array. The
        // array keeps the order it was written in and is not sorted again.
        schemeDatas = (ParcelableEvent[]) Util.castNonNull((ParcelableEvent[]) parcel.createTypedArray(ParcelableEvent.CREATOR));
        int length = schemeDatas.length;
    }

    /**
     * @param schemeType The protection scheme type, or null if not applicable or unknown.
     * @param cloneSchemeDatas Whether to copy the array before storing it.
     * @param schemeDatas Scheme initialization data for possibly multiple DRM schemes.
     */
    public DrmInitData(String schemeType, boolean cloneSchemeDatas, ParcelableEvent... schemeDatas) {
        this.schemeType = schemeType;
        if(cloneSchemeDatas){
            schemeDatas = schemeDatas.clone();
        }
        this.schemeDatas = schemeDatas;
        int length = schemeDatas.length;
        // Sorts in place, so without cloning the caller's array is reordered too. Entries given in
        // any order end up in one order, which Arrays.equals and Arrays.hashCode depend on.
        Arrays.sort(schemeDatas, this);
    }

    // Entries with the nil UUID sort last.
    @Override
    public final int compare(Object first, Object second) {
        ParcelableEvent parcelableEvent1 = (ParcelableEvent) first;
        ParcelableEvent parcelableEvent2 = (ParcelableEvent) second;
        UUID uuid = PlaybackConstants.NIL_UUID;
        // Two nil entries compare as equal. Otherwise UUID.compareTo decides, which throws
        // NullPointerException if the first entry's uuid is null.
        return uuid.equals(parcelableEvent1.uuid) ? uuid.equals(parcelableEvent2.uuid) ? 0 : 1 : parcelableEvent1.uuid.compareTo(parcelableEvent2.uuid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DrmInitData other = (DrmInitData) obj;
        return Util.areEqual(schemeType, other.schemeType) && Arrays.equals(schemeDatas, other.schemeDatas);
    }

    @Override
    public int hashCode() {
        // Zero marks the hash as not yet computed, so a hash that really is 0 is computed again on
        // every call.
        if (cachedHashCode == 0) {
            int result = (schemeType == null ? 0 : schemeType.hashCode());
            result = 31 * result + Arrays.hashCode(schemeDatas);
            cachedHashCode = result;
        }
        return cachedHashCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(schemeType);
        // Must stay in step with the read order of the Parcel constructor.
        dest.writeTypedArray(schemeDatas, 0);
    }
}
