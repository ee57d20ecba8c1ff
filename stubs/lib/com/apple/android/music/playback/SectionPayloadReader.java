package com.apple.android.music.playback;

/**
 * Stand-in for the section payload reader of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): takes whole PSI sections of a transport stream (program tables,
 * SCTE-35 splice information).
 */
public interface SectionPayloadReader {
    void initialize(MediaDataSource timestampAdjuster, ChunkSource2 output, TrackIdGenerator idGenerator);

    void writeSample(ParsableByteArray sectionData);
}
