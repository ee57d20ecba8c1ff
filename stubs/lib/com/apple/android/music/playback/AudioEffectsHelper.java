package com.apple.android.music.playback;

import android.content.Context;

/**
 * Stand-in for the audio capabilities of the media engine that the Apple MusicKit SDK bundles (no
 * registry serves it; the engine is not rebuilt): what the device's output takes, read from the
 * platform through media3's audio capabilities.
 */
public final class AudioEffectsHelper {
    public final androidx.media3.exoplayer.audio.AudioCapabilities capabilities;

    private AudioEffectsHelper(androidx.media3.exoplayer.audio.AudioCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public static AudioEffectsHelper fromContext(Context context) {
        return new AudioEffectsHelper(androidx.media3.exoplayer.audio.AudioCapabilities.getCapabilities(context));
    }
}
