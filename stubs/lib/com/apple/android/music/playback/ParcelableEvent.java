package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

/**
 * Stand-in for the DRM scheme data of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): the DRM system's UUID, the data's MIME type and its bytes, parcelled in
 * that order; a {@link DrmInitData} holds one per scheme.
 */
public final class ParcelableEvent implements Parcelable {
    public static final Parcelable.Creator<ParcelableEvent> CREATOR = new EventCreator();

    public final UUID uuid;
    public final String mimeType;
    public final byte[] data;

    public ParcelableEvent(UUID uuid, String mimeType, byte[] data) {
        this.uuid = uuid;
        this.mimeType = mimeType;
        this.data = data;
    }

    public ParcelableEvent(Parcel in) {
        this.uuid = new UUID(in.readLong(), in.readLong());
        this.mimeType = in.readString();
        this.data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uuid.getMostSignificantBits());
        dest.writeLong(uuid.getLeastSignificantBits());
        dest.writeString(mimeType);
        dest.writeByteArray(data);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ParcelableEvent)) {
            return false;
        }
        ParcelableEvent other = (ParcelableEvent) obj;
        return uuid.equals(other.uuid) && Objects.equals(mimeType, other.mimeType) && Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * uuid.hashCode() + Objects.hashCode(mimeType)) + Arrays.hashCode(data);
    }
}
