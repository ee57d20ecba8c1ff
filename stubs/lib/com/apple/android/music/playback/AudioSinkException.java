package com.apple.android.music.playback;

/**
 * Stand-in for an error of the media engine that the Apple MusicKit SDK bundles (no registry serves
 * it; the engine is not rebuilt): an audio sink's failure.
 */
public final class AudioSinkException extends Exception {
    public AudioSinkException(String message) {
        super(message);
    }
}
