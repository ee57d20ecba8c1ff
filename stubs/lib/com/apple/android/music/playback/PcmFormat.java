package com.apple.android.music.playback;

/**
 * Stand-in for the audio processor format of the media engine that the Apple MusicKit SDK bundles
 * (no registry serves it): sample rate, channel count and PCM encoding (2 = 16 bit; media3's codes), with
 * the bytes a frame takes; NOT_SET for a processor that is inactive.
 */
public final class PcmFormat {
    public static final PcmFormat NOT_SET = new PcmFormat(-1, -1, -1);

    public final int sampleRate;
    public final int channelCount;
    public final int encoding;
    public final int bytesPerFrame;

    public PcmFormat(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
        this.bytesPerFrame = androidx.media3.common.util.Util.isEncodingLinearPcm(encoding) && channelCount > 0
                ? androidx.media3.common.util.Util.getPcmFrameSize(encoding, channelCount) : -1;
    }
}
