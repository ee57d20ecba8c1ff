/*
 * Sets up server sync once per process and ties its parts together. initialize stores the
 * application context, starts the status store, routes queued ops to per-server scheduling and
 * registers a foreground observer. coordinator builds the sync manager lazily from the shared
 * library store, so initialize must run first. Each commit reported by the manager queues a
 * delayed drain. Each move to the foreground launches a sync pass over the registered providers on
 * the shared scope.
 */
package com.jalvirix.serversync

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.mapper.ServerConfigWriter
import app.sync.PendingOps
import com.jalvirix.librarydb.db.LibraryStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ServerSync2 {

    /**
     * SupervisorJob keeps one failed sync coroutine from cancelling the scope or its sibling jobs.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile private var appContext: Context? = null

    @Volatile
    private var coordinatorCache: ServerSyncManager? = null
    fun initialize(context: Context) {
        // This check runs without the lock as a fast path; the second check inside the lock makes
        // sure only the first caller does the setup. Later calls are ignored, even if they pass a
        // different context.
        if (appContext != null) return
        synchronized(this) {
            if (appContext != null) return
            // The application context is stored because this object lives as long as the process.
            val app = context.applicationContext
            appContext = app
            SyncStatusStore.INSTANCE.init(app)
            // Each queued op hands its server id to syncServer, which schedules a sync for that
            // server.
            PendingOps.setOnTrackQueued { serverId -> syncServer(app, serverId as String) }
            val registerObserver = Runnable { registerLifecycleObserver() }
            // Lifecycle observers must be added on the main thread, so calls from other threads
            // post the registration to the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                registerObserver.run()
            } else {
                Handler(Looper.getMainLooper()).post(registerObserver)
            }
        }
    }

    private fun syncServer(context: Context, serverId: String) {
        // Scheduling failures are swallowed so the queue callback never throws.
        runCatching { SyncScheduler.INSTANCE.scheduleForServer(context, serverId) }
    }

    internal val coordinator: ServerSyncManager
        get() {
            // Double-checked locking: the manager is built once.
            coordinatorCache?.let { return it }
            // This read happens before the lock; if initialize has not run, it throws
            // IllegalStateException.
            val context = appContext ?: error("ServerSync.init was not called")
            return synchronized(this) {
                coordinatorCache ?: run {
                    val store = LibraryStore.openShared(context)
                    ServerSyncManager(
                        store,
                        ServerSyncClient.getOrCreate(context),
                        configWriter = ServerConfigWriter(store),
                        onCommitted = { v -> scheduleDelayed(context, v) },
                    ).also { coordinatorCache = it }
                }
            }
        }

    /**
     * Queues a drain of pending ops 1.5s after a server's changes are committed.
     */
    private fun scheduleDelayed(context: Context, serverId: String) {
        SyncScheduler.INSTANCE.enqueueDrain(context, 1_500)
    }

    /**
     * Registers a process-level observer that runs [launchSyncIfNeeded] on `ON_START`.
     */
    private fun registerLifecycleObserver() {
        // If registration fails, it is swallowed and no foreground sync will ever be triggered.
        runCatching {
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                ForegroundObserver(this)
            )
        }
    }

    private class ForegroundObserver(
        private val serverSync: ServerSync2,
    ) : DefaultLifecycleObserver {
        /**
         * ON_START fires when the process as a whole comes to the foreground, not on each activity
         * start.
         */
        override fun onStart(owner: LifecycleOwner) {
            serverSync.launchSyncIfNeeded()
        }
    }

    /**
     * Starts a background sync for every due provider, if initialized and any provider is registered.
     */
    private fun launchSyncIfNeeded() {
        val context = appContext ?: return
        // Returning early here avoids building the coordinator, which opens the shared store, when
        // there is nothing to sync.
        if (ProviderRegistry.INSTANCE.all.isEmpty()) return
        scope.launch {
            // Any failure is dropped inside the coroutine, including a failure to create the
            // coordinator.
            runCatching {
                SyncScheduler2.syncRegistered(context, coordinator)
            }
        }
    }
}
