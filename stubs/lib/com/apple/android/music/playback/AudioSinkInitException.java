package com.apple.android.music.playback;

/**
 * Stand-in for an error of the media engine that the Apple MusicKit SDK bundles (no registry serves
 * it; the engine is not rebuilt): an audio sink that could not be set up.
 */
public final class AudioSinkInitException extends Exception {
    public AudioSinkInitException(String message) {
        super(message);
    }
}
