package com.apple.android.music.playback;

/**
 * Stand-in for the elementary stream reader of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): takes the payload of one stream's packets and writes the
 * samples in it to the track it creates. The PES reader calls its members by other names.
 */
public interface SectionReader {
    void seek();

    void createTracks(ChunkSource2 output, TrackIdGenerator idGenerator);

    /** A packet begins; [flags] bit 2 marks data alignment. */
    void packetStarted(int flags, long timeUs);

    void consume(ParsableByteArray data) throws PlaybackIoException;

    void packetFinished();

    default void init(ChunkSource2 output, TrackIdGenerator idGenerator) {
        createTracks(output, idGenerator);
    }

    default void startPacket(int flags, long timeUs) {
        packetStarted(flags, timeUs);
    }

    default void consumeData(ParsableByteArray data) throws PlaybackIoException {
        consume(data);
    }

    default void finishPacket() {
        packetFinished();
    }
}
