package com.apple.android.music.playback;

/**
 * Stand-in for the parcelable base of the splice commands in the media engine that the Apple
 * MusicKit SDK bundles (no registry serves it): each command writes its own fields; a command is
 * one entry of a stream's metadata.
 */
public abstract class BaseParcelable implements PlaybackPayload {
    @Override
    public int describeContents() {
        return 0;
    }
}
