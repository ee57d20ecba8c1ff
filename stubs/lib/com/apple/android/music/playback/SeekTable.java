package com.apple.android.music.playback;

/**
 * Stand-in for the FLAC seek table of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): for each seek point its first sample number and the byte offset of its frame
 * from the first frame, both ascending.
 */
public final class SeekTable {
    public final long[] positions;
    public final long[] offsets;

    public SeekTable(long[] positions, long[] offsets) {
        this.positions = positions;
        this.offsets = offsets;
    }
}
