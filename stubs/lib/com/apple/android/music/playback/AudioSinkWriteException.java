package com.apple.android.music.playback;

/**
 * Stand-in for an error of the media engine that the Apple MusicKit SDK bundles (no registry serves
 * it; the engine is not rebuilt): an audio sink that could not write, with the output's error code.
 */
public final class AudioSinkWriteException extends Exception {
    public AudioSinkWriteException(int errorCode) {
        super("AudioTrack write failed: " + errorCode);
    }
}
