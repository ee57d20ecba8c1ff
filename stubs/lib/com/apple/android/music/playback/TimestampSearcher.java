package com.apple.android.music.playback;

/**
 * Stand-in for the transport stream duration reader of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): the state of the search for the first and last program clock
 * references, which the transport stream extractor drives; the duration is their difference.
 */
public final class TimestampSearcher {
    private static final long TIME_UNSET = -9223372036854775807L;

    public final MediaDataSource timestampAdjuster = new MediaDataSource(0L);
    public final ParsableByteArray packetBuffer = new ParsableByteArray();
    public boolean finished;
    public boolean firstScanned;
    public boolean lastScanned;
    public long firstTimestamp = TIME_UNSET;
    public long lastTimestamp = TIME_UNSET;
    public long durationUs = TIME_UNSET;

    /** Ends the search: the buffer is let go and the input peeks from its position again. */
    public void finishSearch(StreamBuffer input) {
        packetBuffer.data = Util.EMPTY_BYTE_ARRAY;
        packetBuffer.position = 0;
        packetBuffer.limit = 0;
        finished = true;
        input.readPosition = 0;
    }
}
