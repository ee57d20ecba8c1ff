/*
 * Extends DefaultLoadErrorPolicy with a constructor argument of 3; for LibraryStore or
 * NonRetryableLoadException errors it returns a fixed constant instead of the superclass retry
 * delay.
 */
package com.apple.android.music.playback;

import java.io.IOException;

public final class PlaybackLoadErrorPolicy extends DefaultLoadErrorPolicy {
    public PlaybackLoadErrorPolicy() {
        super(3);
    }

    @Override
    public final long getRetryDelayMsFor(int dataType, long errorCount, IOException codecTemporaryExcludedMs, int cb) {
        return codecTemporaryExcludedMs instanceof LibraryStore || codecTemporaryExcludedMs instanceof NonRetryableLoadException ? -9223372036854775807L : super.getRetryDelayMsFor(dataType, errorCount, codecTemporaryExcludedMs, cb);
    }

}
