package com.apple.android.music.playback;

/**
 * Stand-in for the MPEG audio frame header of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): an MPEG-1/2/2.5 layer I-III frame header's size, duration in samples,
 * sample rate, channels and MIME type, read by media3's MPEG audio header, which does the same.
 */
public final class AudioHeaderParser {
    public String mimeType;
    public int frameSize;
    public int sampleRate;
    public int channelCount;
    public int bitrate;
    public int samplesPerFrame;

    /** Fills [header] from the four header bytes; false when they are no valid frame header. */
    public static boolean populateHeader(int headerData, AudioHeaderParser header) {
        androidx.media3.extractor.MpegAudioUtil.Header parsed = new androidx.media3.extractor.MpegAudioUtil.Header();
        if (!parsed.setForHeaderData(headerData)) {
            return false;
        }
        header.mimeType = parsed.mimeType;
        header.frameSize = parsed.frameSize;
        header.sampleRate = parsed.sampleRate;
        header.channelCount = parsed.channels;
        header.bitrate = parsed.bitrate;
        header.samplesPerFrame = parsed.samplesPerFrame;
        return true;
    }
}
