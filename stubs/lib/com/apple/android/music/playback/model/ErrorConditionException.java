package com.apple.android.music.playback.model;

/** Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry): an error with a store error code. */
public class ErrorConditionException extends java.io.IOException {
    private final int errorCode;
    public boolean ignorable;

    public ErrorConditionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
