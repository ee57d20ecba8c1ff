package com.apple.android.music.playback;

/**
 * Stand-in for the ID3 frame base of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; media3's frame of this name is no longer Parcelable): the frame's id, and
 * parcelling that the frames write themselves. A frame is one entry of a stream's metadata.
 */
public abstract class Id3Frame implements PlaybackPayload {
    public final String id;

    public Id3Frame(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
