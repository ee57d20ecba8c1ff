package com.apple.android.music.playback;

/**
 * Stand-in for the AC-4 reader of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it), under the name that the AC-4 extractor gives it: finds the sync frames of an AC-4
 * stream (ETSI TS 103 190, annex G: sync word 0xAC40, or 0xAC41 with a CRC, and the frame size),
 * gives the track its format from the first frame's table of contents (sample rate and frame rate)
 * and writes each whole sync frame as one sample, timed from {@link #timestampUs}.
 */
public final class AdtsReader {
    /** Samples a frame by frame rate index, at 48 kHz (index 13 is 44.1 kHz's only rate). */
    private static final int[] SAMPLE_COUNTS = {2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048};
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
        BitReader bits = new BitReader(header);
        int syncWord = bits.readBits(16);
        int size = bits.readBits(16);
        int headerSize = 4;
        if (size == 0xFFFF) {
            size = bits.readBits(24);
            headerSize = 7;
        }
        frameSize = size + headerSize + (syncWord == 0xAC41 ? 2 : 0);
        if (bits.readBits(2) == 3) { // bitstream_version, then its variable_bits(2) extension
            do {
                bits.skipBits(2);
            } while (bits.readBit());
        }
        bits.skipBits(10); // sequence_counter
        if (bits.readBit() && bits.readBits(3) > 0) { // b_wait_frames, wait_frames
            bits.skipBits(2);
        }
        int sampleRate = bits.readBit() ? 48000 : 44100;
        int frameRateIndex = bits.readBits(4);
        if (!hasOutputFormat) {
            int sampleCount = frameRateIndex < SAMPLE_COUNTS.length ? SAMPLE_COUNTS[frameRateIndex] : 0;
            if (sampleRate == 44100 && frameRateIndex != 13) {
                sampleCount = 0;
            }
            Format format = Format.createAudioFormat(trackId, "audio/ac4", -1, -1, 2, sampleRate, null, null, null);
            trackOutput.format(format);
            sampleDurationUs = sampleCount * 1000000L / sampleRate;
            hasOutputFormat = true;
        }
        trackOutput.sampleData(HEADER_SIZE, new ParsableByteArray(header, HEADER_SIZE));
        state = STATE_READING_SAMPLE;
    }
}
