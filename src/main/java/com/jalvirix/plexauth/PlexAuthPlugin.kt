package com.jalvirix.plexauth

import android.content.Intent
import android.net.Uri
import app.sync.SyncCoordinator
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.serversync.ServerStatus
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.SyncStatusStore
import com.jalvirix.serversync.SyncTrigger
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.launch
import org.json.JSONObject

// Capacitor bridge for Plex sign-in and server connection. Login phase changes from
// the shared login manager are forwarded to the renderer as plexLogin events.
// All suspending work runs on PlexAuthManager2.scope via async{}.

@CapacitorPlugin(name = "PlexAuth")
class PlexAuthPlugin : Plugin() {

    private companion object {
        // Event name the renderer listens on for login phase changes.
        const val EVENT = "plexLogin"
    }

    // Login manager obtained from the shared PlexAuthManager2.
    private val flow: PlexAuthManager get() = PlexAuthManager2.obtainLoginManager(context)
    // Sync source obtained from the shared PlexAuthManager2.
    private val provider: PlexSyncSource get() = PlexAuthManager2.client(context)

    // --- lifecycle ------------------------------------------------------------

    override fun load() {
        // The listener is stored on the shared login manager, so phases from an earlier sign-in
        // can still reach this instance until handleOnDestroy clears it.
        flow.setPhaseListener { obj: JSONObject ->
            notifyListeners(EVENT, JSObject.fromJSONObject(obj))
        }
        // Opens the plex.tv login page URL the login manager hands us.
        flow.setTokenListener { url -> openLoginUrl(url) }
    }

    /**
     * Reads loginManager directly instead of going through flow, so a manager is never created
     * just to detach from it.
     */
    override fun handleOnDestroy() {
        // Detach so a stale plugin instance can't receive later login phases.
        PlexAuthManager2.loginManager?.let {
            it.setPhaseListener(null)
            it.setTokenListener(null)
        }
        super.handleOnDestroy()
    }

    private fun openLoginUrl(url: String) {
        val uri = Uri.parse(url)
        // Strict allowlist: only the exact https plex.tv login page is opened;
        // anything else is refused.
        if (uri.scheme != "https" || uri.host != "app.plex.tv" || uri.path != "/auth") return
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Android requires this flag to start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Only a thrown exception rejects the call; every block must resolve or reject the call
     * itself, or the call gets no answer.
     */
    private fun async(call: PluginCall, block: suspend () -> Unit) {
        PlexAuthManager2.scope.launch {
            try {
                block()
            } catch (t: Throwable) {
                // Only the exception class name is reported, never its message.
                call.reject("plex error (${t.javaClass.simpleName})", "ERROR")
            }
        }
    }

    @PluginMethod fun isAvailable(call: PluginCall) = call.resolve(JSObject().put("available", true))

    // Restores the provider from the supplied legacy profile (empty when absent).
    // Resolves { ok, needsLogin }.
    @PluginMethod fun importLegacy(call: PluginCall) = async(call) {
        val needsLogin = provider.restoreProfile(call.getObject("profile") ?: JSONObject())
        call.resolve(JSObject().put("ok", true).put("needsLogin", needsLogin))
    }

    // --- sign-in ---------------------------------------------------------------

    // Kick off the PIN sign-in and return immediately with { started }.
    @PluginMethod fun startLogin(call: PluginCall) = async(call) {
        flow.startPinLogin()
        call.resolve(JSObject().put("started", true))
    }

    // Resumes a pending sign-in if possible and returns { resumed }.
    @PluginMethod fun resumeLogin(call: PluginCall) = async(call) {
        call.resolve(JSObject().put("resumed", flow.startPinPoll()))
    }

    // Opens the login page and returns { ok }.
    @PluginMethod fun openLoginPage(call: PluginCall) = async(call) {
        call.resolve(JSObject().put("ok", flow.refreshTokenIfNeeded()))
    }

    // Loads the libraries of the server with the given machineIdentifier.
    @PluginMethod fun selectServer(call: PluginCall) = async(call) {
        val id = call.getString("machineIdentifier")
        // A blank id is rejected here and loadLibraries is never reached.
        if (id.isNullOrBlank()) { call.reject("machineIdentifier is required"); return@async }
        call.resolve(JSObject.fromJSONObject(flow.loadLibraries(id)))
    }

    // Confirm the chosen section ids for the pending server, syncing each section as
    // it is confirmed. Resolves { ok: false, error: "no_pending_server" } when there
    // is no pending server; otherwise activates it and resolves { ok, server }.
    @PluginMethod fun confirmLibraries(call: PluginCall) = async(call) {
        val arr = call.getArray("sectionIds") ?: JSArray()
        // optString turns non-string entries into their text form and yields an empty string for
        // missing ones; a missing array gives an empty list.
        val sectionIds = (0 until arr.length()).map { arr.optString(it) }
        // The callback runs when another server's profile is replaced, and clears that server's data.
        val pending = flow.connectServer(sectionIds) { previousProfileId ->
            val store = LibraryStore.openShared(context)
            SyncCoordinator.forStore(store).awaitAndClear(previousProfileId)
        }
        if (pending == null) {
            // Resolved rather than rejected, so the renderer gets the error code as ordinary data.
            call.resolve(JSObject().put("ok", false).put("error", "no_pending_server")); return@async
        }
        // Publish the activated server into the status store and schedule a sync.
        provider.publishServer(pending, pending.baseUrl)
        // The "syncing" status is published before the sync is requested, so the renderer shows it
        // before that sync runs.
        SyncStatusStore.INSTANCE.publish(ServerStatus(provider.id, pending.id,
            pending.serverName, "syncing", null, null, 0, 0L, 0L))
        SyncScheduler2.requestSync(context, provider.id, SyncTrigger.CONNECT)
        call.resolve(JSObject().put("ok", true)
            .put("server", JSObject.fromJSONObject(pending.toJsonWithProvider())))
    }

    // Read the current sign-in state.
    @PluginMethod fun loginState(call: PluginCall) = async(call) {
        call.resolve(JSObject.fromJSONObject(flow.getState()))
    }

    // Abandon an in-flight sign-in.
    @PluginMethod fun cancelLogin(call: PluginCall) = async(call) {
        flow.cancel()
        call.resolve()
    }

    // Disconnect the server: cancel any in-flight sign-in, drop the scheduled
    // background sync, and purge the provider's local data.
    @PluginMethod fun disconnect(call: PluginCall) = async(call) {
        // The sign-in and scheduled sync are stopped before the purge runs.
        flow.cancel()
        SyncScheduler2.cancel(context, provider.id)
        ServerSync2.coordinator.removeProvider(provider.id)
        call.resolve(JSObject().put("ok", true))
    }

    // Resolves { server } with the active provider's current server profile, or
    // JSONObject.NULL when there is none.
    @PluginMethod fun profile(call: PluginCall) = async(call) {
        val prof = provider.profiles.getProfile()
        // org.json drops a key whose value is null, so JSONObject.NULL keeps "server" present in
        // the result.
        call.resolve(JSObject().put("server", prof?.let { JSObject.fromJSONObject(it.toJsonWithProvider()) }
            ?: JSONObject.NULL))
    }

    // Returns the section choices for the active, already-connected profile.
    @PluginMethod fun editLibraries(call: PluginCall) = async(call) {
        call.resolve(JSObject.fromJSONObject(flow.loadSections()))
    }

}
