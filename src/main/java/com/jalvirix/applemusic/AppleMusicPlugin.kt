/*
 * Bridges JavaScript calls to Apple Music sign-in, legacy data import, settings, status and sync.
 * For sign-in, connect runs its checks and sets connecting, then launches a coroutine whose client
 * connect calls authorize. authorize stores a fresh deferred in authResult, starts the provider
 * activity on the main thread and suspends until onAuthResult completes that deferred. connect's
 * finally clears both fields. Settings, status and import work runs on one daemon thread, one task
 * at a time in submission order. Sync and disconnect run on ServerSync2.scope.
 */
package com.jalvirix.applemusic

import androidx.activity.result.ActivityResult
import app.applemusic.AppleMusicMapper
import app.applemusic.PrefsStore
import app.library3.TrackRepository
import com.jalvirix.applemusic.rest.AppleMusicConnectError
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.serversync.ProviderRegistry
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncResult
import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.SyncStatusStore
import com.jalvirix.serversync.SyncTrigger
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.ActivityCallback
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Capacitor plugin for Apple Music sign-in, legacy data import, settings and sync.
 */
@CapacitorPlugin(name = "AppleMusic")
class AppleMusicPlugin : Plugin() {
    /**
     * The one in-flight sign-in; null when no sign-in is pending. [onAuthResult]
     * completes it with the user token, or exceptionally with an
     * [AppleMusicConnectError]. There is no timeout.
     */
    @Volatile private var authResult: CompletableDeferred<String>? = null

    /** Set when [connect] has been called and a login result is pending from Apple Music. */
    @Volatile private var connecting = false

    /**
     * One daemon thread, so queued tasks never overlap and never keep the process alive. After
     * handleOnDestroy shuts it down, it accepts no new tasks.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "apple-music").apply { isDaemon = true } }

    /**
     * Starts the provider's sign-in activity on the main thread and suspends until
     * [onAuthResult] delivers the user token, or throws a structured
     * [AppleMusicConnectError].
     */
    internal suspend fun authorize(call: PluginCall, provider: AuthProvider, options: AuthOptions): String {
        // Publishes the deferred before any main-thread work is posted, so onAuthResult can find
        // it. It replaces any earlier value, and connect's connecting flag stops two sign-ins from
        // overlapping.
        val result = CompletableDeferred<String>().also { authResult = it }
        // Despite its name, storefront holds the vault's developer token, which is passed to
        // createIntent; null fails the sign-in with NO_DEVELOPER_TOKEN.
        val storefront = TokenVault(context).developerToken
        // The activity lookup and the activity launch happen on the main thread; each failing
        // branch completes the deferred so the await below cannot hang.
        bridge.executeOnMainThread {
            val act = activity
            when {
                storefront == null -> result.completeExceptionally(
                    AppleMusicConnectError("NO_DEVELOPER_TOKEN"),
                )
                act == null -> result.completeExceptionally(
                    AppleMusicConnectError("NO_ACTIVITY"),
                )
                else -> {
                    try {
                        // The callback is named by the string "onAuthResult", so renaming that
                        // method stops results from reaching it.
                        startActivityForResult(call, provider.createIntent(act, storefront, options), "onAuthResult")
                    } catch (_: Exception) {
                        // Any exception from building or starting the intent becomes UNKNOWN.
                        result.completeExceptionally(AppleMusicConnectError("UNKNOWN"))
                    }
                }
            }
        }
        // Waits until the activity result arrives or the coroutine is cancelled.
        return result.await()
    }

    /**
     * Completes the pending [authorize] with the user token, or fails it with a
     * reason code (USER_CANCELLED when resultCode 0 came back as an unknown failure).
     */
    @ActivityCallback
    private fun onAuthResult(call: PluginCall, result: ActivityResult) {
        // With no pending sign-in, for example after connect's finally has cleared authResult, the
        // activity result is dropped.
        val pending = authResult ?: return
        val outcome = try {
            // Asks the registry for the provider again rather than using the one passed to
            // authorize; any exception from handleResult becomes Failure("UNKNOWN").
            AuthProviderRegistry.getProvider().handleResult(context, result.resultCode, result.data)
        } catch (_: Exception) {
            LoginResult.Failure("UNKNOWN")
        }
        when (outcome) {
            is LoginResult.Token -> {
                AppleMusicRuntime.INSTANCE.clear()
                // A failure to save is swallowed so the user token still completes the sign-in.
                try { PrefsStore.fromContext(context).setSdkStorefront(outcome.developerToken) } catch (_: Exception) {}
                pending.complete(outcome.userToken)
            }
            is LoginResult.Failure -> {
                // Example: resultCode 0 with code UNKNOWN gives USER_CANCELLED; resultCode 0 with
                // any other code, or a nonzero resultCode, keeps outcome.code.
                val code = if (result.resultCode == 0 && outcome.code == "UNKNOWN")
                    "USER_CANCELLED" else outcome.code
                pending.completeExceptionally(AppleMusicConnectError(code))
            }
        }
    }

    /**
     * Syncs the registered Apple Music provider with [trigger] and maps the
     * [SyncResult] to `call.resolve` / `call.reject`; [block] may add fields to a
     * resolved result.
     */
    private fun runSync(
        call: PluginCall,
        trigger: SyncTrigger,
        block: (JSObject) -> JSObject = { it },
    ) {
        // Every path below resolves or rejects the call exactly once, including thrown errors.
        ServerSync2.scope.launch {
            try {
                // A missing provider, or one of another type (the safe cast yields null), is
                // reported as NOT_REGISTERED.
                val provider = ProviderRegistry.INSTANCE.getById("applemusic") as? AppleMusicProvider
                if (provider == null) {
                    call.reject("Apple Music is not registered", "NOT_REGISTERED")
                    return@launch
                }
                // Checked before calling the coordinator, which can still report NoServer itself.
                if (provider.savedServer == null) {
                    call.reject("Apple Music is not connected", "NOT_CONNECTED")
                    return@launch
                }
                when (val r = ServerSync2.coordinator.pullAndCommit(provider.id, trigger)) {
                    SyncResult.UnknownProvider -> call.reject("Apple Music is not registered", "NOT_REGISTERED")
                    SyncResult.NoServer -> call.reject("Apple Music is not connected", "NOT_CONNECTED")
                    // A sync that is already running resolves instead of rejecting, with busy set
                    // to true; block may add fields.
                    SyncResult.Busy -> call.resolve(block(JSObject().put("busy", true)))
                    is SyncResult.Failure -> call.reject(r.error.summary, provider.lastErrorCode ?: r.error.code.name)
                    is SyncResult.Success -> {
                        // Example: Committed with 3 staged gives unchanged false and staged 3;
                        // Unchanged gives unchanged true and staged 0.
                        val outcome = r.outcome
                        call.resolve(block(JSObject()
                            .put("unchanged", outcome is SyncOutcome.Unchanged)
                            .put("staged", if (outcome is SyncOutcome.Committed) outcome.staged else 0)))
                    }
                }
            } catch (e: SyncError) {
                // A thrown SyncError is rejected with its own summary and code name, unlike the
                // generic ERROR below.
                call.reject(e.summary, e.code.name)
            } catch (e: Throwable) {
                call.reject("Apple Music sync error", "ERROR")
            }
        }
    }

    /**
     * Queued executor tasks may still finish, but later execute calls are refused.
     */
    override fun handleOnDestroy() {
        executor.shutdown()
        super.handleOnDestroy()
    }

    /**
     * The checks run in order (SDK, CPU ABI, app installed, busy, activity), and the first one
     * that fails sets the reject code.
     */
    @PluginMethod
    fun connect(call: PluginCall) {
        val provider = AuthProviderRegistry.getProvider()
        if (!provider.isAvailable()) {
            call.reject(AppleMusicErrors.describe("SDK_MISSING"), "SDK_MISSING")
            return
        }
        if (!DeviceSupport.hasSupportedAbi()) {
            call.reject("This device's CPU is not supported by MusicKit", "ABI_UNSUPPORTED")
            return
        }
        if (DeviceSupport.getAppVersionName(context) == null) {
            call.reject("The Apple Music app is not installed", "APP_MISSING")
            return
        }
        // Rejects while an earlier connect coroutine has not yet reached its finally block.
        if (connecting) {
            call.reject(AppleMusicErrors.describe("BUSY"), "BUSY")
            return
        }
        if (activity == null) {
            call.reject(AppleMusicErrors.describe("NO_ACTIVITY"), "NO_ACTIVITY")
            return
        }
        // getBoolean can return null; comparing with true turns null into false.
        val hideStartScreen = call.getBoolean("hideStartScreen", false) == true
        // A blank message becomes null, and a longer one is cut to 200 characters; a 250-character
        // message keeps its first 200.
        val startScreenMessage = call.getString("startScreenMessage")?.takeIf { it.isNotBlank() }?.take(200)
        val options = AuthOptions(hideStartScreen, startScreenMessage)
        // Set before launching, so a second connect arriving meanwhile is rejected as BUSY.
        connecting = true
        ServerSync2.scope.launch {
            try {
                // The client receives a lambda that calls authorize, so the user token reaches it
                // through this suspension.
                val result = AppleMusicProvider.getClient(context).connect { authorize(call, provider, options) }
                call.resolve(JSObject().put("serverId", result.serverId).put("storefront", result.storefront))
            } catch (e: AppleMusicConnectError) {
                call.reject(AppleMusicErrors.describe(e.code), e.code)
            } catch (e: CancellationException) {
                // Coroutine cancellation is reported with the UNKNOWN code, not a separate one.
                call.reject("cancelled", "UNKNOWN")
            } catch (e: Throwable) {
                call.reject("Apple Music login failed", "UNKNOWN")
            } finally {
                // Resetting both fields lets the next connect run, and makes onAuthResult ignore
                // any late result.
                connecting = false
                authResult = null
            }
        }
    }

    @PluginMethod
    fun disconnect(call: PluginCall) {
        ServerSync2.scope.launch {
            try {
                // Scheduled sync is cancelled before the provider is removed from the coordinator.
                SyncScheduler2.cancel(context, "applemusic")
                ServerSync2.coordinator.removeProvider("applemusic")
                call.resolve(JSObject().put("ok", true))
            } catch (e: Throwable) {
                call.reject("Apple Music disconnect error", "ERROR")
            }
        }
    }

    @PluginMethod
    fun getPlaylistSongsInLibrary(call: PluginCall) {
        executor.execute {
            // Reads the flag on the executor, so it sees any setting that was queued before it.
            call.resolve(JSObject().put("enabled", AppleMusicProvider.getProfile(context).read().isPlaylistSongsInLibrary))
        }
    }

    @PluginMethod
    fun importLegacy(call: PluginCall) {
        executor.execute {
            try {
                val profileIn = call.getObject("profile") ?: JSObject()
                val secrets = call.getObject("secrets") ?: JSObject()

                // Copy each non-empty legacy secret into the native store.
                val store = AppleMusicProvider.createStore(context)
                // Only these two fields are copied; missing or empty values are skipped, so
                // existing stored values are not overwritten with empty strings.
                for (field in listOf("userToken", "developerToken")) {
                    val value = secrets.optString(field, "")
                    if (value.isNotEmpty()) store.put(field, value)
                }

                // Import the profile only when no storefront is stored yet.
                val profiles = AppleMusicProvider.getProfile(context)
                // An existing storefront wins: if "us" is already stored, the incoming profile is
                // ignored completely.
                if (profiles.read().storefront.isEmpty()) {
                    // Normalised before storing: " US " becomes "us"; empty after trimming means
                    // nothing is saved.
                    val storefront = profileIn.optString("storefront", "").trim().lowercase()
                    if (storefront.isNotEmpty()) {
                        // Arguments are positional; missing timestamps default to 0, and the final
                        // true turns on playlist songs in library.
                        profiles.save(PrefsStore.StoreData(
                            storefront,
                            profileIn.optLong("connectedAt", 0),
                            profileIn.optLong("devTokenExpiresAt", 0),
                            profileIn.optLong("devTokenIssuedAt", 0),
                            profileIn.optLong("lastSyncAt", 0),
                            profileIn.optLong("lastCheckAt", 0),
                            true,
                        ))
                    }
                }

                // publish failures are swallowed, so the import still resolves ok once the data is
                // written.
                AppleMusicRuntime.INSTANCE.invalidate()
                ProviderRegistry.INSTANCE.getById("applemusic")?.let {
                    runCatching { SyncStatusStore.INSTANCE.publish(ServerSync2.coordinator.getState(it)) }
                }
                call.resolve(JSObject().put("ok", true))
            } catch (e: Throwable) {
                call.reject("Apple Music import error", "ERROR")
            }
        }
    }

    @PluginMethod
    fun isAvailable(call: PluginCall) {
        // Runs on the calling thread, not the executor.
        val provider = AuthProviderRegistry.getProvider()
        val version = DeviceSupport.getAppVersionName(context)
        val abi = DeviceSupport.hasSupportedAbi()
        val response = JSObject()
            .put("sdkPresent", provider.isAvailable())
            .put("appleMusicInstalled", version != null)
            .put("abiSupported", abi)
            .put("available", provider.isAvailable() && version != null && abi)
        // An empty version name still counts as installed, since only null does not, but it is
        // left out of the response.
        if (!version.isNullOrEmpty()) response.put("appleMusicVersion", version)
        call.resolve(response)
    }

    @PluginMethod
    fun setPlaylistSongsInLibrary(call: PluginCall) {
        // Without a default, getBoolean returns null when the key is missing; the call is rejected
        // before any work is queued.
        val enabled = call.getBoolean("enabled")
        if (enabled == null) {
            call.reject("enabled is required", "BAD_ARGS")
            return
        }
        executor.execute {
            try {
                val profiles = AppleMusicProvider.getProfile(context)
                // Copies every profile field unchanged except the last, which becomes enabled.
                profiles.update { it.copy(it.storefront, it.connectedAt, it.devTokenExpiresAt, it.devTokenIssuedAt, it.lastSyncAt, it.lastCheckAt, enabled) }
                // Reads the storefront after the update; the LibraryStore is opened only if the
                // storefront maps to a source id.
                val changed = applyPlaylistSongsSetting(profiles.read().storefront, enabled) {
                    LibraryStore.openShared(context)
                }
                call.resolve(JSObject().put("enabled", enabled).put("changed", changed))
            } catch (e: Throwable) {
                call.reject("Apple Music settings error", "ERROR")
            }
        }
    }

    @PluginMethod
    fun status(call: PluginCall) {
        executor.execute {
            // Token presence is read on the executor, together with the other runtime and profile
            // flags.
            val vault = TokenVault(context)
            call.resolve(JSObject()
                .put("sdkPresent", AuthProviderRegistry.getProvider().isAvailable())
                .put("appleMusicInstalled", DeviceSupport.getAppVersionName(context) != null)
                .put("hasDeveloperToken", vault.developerToken != null)
                .put("hasUserToken", vault.userToken != null)
                .put("playerActive", AppleMusicRuntime.INSTANCE.hasEngine())
                .put("largeCatalogIds", IdWindows.instance.isEnabled)
                .put("playlistSongsInLibrary", AppleMusicProvider.getProfile(context).read().isPlaylistSongsInLibrary))
        }
    }

    /**
     * Syncs now: `guard: true` uses [SyncTrigger.FOREGROUND], otherwise
     * [SyncTrigger.MANUAL].
     */
    @PluginMethod
    fun syncNow(call: PluginCall) {
        // A missing or false guard gives MANUAL.
        val trigger = if (call.getBoolean("guard", false) == true) SyncTrigger.FOREGROUND else SyncTrigger.MANUAL
        runSync(call, trigger)
    }

    /**
     * applyPlaylistSongsSetting uses no plugin state and is reachable without a plugin instance.
     */
    companion object {
        /**
         * Applies a playlist-songs-in-library change to the stored tracks of the
         * storefront's source.
         *
         * @param storefront the profile's current storefront.
         * @param store the lazy [LibraryStore] provider - only called when the
         *              storefront maps to a source id.
         * @return the changed count, 0 when the storefront has no source id.
         */
        fun applyPlaylistSongsSetting(
            storefront: String,
            enabled: Boolean,
            store: () -> LibraryStore,
        ): Int {
            // An empty source id returns 0 before the store lambda is called, so no store is
            // opened.
            val sourceId = AppleMusicMapper.toSourceId(storefront)
            if (sourceId.isEmpty()) return 0
            // Passes the inverse of enabled, and returns the repository's count as the changed
            // value.
            return TrackRepository(store()).countPlaylistOnly(sourceId, !enabled)
        }
    }
}
