package com.apple.android.music.playback;

/**
 * Stand-in for the Apple MusicKit SDK class of this name (the SDK is not served by any registry):
 * an error answer of a store request, which may be retried or ends the request for good.
 * MusicApiRequest builds its catalog errors under this name (ApiErrors.kt).
 */
public interface ApiError {
    String getMessage();

    boolean isRetryable();

    boolean isFatal();
}
