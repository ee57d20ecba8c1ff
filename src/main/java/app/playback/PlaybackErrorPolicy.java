/*
 * Turns a playback failure into one of three retry actions, an optional reason label, or an HTTP
 * status taken from the exception's cause chain. The Integer returned by httpStatusCode has the
 * same shape as decide's httpStatus argument, where null means no status was found.
 */
package app.playback;

import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.HttpDataSource;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class PlaybackErrorPolicy {
    public static final PlaybackErrorPolicy INSTANCE = new PlaybackErrorPolicy();

    public enum RetryAction { SKIP, STOP, NEEDS_LOGIN }

    /** PlaybackException error codes after which skipping to the next item is worth trying. */
    private static final Set<Integer> retryableCodes = SetsKt.setOf(
            2001, 2002, 2004, 2000, 2005, 2006, 2003, 2008,
            1003, 3001, 3003, 4003, 4005, 4001);

    private PlaybackErrorPolicy() {}

    public RetryAction decide(int errorCode, Integer httpStatus, int retryCount, boolean skipAllowed) {
        // Statuses 401 and 403 win over every other input, even when skipping is disallowed or
        // retries are used up.
        if (httpStatus != null && (httpStatus == 401 || httpStatus == 403)) return RetryAction.NEEDS_LOGIN;
        // SKIP needs a listed code and fewer than four prior retries. For example, code 2001 with
        // retryCount 3 gives SKIP, and with retryCount 4 gives STOP.
        if (!skipAllowed || retryCount >= 4 || !retryableCodes.contains(errorCode)) return RetryAction.STOP;
        return RetryAction.SKIP;
    }

    public String reasonFor(int errorCode) {
        // Only the file-not-found and no-permission codes get a label; any other code yields null.
        switch (errorCode) {
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                return "missing";
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                return "permission_missing";
            default:
                return null;
        }
    }

    public Integer httpStatusCode(PlaybackException error) {
        Throwable cause = error.getCause();
        int depth = 0;
        // Checks at most six causes below the top-level error and returns the first response code
        // found, or null.
        while (cause != null && depth < 6) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                return ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
            }
            cause = cause.getCause();
            depth++;
        }
        return null;
    }
}
