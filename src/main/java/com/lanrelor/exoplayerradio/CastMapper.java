/*
 * Implements SleepTimer.Scheduler on a Handler, with at most one wake-up pending: schedule cancels
 * the earlier Runnable before posting its own, and cancel or release removes it by the reference
 * kept in pending.
 */
package com.lanrelor.exoplayerradio;

import android.os.Handler;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;

/** Schedules the sleep timer's wake-up on the service's main handler. */
final class CastMapper implements SleepTimer.Scheduler {
    private final RadioPlayerService service;
    private final Handler handler;
    private Runnable pending;

    CastMapper(RadioPlayerService service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void schedule(long atMillis, @NonNull Function0 callback) {
        cancel();
        Runnable run = () -> callback.invoke();
        pending = run;
        // A deadline already past gives a negative delay, clamped to 0 so the callback runs on the
        // handler's next pass; a deadline 5,000 ms ahead posts with a delay of 5000.
        handler.postDelayed(run, Math.max(atMillis - System.currentTimeMillis(), 0L));
    }

    @Override
    public void cancel() {
        Runnable run = pending;
        pending = null;
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }

    void release() {
        cancel();
    }
}
