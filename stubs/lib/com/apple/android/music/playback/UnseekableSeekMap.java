package com.apple.android.music.playback;

/**
 * Stand-in for the unseekable seek map of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it): a stream of a given duration (unset when unknown) that can only be read from
 * where it starts.
 */
public class UnseekableSeekMap implements ChunkSource {
    public final long durationUs;
    public final long startPosition;

    public UnseekableSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        this.startPosition = startPosition;
    }

    @Override
    public MediaChunk2 getSegment(long timeUs) {
        SeekPoint start = new SeekPoint(0L, startPosition);
        return new MediaChunk2(start, start);
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public long getEndTimeUs() {
        return durationUs;
    }
}
