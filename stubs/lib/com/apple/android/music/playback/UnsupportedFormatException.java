package com.apple.android.music.playback;

/**
 * Stand-in for the media engine's exception (Apple MusicKit SDK, no registry serves it) for a
 * stream or audio format that a reader or processor cannot handle.
 */
public final class UnsupportedFormatException extends Exception {
    public UnsupportedFormatException(String message) {
        super(message);
    }

    public UnsupportedFormatException(PcmFormat format) {
        super("Unhandled format: encoding " + format.encoding + ", " + format.channelCount + " channels, " + format.sampleRate + " Hz");
    }
}
