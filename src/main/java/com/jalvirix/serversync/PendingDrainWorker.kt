package com.jalvirix.serversync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.jalvirix.librarydb.db.LibraryStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * One-shot worker that drains the pending queue. It resolves the
 * LibraryStore via LibraryStore.openShared and delegates the drain itself
 * to SyncScheduler.drainPending.
 */
internal class PendingDrainWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // The worker can start without the plugin having loaded, so it initializes ServerSync2
        // itself.
        ServerSync2.initialize(applicationContext)
        // Mark the drain in flight before the drain work begins.
        SyncScheduler.INSTANCE.beginDrain()
        // Assigned only when the drain returns normally; a null result still gets the unforced
        // final report.
        val drained: Long?
        // Do NOT swallow CancellationException: if this worker is
        // cancelled, the cancellation MUST be rethrown. Only other failures
        // are converted to Result.success so the worker isn't marked failed.
        try {
            // The drain runs on Dispatchers.IO, off the worker's own dispatcher.
            drained = withContext(Dispatchers.IO) {
                SyncScheduler.INSTANCE.drainPending(LibraryStore.openShared(applicationContext), ProviderRegistry.INSTANCE, System.currentTimeMillis())
            }
        } catch (e: CancellationException) {
            // End the drain with a forced emission before rethrowing.
            SyncScheduler.INSTANCE.onDrainFinished(applicationContext, null, System.currentTimeMillis(), true)
            throw e
        } catch (_: Throwable) {
            // A failed drain still ends with a forced emission; the worker
            // is reported SUCCESS so it isn't marked failed.
            SyncScheduler.INSTANCE.onDrainFinished(applicationContext, null, System.currentTimeMillis(), true)
            return Result.success()
        }
        // The drain is complete: report it once with the drained result.
        SyncScheduler.INSTANCE.onDrainFinished(applicationContext, drained, System.currentTimeMillis(), false)
        // Every path past beginDrain calls onDrainFinished exactly once, so the in-flight mark is
        // always closed.
        return Result.success()
    }
}
