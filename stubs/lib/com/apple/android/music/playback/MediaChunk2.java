package com.apple.android.music.playback;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): the seek points that a {@link ChunkSource} finds for a time: the one at or before
 * it and the one after (the same when there is one).
 */
public final class MediaChunk2 {
    public final SeekPoint first;
    public final SeekPoint second;

    public MediaChunk2(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
