package com.apple.android.music.playback;

/**
 * Stand-in for an error of the media engine that the Apple MusicKit SDK bundles (no registry serves
 * it; the engine is not rebuilt): an audio decoder's failure, with the decoder's error code.
 */
public final class AudioDecoderException extends Exception {
    public AudioDecoderException(int errorCode, String message) {
        super(message + " (" + errorCode + ")");
    }
}
