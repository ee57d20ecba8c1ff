/*
 * Runs background enrichment through WorkManager. The nested scheduler enqueues one named chain
 * that waits for a connected network and a battery that is not low, and it cancels that chain by
 * the same name. The worker hands each run to NpodEnricher, passing isStopped so the run can end
 * early, and maps the boolean outcome to success or retry.
 */
package com.jalvirix.librarydb.enrich;

import android.content.Context;
import android.util.Log;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public final class EnrichWorker extends Worker {
    public static final EnrichScheduler Companion = new EnrichScheduler();
    /**
     * Matches the unique work name that schedule and cancel pass as literals, so all three must
     * change together.
     */
    public static final String WORK = "npod-enrich";

    public static final class EnrichScheduler {
        private EnrichScheduler() {
        }

        public final void schedule(Context context) {
            try {
                Constraints constraints = new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .build();
                // With the one-minute exponential backoff, repeated retries wait about 1, 2 and
                // then 4 minutes, and so on.
                OneTimeWorkRequest request =
                        new OneTimeWorkRequest.Builder(EnrichWorker.class)
                                .setConstraints(constraints)
                                .setInitialDelay(5L, TimeUnit.SECONDS)
                                .setBackoffCriteria(androidx.work.BackoffPolicy.EXPONENTIAL, 1L, TimeUnit.MINUTES)
                                .build();
                // APPEND_OR_REPLACE appends to an unfinished chain of the same name, or starts
                // fresh if that chain failed or was cancelled.
                WorkManager.getInstance(context)
                        .enqueueUniqueWork("npod-enrich", ExistingWorkPolicy.APPEND_OR_REPLACE, request);
            } catch (Exception cause) {
                // Exceptions are logged and swallowed, so callers get no signal that scheduling
                // failed.
                Log.w("NpodEnrich", "could not schedule the enrichment", cause);
            }

        }

        public final void cancel(Context context) {
            try {
                WorkManager.getInstance(context).cancelUniqueWork("npod-enrich");
            } catch (Exception cause) {
                Log.w("NpodEnrich", "could not cancel the enrichment", cause);
            }

        }
    }

    public EnrichWorker(Context appContext, WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        Context applicationContext = getApplicationContext();
        // Runs until done or until the worker is stopped; a stop asks for a retry.
        boolean completed = NpodEnricher.runAutomatic$default(
                NpodEnricher.Companion.get(applicationContext),
                () -> isStopped(),
                0L,
                2,
                null
        );
        // A false outcome asks WorkManager to retry under the backoff set in schedule.
        ListenableWorker.Result result = completed ? ListenableWorker.Result.success() : ListenableWorker.Result.retry();
        return result;
    }
}
