/*
 * Exposes the Subsonic server connection to the web layer as the Capacitor plugin
 * "ServerSubsonic". Every plugin method hands its work to async, which runs it on
 * ServerSync2.scope inside an AsyncGuard, so a thrown ConnectError or SyncError becomes a
 * rejection rather than a crash. Connecting takes two steps: connect pings the server and either
 * returns a profile or asks for a folder choice with a pendingId. chooseFolders then finishes the
 * login with that pendingId, while cancelChoice drops it. The provider and the lazily built
 * connector are shared by all methods, and load must run before any call so that ServerSync2 is
 * initialized and audiobook stamps are forwarded.
 */
package com.jalvirix.server.subsonic

import app.mapper.ServerConfigWriter
import app.sync.SyncCoordinator
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncResult
import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.SyncTrigger
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Capacitor facade over [SubsonicConnector]. Audiobook stamps are forwarded as
 *  `audiobooksChanged`; `audiobookTracks` returns the current snapshot. */
@CapacitorPlugin(name = "ServerSubsonic")
class ServerSubsonicPlugin : Plugin() {

    /**
     * Looked up through getInstance on each access, so no reference is kept in the plugin.
     */
    internal val provider: SubsonicSyncSource get() = SubsonicSyncSource.getInstance(context)

    // Built on first use; the callbacks work on the application context.
    internal val connector: SubsonicConnector by lazy {
        val appContext = context.applicationContext
        // A function rather than a value, so LibraryStore.openShared runs each time a callback
        // needs the store.
        val store = { LibraryStore.openShared(appContext) }
        // Passes the provider, a client factory and a salt generator, followed by callbacks that
        // run a sync, count a server's audiobooks, await and clear coordinator work for a server,
        // and clear the stored "subsonic" config.
        SubsonicConnector(
            provider,
            { ServerSyncClient.getOrCreate(appContext) },
            SaltProvider.DEFAULT.generator,
            { reason -> SyncStarter().runSuspend(reason) },
            { serverId -> store().database().syncDao().countServerAudiobooks(serverId) },
            { serverId -> SyncCoordinator.forStore(store()).awaitAndClear(serverId) },
            { ServerConfigWriter.create(appContext).clear("subsonic") })
    }

    /**
     * Initializes ServerSync2 before any method can use its scope or coordinator.
     */
    override fun load() {
        ServerSync2.initialize(context)
        // Forward each audiobook stamp to the web layer as audiobooksChanged.
        TickHandler.INSTANCE.handler = { stamp: Any? -> notifyListeners("audiobooksChanged", JSObject().put("stamp", stamp)) }
    }

    /**
     * Installs a no-op handler so that stamps arriving after destroy no longer call
     * notifyListeners on this instance.
     */
    override fun handleOnDestroy() {
        TickHandler.INSTANCE.handler = { _: Any? -> }
        super.handleOnDestroy()
    }

    /**
     * Returns at once. The call is settled later, from the coroutine, by resolve or by
     * AsyncGuard's reject.
     */
    private fun async(call: PluginCall, block: suspend () -> Unit) {
        ServerSync2.scope.launch { AsyncGuard(block, call).runSuspend() }
    }

    /** Maps a connector response to the plugin result. */
    private fun connectJson(response: ServerResponse): JSObject = when (response) {
        is ServerResponse.FoldersResponse -> JSObject().put("choosing", true)
            .put("pendingId", response.pendingId)
            .put("folders", JSArray(response.folders.toString()))
        is ServerResponse.ProfileResponse -> JSObject().put("ok", true)
            .put("count", response.status)
            .put("profile", JSObject.fromJSONObject(response.profile.toSummaryJson()))
        else -> throw ConnectError("error")
    }

    /** Reads a folder id from the call data as a string; null when absent or empty. */
    private fun folderOf(call: PluginCall, key: String): String? {
        // A key that is missing or holds JSON null counts as no folder.
        if (!call.data.has(key) || call.data.isNull(key)) return null
        // After coercion to a string, an empty result also counts as no folder.
        return JsonCoercion.INSTANCE.toJsonString(call.data.opt(key)).takeIf { it.isNotEmpty() }
    }

    /**
     * Missing fields are sent as empty strings, and the connector's result is reported whether or
     * not it is ok.
     */
    @PluginMethod
    fun test(call: PluginCall) = async(call) {
        val result = connector.validateCredentials(
            call.getString("baseUrl") ?: "", call.getString("username") ?: "", call.getString("password") ?: "")
        call.resolve(
            JSObject().put("ok", result.isOk).put("version", result.version)
                .put("serverVersion", result.serverVersion).put("type", result.type)
                .put("openSubsonicExtensions", JSArray(result.extensions.toString())))
    }

    @PluginMethod
    fun profile(call: PluginCall) = async(call) {
        val profile = provider.profiles.loadProfile()
        // JSONObject.NULL keeps the profile key present, with a null value, when nothing is saved.
        val value: Any = profile?.let { JSObject.fromJSONObject(it.toSummaryJson()) } ?: JSONObject.NULL
        call.resolve(JSObject().put("profile", value))
    }

    @PluginMethod
    fun disconnect(call: PluginCall) = async(call) {
        // Cancels scheduled subsonic work before the provider is removed from the coordinator.
        SyncScheduler2.cancel(context, "subsonic")
        ServerSync2.coordinator.removeProvider("subsonic")
        call.resolve(JSObject().put("ok", true))
    }

    @PluginMethod
    fun audiobookTracks(call: PluginCall) = async(call) {
        val snapshot = provider.audiobooks.read()
        // With no snapshot the result is stamp 0 and no songs, and a snapshot without a songs
        // array also yields an empty list.
        call.resolve(if (snapshot == null) JSObject().put("stamp", 0).put("songs", JSArray())
        else JSObject().put("stamp", snapshot.optLong("stamp")).put("songs", JSArray(snapshot.optJSONArray("songs")?.toString() ?: "[]")))
    }

    @PluginMethod
    fun resync(call: PluginCall) = async(call) {
        // Resync needs a saved profile; without one the call is rejected with "error".
        val profile = provider.profiles.loadProfile() ?: throw ConnectError("error")
        // Success reports the stored audiobook count for the profile's server identity. AUTH and
        // AUTH_EXPIRED failures become "auth_error", any other failure becomes "unreachable", Busy
        // becomes "busy", and any other result becomes "error".
        when (val result = SyncScheduler2.runSync("subsonic", SyncTrigger.MANUAL)) {
            is SyncResult.Success -> call.resolve(
                JSObject().put("ok", true)
                    .put("count", LibraryStore.openShared(context).database().syncDao().countServerAudiobooks(profile.serverIdentity())))
            is SyncResult.Failure -> throw ConnectError(
                if (result.error.code != SyncError.Code.AUTH && result.error.code != SyncError.Code.AUTH_EXPIRED) "unreachable"
                else "auth_error")
            is SyncResult.Busy -> throw ConnectError("busy")
            else -> throw ConnectError("error")
        }
    }

    @PluginMethod
    fun connect(call: PluginCall) = async(call) {
        // Missing credentials are sent as empty strings. connectJson rejects any response that is
        // neither a folder choice nor a profile.
        val response = connector.ping(call.getString("baseUrl") ?: "", call.getString("username") ?: "", call.getString("password") ?: "")
        call.resolve(connectJson(response))
    }

    @PluginMethod
    fun chooseFolders(call: PluginCall) = async(call) {
        // An empty pendingId is passed as null, and musicDisabled defaults to false.
        val response = connector.login(
            call.getString("pendingId")?.takeIf { it.isNotEmpty() },
            folderOf(call, "musicFolderId"), folderOf(call, "audiobookFolderId"),
            call.getBoolean("musicDisabled", false) ?: false)
        call.resolve(connectJson(response))
    }

    /**
     * Passes this plugin so the handler can reach the shared connector.
     */
    @PluginMethod
    fun cancelChoice(call: PluginCall) = async(call) { CancelChoice(call, this@ServerSubsonicPlugin).runSuspend() }

    @PluginMethod
    fun listFolders(call: PluginCall) = async(call) { ListFolders(call, this@ServerSubsonicPlugin).runSuspend() }

    /**
     * Passes this plugin so the handler can reach the shared provider and context.
     */
    @PluginMethod
    fun importLegacy(call: PluginCall) = async(call) { ImportLegacy(call, this@ServerSubsonicPlugin).runSuspend() }
}
