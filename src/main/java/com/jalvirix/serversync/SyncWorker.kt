package com.jalvirix.serversync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Worker that runs one sync for the provider and trigger given in its
 * input data.
 */
internal class SyncWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val providerId = inputData.getString("provider")
            ?: return Result.failure()
        // A missing or unknown trigger name makes valueOf throw; runCatching turns that into
        // FOREGROUND.
        val trigger = runCatching {
            SyncTrigger.valueOf(inputData.getString("trigger") ?: "")
        }.getOrDefault(SyncTrigger.FOREGROUND)

        ServerSync2.initialize(applicationContext)
        val coordinator = withContext(Dispatchers.IO) {
            ServerSync2.coordinator
        }
        // An exception here is not caught, so CoroutineWorker reports the work as failed.
        coordinator.pullAndCommit(providerId, trigger)
        // The sync outcome is not reported to WorkManager.
        return Result.success()
    }
}
