package com.apple.android.music.playback;

/**
 * Thrown when an error occurs querying the device for its underlying media capabilities.
 */
public final class CodecQueryException extends Exception {

    /**
     * The message is fixed; the cause stays available through getCause.
     */
    public CodecQueryException(Exception cause) {
        super("Failed to query underlying media codecs", cause);
    }
}
