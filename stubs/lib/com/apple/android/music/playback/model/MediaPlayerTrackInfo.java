package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): a selectable track, by its format id. */
public final class MediaPlayerTrackInfo {
    public final int id;

    public MediaPlayerTrackInfo(int id) {
        this.id = id;
    }
}
