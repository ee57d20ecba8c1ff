package com.apple.android.music.playback;

import android.os.Parcel;

/**
 * Stand-in for the internal ID3 frame ("----") of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): its domain, description and text, parcelled in that order.
 */
public final class InternalFrame extends Id3Frame {
    public final String domain;
    public final String description;
    public final String text;

    public InternalFrame(String domain, String description, String text) {
        super("----");
        this.domain = domain;
        this.description = description;
        this.text = text;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(description);
        dest.writeString(text);
    }
}
