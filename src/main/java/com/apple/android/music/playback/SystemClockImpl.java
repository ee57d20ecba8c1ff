/*
 * Supplies time and handlers from the Android platform: elapsed real time since boot from
 * SystemClock, and handlers on a given looper wrapped in HandlerWrapper.
 */
package com.apple.android.music.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class SystemClockImpl implements SharedHolder {

    public final long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public final HandlerWrapper createHandler(final Looper looper, final Handler.Callback callback) {
        return new HandlerWrapper(new Handler(looper, callback));
    }

}
