/*
 * Runnable that enqueues a send-events intent to ReportingServiceApi26, whose onHandleWork then
 * flushes stored play-activity events.
 */
package com.apple.android.music.playback.reporting;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public final class SendPlayActivityEventsTask implements Runnable {
    public final Context context;

    public SendPlayActivityEventsTask(Context context) {
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Intent selfIntent = new Intent();
        selfIntent.setAction("com.apple.android.music.playback.reporting.SEND_PLAY_ACTIVITY_EVENTS");
        Context context = this.context;
        int defaultValue = ReportingServiceApi26.DEFAULT_VALUE;
        // JobIntentService requires the same job id for all work enqueued to one service class, so
        // 1000 must match any other enqueueWork call for this service.
        JobIntentService.enqueueWork(context, (Class<?>) ReportingServiceApi26.class, 1000, selfIntent);
    }
}
