package com.apple.android.music.playback;

/**
 * Writes SCTE35 data as samples of a {@link Format} with mime type application/x-scte35.
 */
public final class Scte35SampleWriter implements SectionPayloadReader {

    public TrackOutput output;
    public MediaDataSource timestampState;

    public boolean formatWritten;

    public Scte35SampleWriter() {
    }

    @Override
    public void initialize(MediaDataSource timestampState, ChunkSource2 extractorOutput, TrackIdGenerator trackIdGenerator) {
        this.timestampState = timestampState;
        // A new id must be generated before trackId and formatId are read.
        trackIdGenerator.generateNewId();
        trackIdGenerator.maybeThrowUninitializedError();
        this.output = extractorOutput.createTrackOutput(trackIdGenerator.trackId, 4);
        trackIdGenerator.maybeThrowUninitializedError();
        output.format(Format.createSampleFormat(trackIdGenerator.formatId, "application/x-scte35"));
    }

    @Override
    public void writeSample(ParsableByteArray sampleData) {
        if (!formatWritten) {
            long firstSampleTimestampUs = timestampState.getTimestampOffsetUs();
            // This value, Long.MIN_VALUE + 1, marks an unknown offset. Samples that arrive before
            // the offset is known are dropped, not held.
            if (firstSampleTimestampUs == -9223372036854775807L) {
                // Wait until the timestamp offset is known.
                return;
            }
            output.format(Format.createSampleFormat(firstSampleTimestampUs, null, "application/x-scte35"));
            // The format carrying the first timestamp is written only once.
            formatWritten = true;
        }

        // The sample size is the unread bytes between position and limit.
        int sampleSize = sampleData.limit - sampleData.position;
        output.sampleData(sampleSize, sampleData);
        // Use the last sample time plus the offset; else the first sample time, if one is set.
        long pesTime = timestampState.lastSampleTimestampUs;
        // For example, a last sample time of 1000 and an offset of 500 give 1500 µs.
        long sampleTimeUs = pesTime != -9223372036854775807L
            ? (pesTime + timestampState.timestampOffsetUs)
            : (timestampState.firstSampleTimestampUs != Long.MAX_VALUE ? timestampState.firstSampleTimestampUs : -9223372036854775807L);
        this.output.sampleMetadata(sampleTimeUs, 1, sampleSize, 0, null);
    }
}
