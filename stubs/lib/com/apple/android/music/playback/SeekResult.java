package com.apple.android.music.playback;

/**
 * Stand-in for the timestamp search result of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): 0 when the target was found at the byte position, -1 when the search
 * position lies past the target (the timestamp and position found bound it from above), -2 when it
 * lies before it (they bound it from below), -3 when no timestamp was found.
 */
public final class SeekResult {
    public static final int TYPE_TARGET_TIMESTAMP_FOUND = 0;
    public static final int TYPE_POSITION_OVERESTIMATED = -1;
    public static final int TYPE_POSITION_UNDERESTIMATED = -2;
    public static final int TYPE_NO_TIMESTAMP = -3;
    public static final SeekResult NO_TIMESTAMP = new SeekResult(TYPE_NO_TIMESTAMP, -9223372036854775807L, -1L);

    public final int type;
    public final long timestampToUpdate;
    public final long bytePositionToUpdate;

    public SeekResult(int type, long timestampToUpdate, long bytePositionToUpdate) {
        this.type = type;
        this.timestampToUpdate = timestampToUpdate;
        this.bytePositionToUpdate = bytePositionToUpdate;
    }
}
