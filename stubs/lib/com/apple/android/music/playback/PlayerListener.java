package com.apple.android.music.playback;

/**
 * Stand-in for the audio sink listener of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the engine is not rebuilt): what an audio sink tells its renderer.
 */
public interface PlayerListener {
    void onAudioSessionChanged(int first, int second);

    /** The sink ran out of data: its buffer size in bytes and ms, and the time since the last feed. */
    void onUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
}
