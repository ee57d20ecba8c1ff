package com.apple.android.music.playback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the metadata of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): the entries that a stream's metadata carries, parcelled as their count and then
 * each entry.
 */
public final class ParseResult implements Parcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ParseResult> CREATOR = new LoaderResultCreator();

    public final PlaybackPayload[] entries;
    /** The same entries, under the name that the sample queues read. */
    public final PlaybackPayload[] payloads;

    public ParseResult(PlaybackPayload... entries) {
        this.entries = entries;
        this.payloads = entries;
    }

    public ParseResult(Parcel in) {
        this.entries = new PlaybackPayload[in.readInt()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = in.readParcelable(PlaybackPayload.class.getClassLoader());
        }
        this.payloads = entries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entries.length);
        for (PlaybackPayload entry : entries) {
            dest.writeParcelable(entry, 0);
        }
    }
}
