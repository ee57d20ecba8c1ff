package com.apple.android.music.playback;

/**
 * Stand-in: the elementary stream reader of the media engine that the Apple MusicKit SDK bundles,
 * under the names that the MPEG audio reader gives its members; the {@link SectionReader} calls
 * reach them.
 */
public interface TrackSyncRow extends SectionReader {
    void reset();

    void seek(int flags, long timeUs);

    @Override
    void init(ChunkSource2 output, TrackIdGenerator idGenerator);

    void finish();

    @Override
    default void seek() {
        reset();
    }

    @Override
    default void createTracks(ChunkSource2 output, TrackIdGenerator idGenerator) {
        init(output, idGenerator);
    }

    @Override
    default void packetStarted(int flags, long timeUs) {
        seek(flags, timeUs);
    }

    @Override
    default void packetFinished() {
        finish();
    }
}
