/*
 * Bridges JavaScript calls to the Emby sync provider. Each plugin method runs its body on
 * ServerSync2.scope through async, which turns a thrown SyncError into a rejection carrying its
 * code name, and any other throwable into a generic ERROR rejection. Connect authenticates, saves
 * the token and an EmbyProfile, hands the profile to the provider, then runs a CONNECT sync and
 * reports the track count. Connect failures come back as resolved objects with ok false and an
 * error key rather than as rejections. provider() initializes ServerSync2 and registers an
 * EmbySync before that provider is used.
 */
package com.jalvirix.server.emby

import app.emby.SecureTokenStore
import app.emby.EmbyServer
import app.emby.EmbySync
import app.emby.JsonValues
import com.jalvirix.serversync.ProviderRegistry
import com.jalvirix.serversync.ServerSync2
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncResult
import com.jalvirix.serversync.SyncScheduler2
import com.jalvirix.serversync.SyncTrigger
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Capacitor plugin exposing the Emby connection: connect, test, disconnect, profile and the
 * import of a legacy connection.
 */
@CapacitorPlugin(name = "ServerEmby")
class ServerEmbyPlugin : Plugin() {

    /**
     * Lazy so that context is read on first use rather than when the plugin is constructed.
     */
    private val profile by lazy { EmbyPrefs(context) }
    private val tokens by lazy { SecureTokenStore(context.applicationContext) }

    /** Run [block] on the sync scope, rejecting [call] with an error code if it throws. */
    private fun async(call: PluginCall, block: suspend () -> Unit) {
        // Returns at once; the PluginCall is resolved or rejected later from inside the coroutine.
        ServerSync2.scope.launch {
            try {
                block()
            } catch (e: SyncError) {
                // The SyncError's code enum name becomes the JS error code, e.g. AUTH_EXPIRED.
                call.reject(e.summary, e.code.name)
            } catch (e: Throwable) {
                call.reject("emby error (${e.javaClass.simpleName})", "ERROR")
            }
        }
    }

    @PluginMethod
    fun connect(call: PluginCall) = async(call) {
        // Missing fields become empty strings so the private connect can report missing_fields;
        // only the URL and username are trimmed.
        val baseUrl = JsonValues.INSTANCE.trim(call.getString("baseUrl") ?: "")
        val username = JsonValues.INSTANCE.trim(call.getString("username") ?: "")
        val password = call.getString("password") ?: ""
        call.resolve(connect(baseUrl, username, password))
    }

    /**
     * Authenticate, store the credentials and profile, then run a sync. Returns the `{ ok,… }`
     * result object rather than resolving a call.
     */
    private suspend fun connect(baseUrl: String, username: String, password: String): JSObject {
        // Checked before any network access; an empty password still goes through.
        if (baseUrl.isEmpty() || username.isEmpty()) return JSObject().put("ok", false).put("error", "missing_fields")
        val http = ServerSyncClient.getOrCreate(context)
        // A SyncError from authentication maps to unreachable, while the HTTP result below
        // separates out rejected credentials.
        val auth = try {
            EmbyApiClient.authenticateByName(http, baseUrl, username, password, profile.getOrCreateDeviceId())
        } catch (e: SyncError) {
            return JSObject().put("ok", false).put("error", "unreachable")
        }
        // Only a 401 status yields auth_error; any other HTTP error, e.g. a 500, and any other
        // result type are reported as unreachable.
        val ok = when (auth) {
            is AuthResult.Success -> auth
            is AuthResult.HttpError ->
                return JSObject().put("ok", false).put("error", if (auth.code == 401) "auth_error" else "unreachable")
            else -> return JSObject().put("ok", false).put("error", "unreachable")
        }

        val p = provider()
        val coordinator = ServerSync2.coordinator
        val previous = profile.getProfile()
        // The profile id is the base URL, so connecting to a different URL removes the existing
        // emby provider before the new profile is written.
        if (previous != null && previous.id != baseUrl) coordinator.removeProvider("emby")

        // A failed token write returns before the profile is saved, so no new profile is stored
        // without its token.
        if (!tokens.save(ok.token)) return JSObject().put("ok", false).put("error", "unreachable")
        // The known server name is kept only when reconnecting to the same URL; otherwise it
        // starts empty until test stores one.
        val serverName = previous?.takeIf { it.id == baseUrl }?.serverName ?: ""
        val newProfile = EmbyProfile(baseUrl, baseUrl, username, ok.userId, ok.serverId, serverName, System.currentTimeMillis(), 0L)
        profile.saveProfile(newProfile)
        p.storeServerConfig(newProfile)

        // The reply is built after runSync returns: AUTH_EXPIRED maps to auth_expired, any other
        // failure to unreachable, and success reports the track count stored for baseUrl.
        return when (val result = SyncScheduler2.runSync("emby", SyncTrigger.CONNECT)) {
            is SyncResult.Failure ->
                JSObject().put("ok", false).put(
                    "error",
                    if (result.error.code == SyncError.Code.AUTH_EXPIRED) "auth_expired" else "unreachable",
                )
            else -> JSObject().put("ok", true).put("count", coordinator.loadSyncInfo(baseUrl).trackCount)
        }
    }

    @PluginMethod
    fun disconnect(call: PluginCall) = async(call) {
        // Called for its side effect of initializing ServerSync2 and making sure the provider is
        // registered.
        provider()
        SyncScheduler2.cancel(context, "emby")
        ServerSync2.coordinator.removeProvider("emby")
        call.resolve(JSObject().put("ok", true))
    }

    /**
     * Imports a legacy Emby connection handed over by the JS bridge. The profile is only stored
     * when none exists yet, so it never overwrites an existing connection.
     */
    @PluginMethod
    fun importLegacy(call: PluginCall) = async(call) {
        val profileJson = call.getObject("profile") ?: JSObject()
        val secretsJson = call.getObject("secrets") ?: JSObject()
        val p = provider()

        // The device id is stored before the token and the profile.
        val deviceId = JsonValues.INSTANCE.stringOrDefault(profileJson.opt("deviceId"), "")
        // Only fills an empty device id, so an id already stored is kept.
        if (deviceId.isNotEmpty()) profile.setDeviceIdIfEmpty(deviceId)

        val token = JsonValues.INSTANCE.asString(secretsJson.opt("token"))
        // A missing token skips the write; only a failed save resolves ok false, before the
        // profile is touched.
        if (token.isNotEmpty() && !tokens.save(token)) {
            call.resolve(JSObject().put("ok", false))
            return@async
        }

        // Nothing is saved when parsing returns null or a profile already exists.
        EmbyProfile.Companion.parse(profileJson)?.takeIf { profile.getProfile() == null }?.let {
            profile.saveProfile(it)
            p.storeServerConfig(it)
        }
        call.resolve(JSObject().put("ok", true))
    }

    @PluginMethod
    fun profile(call: PluginCall) = async(call) {
        val p = profile.getProfile()
        val server = p?.let {
            JSObject()
                .put("id", it.id)
                .put("baseUrl", it.baseUrl)
                .put("username", it.username)
                .put("userId", it.userId)
                .put("serverName", it.serverName.ifEmpty { "Emby" })
                .put("lastSyncAt", it.lastSyncAt)
        }
        // With no profile, server is JSON null rather than an absent key; an empty stored server
        // name is shown as Emby.
        call.resolve(JSObject().put("server", server ?: JSONObject.NULL))
    }

    @PluginMethod
    fun test(call: PluginCall) = async(call) {
        val p = profile.getProfile()
        if (p == null) {
            call.reject("not connected", "NOT_CONNECTED")
            return@async
        }
        // A profile without a stored token is reported as an expired sign-in rather than as not
        // connected.
        val token = tokens.get()
        if (token == null) {
            call.reject("sign in again", "AUTH_EXPIRED")
            return@async
        }
        val http = ServerSyncClient.getOrCreate(context)
        val info = EmbyApiClient(http, EmbyServer(p.baseUrl, token, p.userId)).fetchServerInfo()
        // Only a successful check writes the fetched server name into the profile.
        if (info.ok) profile.updateProfile(p.id, null, null, info.serverName)
        call.resolve(JSObject().put("ok", info.ok).put("serverName", info.serverName).put("serverVersion", info.serverVersion))
    }

    private fun provider(): EmbySync {
        // Initialization runs on every call, before the registry lookup.
        ServerSync2.initialize(context)
        (ProviderRegistry.INSTANCE.getById("emby") as? EmbySync)?.let { return it }
        // A new EmbySync is created and registered only when nothing under the emby id is an
        // EmbySync.
        return EmbySync(context.applicationContext).also { ProviderRegistry.INSTANCE.register(it) }
    }
}
