/*
 * JobIntentService version of the reporting service. A play-activity intent stores the event
 * through handleEvent, and a send-events intent flushes stored events when reporting is allowed.
 * Deferred flushes post a SendPlayActivityEventsTask on the main looper after 90 s, and that task
 * enqueues the send-events intent back to this service, closing the loop. onDestroy closes the
 * reporter's database helper.
 */
package com.apple.android.music.playback.reporting;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.apple.android.music.playback.PlayActivityEvent;
import com.apple.android.music.playback.PlayActivityReporter2;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.player.MediaPlayerContextFactory;

public class ReportingServiceApi26 extends JobIntentService {
    public static final int DEFAULT_VALUE = 0;
    public Handler handler;
    public MediaPlayerContext playerContext;
    public PlayActivityReporter2 reporter;

    /**
     * Uses the same immediate-or-delayed rule as ReportingService. When reporting is not allowed
     * the immediate flush is skipped and the event simply stays stored.
     */
    public final void handleEvent(PlayActivityEvent playActivityEvent) {
        this.reporter.insertEvent(playActivityEvent);
        int i = playActivityEvent.itemPlaybackState;
        if (i == 1 || (i == 0 && playActivityEvent.itemSourceType == 3)) {
            if (this.playerContext.canReportPlayActivity()) {
                this.reporter.flushEvents();
                return;
            }
            return;
        }
        Handler handler = this.handler;
        SendPlayActivityEventsTask sendPlayActivityEventsTask = new SendPlayActivityEventsTask(getApplicationContext());
        handler.postDelayed(sendPlayActivityEventsTask, 90000L);
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        this.playerContext = MediaPlayerContextFactory.createPlayerContext(getApplicationContext());
        this.reporter = new PlayActivityReporter2(this.playerContext);
        // Delayed tasks run on the main thread, not on the job's work thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        this.reporter.dbHelper.close();
    }

    @Override // androidx.core.app.JobIntentService
    public final void onHandleWork(Intent intent) {
        try {
            String action = intent.getAction();
            if ("com.apple.android.music.playback.reporting.PLAY_ACTIVITY".equals(action)) {
                PlayActivityEvent event = (PlayActivityEvent) intent.getParcelableExtra("playActivityEvent");
                if (event != null) {
                    handleEvent(event);
                }
            } else if ("com.apple.android.music.playback.reporting.SEND_PLAY_ACTIVITY_EVENTS".equals(action) && this.playerContext.canReportPlayActivity()) {
                this.reporter.flushEvents();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
