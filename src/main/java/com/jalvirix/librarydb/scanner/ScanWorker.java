/*
 * Keeps a background library rescan queued with WorkManager. schedule enqueues a one-shot
 * ScanWorker under the unique name npod-scan that waits for a change under MediaStore's external
 * audio URI or its descendants, then 10 more seconds. doWork starts a scan through the shared
 * LibraryScanner only when ensureMigrated answers true, blocks until it ends, and then schedules
 * itself again, so each run re-arms the trigger.
 */
package com.jalvirix.librarydb.scanner;

import android.content.Context;
import android.provider.MediaStore;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.media.scan.ScanRequest;

import java.util.concurrent.TimeUnit;

/**
 * Background rescan: runs once MediaStore's audio changes, even while the app is closed, then
 * schedules itself again for the next change.
 */
public final class ScanWorker extends Worker {
    public static final ScanScheduler Companion = new ScanScheduler();

    public static final class ScanScheduler {
        private ScanScheduler() {
        }

        public final void schedule(Context context, ExistingWorkPolicy policy) {
            try {
                Constraints constraints = new Constraints.Builder()
                        .addContentUriTrigger(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true)
                        .setTriggerContentUpdateDelay(10L, TimeUnit.SECONDS)
                        .build();
                OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ScanWorker.class).setConstraints(constraints).build();
                // The unique name keeps a single chain; the policy decides what happens to work
                // already queued, and cancel removes it by the same name.
                WorkManager.getInstance(context).enqueueUniqueWork("npod-scan", policy, request);
            } catch (Exception cause) {
                Log.w("NpodScanner", "could not schedule the background scan", cause);
            }
        }

        public final void cancel(Context context) {
            try {
                WorkManager.getInstance(context).cancelUniqueWork("npod-scan");
            } catch (Exception cause) {
                Log.w("NpodScanner", "could not cancel the background scan", cause);
            }
        }
    }

    public ScanWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            LibraryScanner scanner = LibraryScanner.Companion.getInstance(getApplicationContext());
            if (scanner.ensureMigrated()) {
                // get blocks the worker thread until the scan's future completes, so the
                // reschedule below comes only after the scan.
                scanner.startScan(new ScanRequest(false, true, null, false)).getFuture().get();
            }
        } catch (Exception e) {
            Log.w("NpodScanner", "background scan failed", e);
        }
        // Queued behind this run, so the next change triggers a new one.
        Companion.schedule(getApplicationContext(), ExistingWorkPolicy.APPEND_OR_REPLACE);
        // Success is returned even after a logged failure, so WorkManager does not retry; the
        // reschedule above brings the next run.
        return ListenableWorker.Result.success();
    }
}
