package com.apple.android.music.playback;

/**
 * Stand-in for the transport stream payload reader of the media engine that the Apple MusicKit
 * SDK bundles (no registry serves it): takes the payload of each packet of one PID.
 */
public interface TsPayloadReader {
    void init(MediaDataSource timestampAdjuster, ChunkSource2 output, TrackIdGenerator idGenerator);

    void seek();

    /** [flags] bit 0 marks the start of a payload unit, bit 1 a random access point. */
    void consume(int flags, ParsableByteArray data) throws PlaybackIoException;
}
