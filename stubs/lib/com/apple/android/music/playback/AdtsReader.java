package com.apple.android.music.playback;

/**
 * Stand-in for the AC-4 reader of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it), under the name that the AC-4 extractor gives it: finds the sync frames of an AC-4
 * stream (ETSI TS 103 190, annex G: sync word 0xAC40, or 0xAC41 with a CRC), gives the track its
 * format from the first frame and writes each whole sync frame as one sample, timed from
 * {@link #timestampUs}; media3's AC-4 utilities read the sync frame header.
 */
public final class AdtsReader {
    private static final int HEADER_SIZE = 16;
    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;

    private final byte[] header = new byte[HEADER_SIZE];
    public String trackId;
    public TrackOutput trackOutput;
    public long timestampUs;
    private int state;
    private int bytesRead;
    private int frameSize;
    private long sampleDurationUs;
    private boolean hasOutputFormat;
    private boolean lastByteWasAC;

    public void reset() {
        state = STATE_FINDING_SYNC;
        bytesRead = 0;
        lastByteWasAC = false;
    }

    public void consume(ParsableByteArray data) {
        while (data.limit - data.position > 0) {
            if (state == STATE_FINDING_SYNC) {
                findSync(data);
            } else if (state == STATE_READING_HEADER) {
                int headerBytes = Math.min(data.limit - data.position, HEADER_SIZE - bytesRead);
                data.readBytes(header, bytesRead, headerBytes);
                bytesRead += headerBytes;
                if (bytesRead == HEADER_SIZE) {
                    parseHeader();
                }
            } else {
                int sampleBytes = Math.min(data.limit - data.position, frameSize - bytesRead);
                trackOutput.sampleData(sampleBytes, data);
                bytesRead += sampleBytes;
                if (bytesRead == frameSize) {
                    trackOutput.sampleMetadata(timestampUs, 1, frameSize, 0, null);
                    timestampUs += sampleDurationUs;
                    state = STATE_FINDING_SYNC;
                    bytesRead = 0;
                }
            }
        }
    }

    /** Moves past the sync word (which may span two calls), or to the end of [data]. */
    private void findSync(ParsableByteArray data) {
        byte[] bytes = data.data;
        for (int i = data.position; i < data.limit; i++) {
            int value = bytes[i] & 0xFF;
            boolean found = lastByteWasAC && (value == 0x40 || value == 0x41);
            lastByteWasAC = value == 0xAC;
            if (found) {
                header[0] = (byte) 0xAC;
                header[1] = (byte) value;
                bytesRead = 2;
                state = STATE_READING_HEADER;
                lastByteWasAC = false;
                data.setPosition(i + 1);
                return;
            }
        }
        data.setPosition(data.limit);
    }

    private void parseHeader() {
        androidx.media3.extractor.Ac4Util.SyncFrameInfo info = androidx.media3.extractor.Ac4Util.parseAc4SyncframeInfo(
                new androidx.media3.common.util.ParsableBitArray(header));
        frameSize = info.frameSize;
        if (!hasOutputFormat) {
            Format format = Format.createAudioFormat(trackId, "audio/ac4", -1, -1, info.channelCount, info.sampleRate, null, null, null);
            trackOutput.format(format);
            sampleDurationUs = info.sampleCount * 1000000L / info.sampleRate;
            hasOutputFormat = true;
        }
        trackOutput.sampleData(HEADER_SIZE, new ParsableByteArray(header, HEADER_SIZE));
        state = STATE_READING_SAMPLE;
    }
}
