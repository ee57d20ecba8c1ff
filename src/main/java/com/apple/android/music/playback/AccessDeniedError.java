/*
 * Holds an API error message and reports it as fatal and never retryable; JsonParsers creates it
 * for the three access-denied error codes.
 */
package com.apple.android.music.playback;

public final class AccessDeniedError implements ApiError {
    public final String message;

    public AccessDeniedError(String str) {
        message = str;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final boolean isRetryable() {
        return false;
    }

    @Override
    public final boolean isFatal() {
        return true;
    }
}
