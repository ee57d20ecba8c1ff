package com.apple.android.music.playback;

/**
 * Stand-in for the ADTS reader of the media engine that the Apple MusicKit SDK bundles (no registry
 * serves it): finds the AAC frames of an ADTS stream (ISO/IEC 14496-3, 1.A.2), gives the track its
 * format from the first frame header and writes each frame's payload as one sample, timed from
 * {@link #timestampUs} by 1024 samples a frame. An ID3 tag at the start is skipped.
 */
public final class AdtsReader {
    private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private static final int STATE_FINDING_SYNC = 0;
    private static final int STATE_READING_HEADER = 1;
    private static final int STATE_READING_SAMPLE = 2;

    private final ParsableByteArray header = new ParsableByteArray(10);
    public String trackId;
    public TrackOutput trackOutput;
    public long timestampUs;
    private int state;
    private int bytesRead;
    private int headerSize;
    private int sampleSize;
    private long sampleDurationUs;
    private boolean hasOutputFormat;
    private boolean atStreamStart = true;
    private boolean lastByteWasFF;
    private long bytesToSkip;

    public void reset() {
        state = STATE_FINDING_SYNC;
        bytesRead = 0;
        bytesToSkip = 0;
        lastByteWasFF = false;
    }

    public void consume(ParsableByteArray data) {
        if (atStreamStart && data.limit - data.position >= 10 && data.data[data.position] == 'I'
                && data.data[data.position + 1] == 'D' && data.data[data.position + 2] == '3') {
            data.setPosition(data.position + 6);
            bytesToSkip = data.readSynchSafeInt();
        }
        atStreamStart = false;
        while (data.limit - data.position > 0) {
            if (bytesToSkip > 0) {
                int skip = (int) Math.min(bytesToSkip, data.limit - data.position);
                data.setPosition(data.position + skip);
                bytesToSkip -= skip;
                continue;
            }
            switch (state) {
                case STATE_FINDING_SYNC:
                    findSync(data);
                    break;
                case STATE_READING_HEADER:
                    int headerBytes = Math.min(data.limit - data.position, headerSize - bytesRead);
                    data.readBytes(header.data, bytesRead, headerBytes);
                    bytesRead += headerBytes;
                    if (bytesRead == headerSize) {
                        parseHeader();
                    }
                    break;
                default:
                    int sampleBytes = Math.min(data.limit - data.position, sampleSize - bytesRead);
                    trackOutput.sampleData(sampleBytes, data);
                    bytesRead += sampleBytes;
                    if (bytesRead == sampleSize) {
                        trackOutput.sampleMetadata(timestampUs, 1, sampleSize, 0, null);
                        timestampUs += sampleDurationUs;
                        state = STATE_FINDING_SYNC;
                        bytesRead = 0;
                    }
                    break;
            }
        }
    }

    /** Moves past 0xFFF and layer 0, the first two header bytes (which may span two calls). */
    private void findSync(ParsableByteArray data) {
        byte[] bytes = data.data;
        for (int i = data.position; i < data.limit; i++) {
            boolean found = lastByteWasFF && (bytes[i] & 0xF6) == 0xF0;
            lastByteWasFF = (bytes[i] & 0xFF) == 0xFF;
            if (found) {
                header.data[0] = (byte) 0xFF;
                header.data[1] = bytes[i];
                headerSize = (bytes[i] & 1) == 0 ? 9 : 7;
                bytesRead = 2;
                state = STATE_READING_HEADER;
                lastByteWasFF = false;
                data.setPosition(i + 1);
                return;
            }
        }
        data.setPosition(data.limit);
    }

    private void parseHeader() {
        byte[] bytes = header.data;
        int profile = (bytes[2] & 0xFF) >> 6;
        int sampleRateIndex = (bytes[2] >> 2) & 0x0F;
        int channelConfig = ((bytes[2] & 1) << 2) | ((bytes[3] & 0xFF) >> 6);
        int frameLength = ((bytes[3] & 3) << 11) | ((bytes[4] & 0xFF) << 3) | ((bytes[5] & 0xFF) >> 5);
        if (sampleRateIndex >= SAMPLE_RATES.length || frameLength < headerSize) {
            // No frame header after all: search again after the sync bytes.
            state = STATE_FINDING_SYNC;
            bytesRead = 0;
            return;
        }
        if (!hasOutputFormat) {
            int sampleRate = SAMPLE_RATES[sampleRateIndex];
            byte[] audioSpecificConfig = {
                    (byte) (((profile + 1) << 3) | (sampleRateIndex >> 1)),
                    (byte) (((sampleRateIndex & 1) << 7) | (channelConfig << 3))};
            Format format = Format.createAudioFormat(trackId, "audio/mp4a-latm", -1, -1,
                    channelConfig == 7 ? 8 : channelConfig, sampleRate,
                    java.util.Collections.singletonList(audioSpecificConfig), null, null);
            trackOutput.format(format);
            sampleDurationUs = 1024L * 1000000L / sampleRate;
            hasOutputFormat = true;
        }
        sampleSize = frameLength - headerSize;
        state = STATE_READING_SAMPLE;
        bytesRead = 0;
    }
}
