package com.apple.android.music.playback;

/**
 * Stand-in for the MPEG audio frame header of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): reads an MPEG-1/2/2.5 layer I-III frame header (ISO/IEC 11172-3,
 * 13818-3) into the frame's size, duration in samples, sample rate, channels and MIME type.
 */
public final class AudioHeaderParser {
    private static final String[] MIME_TYPES = {"audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg"};
    private static final int[] SAMPLE_RATES_V1 = {44100, 48000, 32000};
    private static final int[] BITRATES_V1_L1 = {32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448};
    private static final int[] BITRATES_V1_L2 = {32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384};
    private static final int[] BITRATES_V1_L3 = {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2_L1 = {32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256};
    private static final int[] BITRATES_V2 = {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    public String mimeType;
    public int frameSize;
    public int sampleRate;
    public int channelCount;
    public int bitrate;
    public int samplesPerFrame;

    /** Fills [header] from the four header bytes; false when they are no valid frame header. */
    public static boolean populateHeader(int headerData, AudioHeaderParser header) {
        if ((headerData & 0xFFE00000) != 0xFFE00000) {
            return false;
        }
        int version = (headerData >>> 19) & 3;
        int layer = (headerData >>> 17) & 3;
        int bitrateIndex = (headerData >>> 12) & 15;
        int sampleRateIndex = (headerData >>> 10) & 3;
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
            return false;
        }
        int sampleRate = SAMPLE_RATES_V1[sampleRateIndex];
        if (version == 2) {
            sampleRate /= 2; // MPEG-2
        } else if (version == 0) {
            sampleRate /= 4; // MPEG-2.5
        }
        int padding = (headerData >>> 9) & 1;
        int bitrate;
        int frameSize;
        int samplesPerFrame;
        if (layer == 3) { // Layer I
            bitrate = 1000 * (version == 3 ? BITRATES_V1_L1 : BITRATES_V2_L1)[bitrateIndex - 1];
            frameSize = (12 * bitrate / sampleRate + padding) * 4;
            samplesPerFrame = 384;
        } else {
            if (version == 3) {
                bitrate = 1000 * (layer == 2 ? BITRATES_V1_L2 : BITRATES_V1_L3)[bitrateIndex - 1];
                samplesPerFrame = 1152;
                frameSize = 144 * bitrate / sampleRate + padding;
            } else {
                bitrate = 1000 * BITRATES_V2[bitrateIndex - 1];
                samplesPerFrame = layer == 1 ? 576 : 1152;
                frameSize = (layer == 1 ? 72 : 144) * bitrate / sampleRate + padding;
            }
        }
        header.mimeType = MIME_TYPES[3 - layer];
        header.frameSize = frameSize;
        header.sampleRate = sampleRate;
        header.channelCount = ((headerData >> 6) & 3) == 3 ? 1 : 2;
        header.bitrate = bitrate;
        header.samplesPerFrame = samplesPerFrame;
        return true;
    }
}
