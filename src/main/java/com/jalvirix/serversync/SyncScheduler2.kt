/*
 * Chooses where a provider's sync runs. When the network looks usable, it runs as a coroutine on
 * ServerSync2's scope; otherwise it becomes unique WorkManager work that waits for a connection.
 * activeJobs allows at most one in-process job per provider. Each job is created lazily, claims
 * its slot with putIfAbsent, only then starts, and frees its slot when it ends. Starting
 * in-process cancels any queued work for that provider, and cancel stops both kinds. runSync is
 * the suspending form: it reports Busy instead of queueing work. syncRegistered requests sync for
 * due providers and then queues a drain.
 */
package com.jalvirix.serversync

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext

object SyncScheduler2 {

    /**
     * Maps a provider name to the job that owns its sync slot.
     */
    private val activeJobs = ConcurrentHashMap<String, Job>()

    /**
     * For example, provider "abc" maps to "npod-sync-abc"; enqueue and cancel both use this name
     * so they target the same unique work.
     */
    fun getWorkName(provider: String): String = "npod-sync-$provider"

    fun cancel(context: Context, provider: String) {
        activeJobs.remove(provider)?.cancel()
        runCatching {
            WorkManager.getInstance(context).cancelUniqueWork(getWorkName(provider))
        }
    }

    fun requestSync(context: Context, provider: String, trigger: SyncTrigger) {
        // With no network, or if tryStartJob throws, the sync is queued for WorkManager instead.
        if (hasNetwork(context)) {
            if (tryStartJob(context, provider, trigger)) return
        }
        enqueueSync(context, provider, trigger)
    }

    private fun hasNetwork(context: Context): Boolean = runCatching {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork)
        caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }.getOrDefault(true)

    private fun tryStartJob(context: Context, providerName: String, trigger: SyncTrigger): Boolean = try {
        ServerSync2.initialize(context)
        // The job starts LAZY so it cannot run pullAndCommit before it has won the map slot.
        val job = ServerSync2.scope.launch(start = CoroutineStart.LAZY) {
            try {
                ServerSync2.coordinator.pullAndCommit(providerName, trigger)
            } finally {
                // The two-argument remove only clears the entry while it still maps to this job,
                // so a finished job never evicts a newer one.
                activeJobs.remove(providerName, coroutineContext[Job])
            }
        }
        // If another job already holds the slot, this job is cancelled unstarted. The method still
        // returns true, so the caller queues no work.
        val existing = activeJobs.putIfAbsent(providerName, job)
        if (existing == null) {
            job.start()
            runCatching {
                // Any pending worker for this provider is cancelled because the in-process run
                // covers it.
                WorkManager.getInstance(context).cancelUniqueWork(getWorkName(providerName))
            }
        } else {
            job.cancel()
        }
        true
    } catch (_: Throwable) {
        false
    }

    suspend fun runSync(providerName: String, trigger: SyncTrigger): SyncResult {
        val job = ServerSync2.scope.async(start = CoroutineStart.LAZY) {
            try {
                ServerSync2.coordinator.pullAndCommit(providerName, trigger)
            } finally {
                activeJobs.remove(providerName, coroutineContext[Job])
            }
        }
        return if (activeJobs.putIfAbsent(providerName, job) != null) {
            job.cancel()
            SyncResult.Busy
        } else {
            job.start()
            try {
                job.await()
            } catch (error: CancellationException) {
                // If the caller itself was cancelled, the cancellation is rethrown. Otherwise the
                // job was cancelled from elsewhere, for example by cancel, and this is reported as
                // a DISCONNECTED failure.
                if (!coroutineContext.isActive) {
                    throw error
                }
                SyncResult.Failure(SyncError(SyncError.Code.DISCONNECTED))
            }
        }
    }

    private fun enqueueSync(context: Context, providerName: String, trigger: SyncTrigger) {
        val request = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(Data.Builder().putString("provider", providerName).putString("trigger", trigger.name).build())
            .addTag("npod-sync")
            .build()

        // With KEEP, a request is dropped while unique work for the same provider is already
        // pending.
        WorkManager.getInstance(context).enqueueUniqueWork(
            getWorkName(providerName),
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    fun syncRegistered(
        context: Context,
        coordinator: ServerSyncManager,
        registry: ProviderRegistry = ProviderRegistry.INSTANCE,
    ) {
        registry.all.forEach { provider ->
            val due = try {
                coordinator.isStale(provider)
            } catch (_: Throwable) {
                false
            }
            // A provider is requested only if it is stale, the coordinator reports it as not
            // syncing, and the status store does not report it as recently authorized.
            if (due && !coordinator.isSyncing(provider.id)) {
                // Skip providers whose upload is already in progress.
                if (SyncStatusStore.INSTANCE.isRecentlyAuthorized(provider.id, System.currentTimeMillis())) return@forEach
                requestSync(context, provider.id, SyncTrigger.FOREGROUND)
            }
        }
        // Drain queued catalog writes.
        SyncScheduler.INSTANCE.enqueueDrain(context, 1_500)
    }
}
