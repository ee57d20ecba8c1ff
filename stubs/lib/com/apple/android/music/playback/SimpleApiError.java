package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * an error answer other than access denied; it may be retried.
 */
public final class SimpleApiError implements ApiError {
    public final String message;

    public SimpleApiError(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public boolean isFatal() {
        return false;
    }
}
