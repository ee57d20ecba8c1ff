package com.apple.android.music.playback;

/**
 * Stand-in for the audio sink configuration of the media engine that the Apple MusicKit SDK
 * bundles (no registry serves it; the engine is not rebuilt): the PCM an audio sink was configured
 * for and whether it can play at other speeds.
 */
public final class AudioTrackState {
    public final int encoding;
    public final int channelCount;
    public final int sampleRate;
    public final boolean canApplyPlaybackParameters;

    public AudioTrackState(int encoding, int channelCount, int sampleRate, boolean canApplyPlaybackParameters) {
        this.encoding = encoding;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.canApplyPlaybackParameters = canApplyPlaybackParameters;
    }
}
