package com.apple.android.music.playback;

import java.io.IOException;

/**
 * Stand-in for a media engine type of the Apple MusicKit SDK (no registry serves it; the engine is
 * not rebuilt): how often and after how long a failed load is tried again. A parse error is not
 * retried (-9223372036854775807, unset); others wait a second more for each error, five at most.
 */
public class DefaultLoadErrorPolicy {
    /** The least number of retries a load gets; no loader asks it. */
    public DefaultLoadErrorPolicy(int minimumLoadableRetryCount) {
    }

    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException error, int errorCount) {
        return error instanceof ParserException2 ? -9223372036854775807L : Math.min((errorCount - 1) * 1000L, 5000L);
    }
}
