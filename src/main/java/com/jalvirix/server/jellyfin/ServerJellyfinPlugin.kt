package com.jalvirix.server.jellyfin

import com.jalvirix.serversync.ProviderRegistry
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncResult
import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.SyncTrigger
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Thin Capacitor bridge over [JellyfinSyncProvider], with no business logic of its own.
 */
@CapacitorPlugin(name = "ServerJellyfin")
class ServerJellyfinPlugin : Plugin() {

    /**
     * Runs [block] on the sync scope. A [SyncError] rejects with its description and
     * code; any other failure rejects with a generic message naming only the
     * exception type.
     */
    private fun async(call: PluginCall, block: suspend () -> Unit) {
        ServerSync2.scope.launch {
            try {
                block()
            } catch (e: CancellationException) {
                // Cancellation is caught before the Throwable branch so that cancelling the scope
                // propagates instead of being turned into a generic rejection.
                throw e // let structured concurrency cancel cleanly
            } catch (e: SyncError) {
                call.reject(e.summary, e.code.name)
            } catch (e: Throwable) {
                // Only the exception type is exposed, so the message never carries server details
                // such as URLs.
                call.reject("jellyfin error (${e.javaClass.simpleName})", "ERROR")
            }
        }
    }

    /**
     * Only the two auth codes keep distinct names; every other code collapses to "unreachable".
     */
    private fun errorName(e: SyncError): String = when (e.code) {
        SyncError.Code.AUTH -> "auth_error"
        SyncError.Code.AUTH_EXPIRED -> "auth_expired"
        else -> "unreachable"
    }

    /**
     * Returns the Jellyfin provider from the framework's provider registry,
     * creating and registering it on first use.
     */
    fun provider(): JellyfinSyncProvider =
        (ProviderRegistry.INSTANCE.getById("jellyfin") as? JellyfinSyncProvider)
            ?: JellyfinSyncProvider.create(context).also { ProviderRegistry.INSTANCE.register(it) }

    @PluginMethod
    fun connect(call: PluginCall) = async(call) {
        val jellyfin = provider()
        val login = jellyfin.authenticate(
            call.getString("baseUrl").orEmpty(),
            call.getString("username").orEmpty(),
            call.getString("password").orEmpty(),
        )
        // A result that is not Accepted is cast to Rejected; any other variant fails the cast and
        // reaches the generic rejection in async.
        if (login !is JellyfinLogin.Accepted) {
            call.resolve(JSObject().put("ok", false).put("error", (login as JellyfinLogin.Rejected).error))
            return@async
        }
        // Cancel any running sync for this server before the initial sync.
        SyncScheduler2.cancel(context, "jellyfin")
        val storage = withContext(Dispatchers.IO) { ServerSync2.coordinator }
        val result = SyncScheduler2.runSync("jellyfin", SyncTrigger.CONNECT)
        when (result) {
            is SyncResult.Success -> {
                val count = withContext(Dispatchers.IO) {
                    // The count is read from storage after the sync returns Success, keyed by the
                    // server id from the accepted login.
                    storage.loadSyncInfo((login as JellyfinLogin.Accepted).profile.serverId).trackCount
                }
                call.resolve(JSObject().put("ok", true).put("count", count))
            }
            is SyncResult.Failure ->
                call.resolve(JSObject().put("ok", false).put("error", errorName(result.error)))
            // Busy still resolves ok:true, with no count, so callers do not treat a concurrent
            // sync as a failed connect.
            SyncResult.Busy -> {
                call.resolve(JSObject().put("ok", true).put("busy", true))
            }
            else -> call.resolve(JSObject().put("ok", false).put("error", "error"))
        }
    }

    @PluginMethod
    fun disconnect(call: PluginCall) = async(call) {
        // Cancel pending sync work for this server before handing it to the coordinator.
        SyncScheduler2.cancel(context, "jellyfin")
        ServerSync2.coordinator.removeProvider("jellyfin")
        call.resolve(JSObject().put("ok", true))
    }

    /** Imports a legacy server profile and its secrets. */
    @PluginMethod
    fun importLegacy(call: PluginCall) = async(call) {
        // Missing objects default to empty ones, so importProfile is still called and decides the
        // outcome.
        val profile = call.getObject("profile") ?: JSObject()
        val secrets = call.getObject("secrets") ?: JSObject()
        val ok = withContext(Dispatchers.IO) { provider().importProfile(profile, secrets) }
        call.resolve(JSObject().put("ok", ok))
    }

    // Framework bootstrap.
    override fun load() {
        // Runs when Capacitor loads the plugin, before any method uses ServerSync2.scope.
        ServerSync2.initialize(context)
    }

    /** Resolves the stored server profile (or null) and whether its token is valid. */
    @PluginMethod
    fun profile(call: PluginCall) = async(call) {
        val (profile, tokenOk) = withContext(Dispatchers.IO) { provider().probeSession() }
        // A missing profile is sent as JSONObject.NULL, so "server" is present as JSON null.
        call.resolve(
            JSObject()
                .put("server", profile?.toSyncJson()?.let(JSObject::fromJSONObject) ?: JSONObject.NULL)
                .put("tokenOk", tokenOk),
        )
    }

    /**
     * Probes the server: resolves `{ok, serverName, serverVersion}`, or
     * `{ok:false, error}` when the probe fails with a [SyncError].
     */
    @PluginMethod
    fun test(call: PluginCall) = async(call) {
        // A SyncError is caught here so it resolves with ok:false instead of rejecting; other
        // failures still reject through async.
        try {
            val status = provider().connect()
            call.resolve(
                JSObject()
                    .put("ok", status.isOk)
                    .put("serverName", status.serverName)
                    .put("serverVersion", status.serverVersion),
            )
        } catch (e: SyncError) {
            call.resolve(JSObject().put("ok", false).put("error", errorName(e)))
        }
    }
}
