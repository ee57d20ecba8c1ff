package com.apple.android.music.playback;

/**
 * Stand-in for the program stream duration reader of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it): the state of the search for the first and last pack headers'
 * system clock references, which the program stream extractor drives; the duration is their
 * difference.
 */
public final class DurationReader {
    private static final long TIME_UNSET = -9223372036854775807L;

    public final MediaDataSource adjuster = new MediaDataSource(0L);
    public final ParsableByteArray buffer = new ParsableByteArray();
    public boolean finished;
    public boolean firstPackTimestampRead;
    public boolean lastPackTimestampRead;
    public long firstPackTimestamp = TIME_UNSET;
    public long lastPackTimestamp = TIME_UNSET;
    public long duration = TIME_UNSET;

    /**
     * The system clock reference of the pack header whose fields start at [packet]'s position;
     * unset when they run past its limit or their marker bits are wrong.
     */
    public static long readTimestamp(ParsableByteArray packet) {
        if (packet.limit - packet.position < 6) {
            return TIME_UNSET;
        }
        return ExtractorFormatReader.readScr(packet.data, packet.position);
    }
}
