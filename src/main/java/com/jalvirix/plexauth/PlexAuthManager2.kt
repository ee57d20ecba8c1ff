package com.jalvirix.plexauth

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.jalvirix.serversync.ProviderRegistry
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.ServerSyncClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Application-scoped holder for the Plex sync source and the login manager.
 *
 * Registers a process lifecycle observer that refreshes the sync source when the
 * app comes to the foreground.
 */
object PlexAuthManager2 {

    /**
     * Application-scoped coroutine scope for [PlexAuthManager2] background work.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Double-checked locking singletons.
    @Volatile private var client: PlexSyncSource? = null
    @Volatile var loginManager: PlexAuthManager? = null
        private set

    @Volatile private var observing = false

    // Time of the last foreground refresh.
    @Volatile private var lastRefreshMillis = 0L

    // ── Public API ─────────────────────────────────────────────────────

    /**
     * Get or create the singleton [PlexAuthManager] wired to the shared sync source.
     */
    fun obtainLoginManager(context: Context): PlexAuthManager {
        // Fast path without the lock. The field is @Volatile, so a manager published by another
        // thread is seen here.
        loginManager?.let { return it }

        synchronized(this) {
            // Re-check under the lock so that concurrent first callers all share one manager.
            loginManager?.let { return it }
            // Only the application context is kept, so a passed Activity is not held by this
            // process-wide object.
            val app = context.applicationContext
            val state = client(app)
            // These lambdas defer fetching the SyncClient until the manager calls them, and each
            // call asks the factory again.
            val plexPinClient =
                { state.createSession(ServerSyncClient.getOrCreate(app)) }
            val plexClient =
                { state.clientFor(ServerSyncClient.getOrCreate(app)) }
            val manager = PlexAuthManager(
                secrets = state.secrets,
                profiles = state.profiles,
                account = plexPinClient,
                server = plexClient,
                prefs = app.getSharedPreferences("npod_plex_login", Context.MODE_PRIVATE),
                scope = scope,
            )
            loginManager = manager
            return manager
        }
    }

    /**
     * Register the sync source and start lifecycle observation (once).
     */
    fun initialize(context: Context) {
        if (observing) return
        synchronized(this) {
            // Only the first caller gets past this check and sets the flag, so the sync source is
            // registered and the observer added once.
            if (observing) return
            observing = true
        }
        val app = context.applicationContext

        val ctx = client(app)
        ProviderRegistry.INSTANCE.register(ctx)

        // Lifecycle observers are added on the main thread.
        val register = Runnable { registerLifecycleObserver(app) }
        // Runs inline on the main thread. From any other thread it is posted, so the observer may
        // be added after initialize returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            register.run()
        } else {
            Handler(Looper.getMainLooper()).post(register)
        }
    }

    fun client(context: Context): PlexSyncSource {
        client?.let { return it }
        synchronized(this) {
            // Re-check under the lock so only one instance is created.
            client?.let { return it }
            val app = context.applicationContext
            return PlexSyncSource(
                context = app,
                secrets = SecureTokenStore(app),
                profiles = PlexProfileStore(app),
                guard = PlexTokenGuard.Companion.getInstance(),
                httpFor = { it.withInterceptor(PlexTokenGuard.Companion.getInstance().interceptor) },
                publisher = ServerConfigSaver(app),
                onLocalNetwork = createNetworkChecker(app),
            ).also { client = it }
        }
    }

    // ── Internals ──────────────────────────────────────────────────────

    private fun registerLifecycleObserver(context: Context) {
        // Any failure while adding the observer is dropped, and foreground refreshes then do not
        // run.
        runCatching {
            val observer = AuthLifecycleObserver(this, context)
            ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        }
    }

    /**
     * Reconnects the sync source at most once every 10 minutes, and only when the
     * sync coordinator lets it through.
     */
    private suspend fun refreshIfStale(context: Context) {
        val ctx = client(context)
        if (ctx.guard == null) return
        val now = System.currentTimeMillis()
        // 600_000 ms is 10 minutes. With the last refresh at time 0, a foreground at 9:59 is
        // skipped and one at 10:00 proceeds.
        if (now - lastRefreshMillis < 600_000L) return

        val coalescer = ServerSync2.coordinator
        // No refresh runs while the coordinator reports this source syncing or not stale for the
        // current time.
        if (coalescer.isSyncing(ctx.id) || !coalescer.isStale(ctx, now)) return

        // The timestamp is set before connecting, so a failed connectAndSync still holds off the
        // next attempt for 10 minutes.
        lastRefreshMillis = now
        ctx.connectAndSync(ServerSyncClient.getOrCreate(context))
    }

    /**
     * Reports whether the active network is Wi-Fi or Ethernet, via [ConnectivityManager].
     */
    private fun createNetworkChecker(context: Context): () -> Boolean =
        { isNetworkAvailable(context) }

    private fun isNetworkAvailable(context: Context): Boolean =
        try {
            val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
            val network = cm.activeNetwork ?: return false
            val caps = cm.getNetworkCapabilities(network) ?: return false
            // Cellular-only or other transports report false.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET)
        } catch (_: Exception) {
            // Connectivity could not be determined: assume Wi-Fi/Ethernet.
            true
        }

    // ── Lifecycle Observer ──

    /**
     * Starts a background refresh of the sync source when the app process comes to the foreground.
     */
    private class AuthLifecycleObserver(
        private val manager: PlexAuthManager2,
        private val context: Context,
    ) : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) { super.onCreate(owner) }
        /**
         * The process-level onStart fires when the app comes to the foreground. The work runs off
         * the main thread, and runCatching keeps its exceptions out of the shared scope.
         */
        override fun onStart(owner: LifecycleOwner) { manager.scope.launch { runCatching { manager.refreshIfStale(context) } } }
        override fun onResume(owner: LifecycleOwner) { super.onResume(owner) }
        override fun onPause(owner: LifecycleOwner) { super.onPause(owner) }
        override fun onStop(owner: LifecycleOwner) { super.onStop(owner) }
        override fun onDestroy(owner: LifecycleOwner) { super.onDestroy(owner) }
    }
}
