package com.apple.android.music.playback;

/**
 * Interface fields are implicitly static and final, so DEFAULT is shared.
 */
public interface MediaCodecSelectors {

    /**
     * Shared {@link MediaCodecSelector} instance.
     */
    MediaCodecSelector DEFAULT = new MediaCodecSelector();

}
