package com.apple.android.music.playback;

import android.os.Parcel;

/**
 * Stand-in for a stream metadata key of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): its name, its owner and its bytes, as a {@link KeyRecordWrapper} shows them.
 * It is a metadata entry; the sample queues look its owner up as its key.
 */
public final class KeyRecord implements PlaybackPayload {
    public final String name;
    public final String owner;
    public final String key;
    public final byte[] data;

    public KeyRecord(String name, String owner, byte[] data) {
        this.name = name;
        this.owner = owner;
        this.key = owner;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(owner);
        dest.writeByteArray(data);
    }
}
