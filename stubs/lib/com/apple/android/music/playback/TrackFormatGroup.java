package com.apple.android.music.playback;

/** Stand-in for the Apple MusicKit SDK's track group (the SDK is not served by any registry): the formats of tracks that stand for one another. */
public final class TrackFormatGroup {
    public final Format[] formats;
    public final int length;

    public TrackFormatGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }
}
