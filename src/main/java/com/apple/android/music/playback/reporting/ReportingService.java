/*
 * Service that takes play-activity events from start intents and processes them one at a time on a
 * background HandlerThread. Message 1 stores an event and schedules a flush, message 2 flushes
 * stored events when the player context allows reporting, and message 3 closes the reporter's
 * database helper. onCreate must build the thread, handler, context and reporter before any intent
 * is handled. On destroy, the close message is queued before quitSafely, so it still runs after
 * messages already due, while delayed flushes not yet due are dropped.
 */
package com.apple.android.music.playback.reporting;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import com.apple.android.music.playback.PlayActivityEvent;
import com.apple.android.music.playback.PlayActivityReporter2;
import com.apple.android.music.playback.player.MediaPlayerContext;
import com.apple.android.music.playback.player.MediaPlayerContextFactory;

public final class ReportingService extends Service implements Handler.Callback {
    public Handler handler;
    public HandlerThread handlerThread;
    public MediaPlayerContext playerContext;
    public PlayActivityReporter2 reporter;

    @Override // android.app.Service
    public final void onCreate() {
        this.handlerThread = new HandlerThread("ReportingService:Handler", 10);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper(), this);
        this.playerContext = MediaPlayerContextFactory.createPlayerContext(getApplicationContext());
        this.reporter = new PlayActivityReporter2(this.playerContext);
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // Sent through the handler rather than called directly, so the close runs on the handler
        // thread after any event insert already queued.
        this.handler.obtainMessage(3).sendToTarget();
        this.handlerThread.quitSafely();
        // Nulling the handler stops event messages still in the queue from scheduling flushes
        // after destruction.
        this.handler = null;
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Null intents and other actions are ignored. Exceptions while reading the extra are
            // printed and swallowed.
            if (intent != null) {
                String action = intent.getAction();
                if ("com.apple.android.music.playback.reporting.PLAY_ACTIVITY".equals(action)) {
                    PlayActivityEvent event = (PlayActivityEvent) intent.getParcelableExtra("playActivityEvent");
                    if (event != null) {
                        this.handler.obtainMessage(1, event).sendToTarget();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PlayActivityEvent event = (PlayActivityEvent) msg.obj;
                this.reporter.insertEvent(event);
                if (this.handler != null) {
                    // State 1, or state 0 with source type 3, flushes at once. Every other event
                    // schedules its own flush 90000 ms (90 s) later, so a burst of events queues
                    // several delayed flushes.
                    int i = event.itemPlaybackState;
                    if (i == 1 || (i == 0 && event.itemSourceType == 3)) {
                        this.handler.sendEmptyMessage(2);
                    } else {
                        Handler handler = this.handler;
                        handler.sendEmptyMessageDelayed(2, 90000L);
                    }
                }
                return true;
            case 2:
                if (this.playerContext.canReportPlayActivity()) {
                    this.reporter.flushEvents();
                }
                return true;
            case 3:
                this.reporter.dbHelper.close();
                return true;
            default:
                return false;
        }
    }
}
