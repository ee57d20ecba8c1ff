/*
 * Runs a Plex sign-in flow as a small state machine: "idle", then "pin" while a PIN is waiting to
 * be authorised, then "servers" once servers are listed, then "idle" again after a profile is
 * saved. startPinLogin or startPinPoll launch coroutines on the given scope, which record progress
 * in volatile fields and report it to the phase and token listeners. A generation counter is
 * raised by every start, cancel and reset, and coroutines publish results only while their
 * captured value still matches it. After the servers phase, loadLibraries or loadSections must
 * fill pendingSelection before connectServer can persist a profile.
 */
package com.jalvirix.plexauth

import android.content.SharedPreferences
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PlexAuthManager(
    private val secrets: PlexTokenStore,
    private val profiles: PlexProfileStore,
    private val account: () -> PlexPinClient,
    private val server: () -> PlexClient2,
    private val prefs: SharedPreferences,
    private val scope: CoroutineScope,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Receives event payloads built by emitEvent, whose "phase" key names the event; exceptions it
     * throws are swallowed.
     */
    @Volatile
    private var phaseListener: ((JSONObject) -> Unit)? = null
    /**
     * Receives the browser authorisation URL built from the client id and the PIN code.
     */
    @Volatile
    private var tokenListener: ((String) -> Unit)? = null
    fun setPhaseListener(listener: ((JSONObject) -> Unit)?) { phaseListener = listener }
    fun setTokenListener(listener: ((String) -> Unit)?) { tokenListener = listener }

    // Bumped on every new attempt; running coroutines drop their results once it changes.
    @Volatile
    private var generation = 0
    @Volatile
    private var phase = "idle"

    /**
     * Includes the server list only in the "servers" phase and expiresAt only in the "pin" phase
     * when a stored PIN still parses. A failure is reported only while the phase is idle.
     */
    fun getState(): JSONObject {
        val state = JSONObject().put("phase", phase)
        if (phase == "servers") state.put("servers", serversToJson())
        if (phase == "pin") {
            val pin = readStoredPin()
            if (pin != null) state.put("expiresAt", pin.expiresAt)
        }
        pendingError?.let { if (phase == "idle") state.put("error", it) }
        return state
    }

    /**
     * The phase becomes "pin" at once, but requestPin may skip the PIN and go straight to
     * "servers" if a saved default token still works.
     */
    fun startPinLogin() {
        val gen = ++generation
        clearStoredPin()
        setPhase("pin")
        serverList = emptyList()
        pendingSelection = null
        // Failures inside the coroutine become the "error" event and pendingError, not exceptions
        // thrown to the caller.
        scope.launch {
            runWithErrorPhase(gen, "account") { requestPin(gen) }
        }
    }

    /**
     * Clears the same state as reset, but also clears pendingError through setPhase and tells the
     * listener "canceled".
     */
    fun cancel() {
        generation++
        clearStoredPin()
        pendingSelection = null
        serverList = emptyList()
        serverTokens = emptyMap()
        serverToken = ""
        pendingError = null
        setPhase("idle")
        emitEvent("canceled")
    }

    /**
     * Silent variant of cancel: it writes phase directly and emits no event.
     */
    fun reset() {
        generation++
        clearStoredPin()
        pendingSelection = null
        serverList = emptyList()
        serverTokens = emptyMap()
        serverToken = ""
        pendingError = null
        phase = "idle"
    }

    /**
     * Re-sends the auth URL for a stored, unexpired PIN. An expiresAt equal to clock() counts as
     * expired because the test uses <=.
     */
    fun refreshTokenIfNeeded(): Boolean {
        val pin = readStoredPin() ?: return false
        if (pin.expiresAt <= clock()) return false
        val listener = tokenListener ?: return false
        listener(PlexPinClient.buildAuthUrl(secrets.getClientId(), pin.code))
        return true
    }

    /**
     * Resumes polling for a PIN persisted by an earlier requestPin. It refuses when a profile is
     * already saved and deletes a PIN that has expired.
     */
    fun startPinPoll(): Boolean {
        if (profiles.getProfile() != null) return false
        val pin = readStoredPin() ?: return false
        if (pin.expiresAt <= clock()) {
            clearStoredPin()
            return false
        }
        val gen = ++generation
        setPhase("pin")
        emitEvent("pin", JSONObject().put("expiresAt", pin.expiresAt))
        scope.launch {
            runWithErrorPhase(gen, "pin_poll") { exchangePin(pin, gen) }
        }
        return true
    }

    suspend fun connectServer(
        customUris: List<String>,
        // Called only when a different, previously connected profile is about
        // to be replaced by this one. Not called for a first-time connection.
        onReplace: (suspend (previousProfileId: String) -> Unit),
    ): PlexProfile? {
        val selection = pendingSelection ?: return null
        val customTrimmed = customUris.map { it.trim() }.filter { it.isNotEmpty() }
        if (customTrimmed.isEmpty()) return null
        val server = selection.server
        val machineId = server.machineIdentifier
        // The id depends only on the machine identifier, so reconnecting the same server keeps the
        // same id and onReplace is not called.
        val profile = PlexProfile(
            "plex:$machineId",
            machineId,
            server.serverName,
            selection.baseUrl,
            PlexDiscovery.INSTANCE.normalizeUris(selection.candidates),
            PlexDiscovery.INSTANCE.pickBestUri(selection.candidates),
            customTrimmed,
            0L,
            0L,
        )
        // The server token is stored under the machine identifier before onReplace runs and before
        // the profile is saved.
        secrets.saveToken(machineId, selection.token)
        val oldProfile = profiles.getProfile()
        if (oldProfile != null && oldProfile.id != profile.id) {
            onReplace(oldProfile.id)
        }
        profiles.saveProfile(profile)
        pendingSelection = null
        serverList = emptyList()
        serverTokens = emptyMap()
        serverToken = ""
        setPhase("idle")
        return profile
    }

    /**
     * Rebuilds pendingSelection from the saved profile so connectServer can save it again. Tokens
     * are tried in order: an auth error moves on to the next token, and any other error is
     * returned at once.
     */
    suspend fun loadSections(): JSONObject {
        val profile = profiles.getProfile() ?: return JSONObject().put("ok", false)
        val client = server()
        val tokens = try {
            PlexTokenCandidates.tokensFor(secrets, profile.machineIdentifier)
        } catch (_: PlexSecretsUnavailable) {
            return buildErrorJson(PlexError("Plex network request failed"), "server_sections")
        }
        var lastError: PlexError? = null
        for (token in tokens) {
            try {
                val sections = client.getArtists(
                    SectionRequest(profile.baseUrl, token, profile.machineIdentifier),
                )
                // Built with no connections; the real connection candidates come from the profile.
                val sr = PlexServerResource(
                    profile.machineIdentifier, profile.serverName, true,
                    emptyList<PlexConnection>(),
                )
                pendingSelection = ServerSelection(
                    sr, profile.baseUrl, token, sections, profile.connectionCandidates,
                )
                // An empty saved selection means every section is selected: sections [1, 2] with
                // saved [] give [1, 2].
                val selectedIds = if (profile.selectedSectionIds.isEmpty()) {
                    sections.map { it.id }
                } else {
                    profile.selectedSectionIds
                }
                return JSONObject()
                    .put("ok", true)
                    .put("sections", sections.toJsonArray())
                    .put("selectedSectionIds", JSONArray(selectedIds))
            } catch (e: PlexError) {
                lastError = e
                if (!e.isAuthError) return buildErrorJson(e, "server_sections")
            }
        }
        // If tokensFor returned no tokens, the loop never runs and a 401 missing_server_token
        // error is built.
        return buildErrorJson(
            lastError ?: PlexError("missing_server_token", 401, "Plex Media Server"), "server_sections",
        )
    }

    /**
     * Tries every pair of connection and token, verifying the server's identity before listing
     * sections. An auth error moves on to the next token, and any other PlexError abandons the
     * connection for the next one. The first pair that returns sections becomes pendingSelection.
     */
    suspend fun loadLibraries(serverId: String): JSONObject {
        val server = serverList.find { it.machineIdentifier == serverId }
        val accessToken = JsonHelper.instance.toStringValue(serverTokens[serverId]?.opt("accessToken"))
        // Prefers the per-server access token, then the account token, with blank ones dropped.
        // For example, accessToken "" and serverToken "abc" give ["abc"].
        val tokens = listOf(accessToken, serverToken).filter { it.isNotEmpty() }
        if (server == null || tokens.isEmpty()) {
            return JSONObject().put("ok", false).put("error", "missing_server_token")
        }
        val client = this.server()
        var lastError: PlexError? = null
        for (conn in server.connections) {
            for (token in tokens) {
                try {
                    val probe = client.verifyServer(conn.uri, serverId)
                    if (!probe.isOk) continue
                    if (probe.machineIdentifier != serverId) continue
                    val sections = client.getArtists(SectionRequest(conn.uri, token, serverId))
                    // A server without music sections is handled by the catch below like any other
                    // PlexError.
                    if (sections.isEmpty()) throw PlexError("no_music_sections")
                    val candidates = server.connections.map { it.toJson() }
                    pendingSelection = ServerSelection(server, conn.uri, token, sections, candidates)
                    return JSONObject()
                        .put("ok", true)
                        .put("sections", sections.toJsonArray())
                } catch (e: PlexError) {
                    lastError = e
                    if (e.isAuthError()) continue
                    break
                }
            }
        }
        // lastError stays null when no probe or request threw, for example when every probe failed
        // or the machine identifier did not match.
        return buildErrorJson(lastError ?: PlexError("unreachable"), "server_sections")
    }

    fun serversToJson(): JSONArray {
        return JSONArray(serverList.map { it.toJson() })
    }

    private fun List<PlexSection>.toJsonArray(): JSONArray {
        return JSONArray(map { it.toJson() })
    }

    /**
     * Any non-idle phase clears the stored failure, so a new attempt never shows the previous
     * error.
     */
    private fun setPhase(newPhase: String) {
        phase = newPhase
        if (newPhase != "idle") pendingError = null
    }

    @Volatile
    private var serverToken = ""
    @Volatile
    private var serverList = emptyList<PlexServerResource>()
    @Volatile
    private var serverTokens = emptyMap<String, JSONObject>()
    @Volatile
    private var pendingSelection: ServerSelection? = null

    // Status of the last failed login attempt; reported by getState() while idle.
    // Cleared when a new phase starts (see setPhase) or by cancel/reset.
    @Volatile
    private var pendingError: JSONObject? = null


    /**
     * commit writes synchronously, so the PIN is gone before the next step reads preferences.
     */
    private fun clearStoredPin() {
        prefs.edit().remove(PlexAuthManager.KEY_PIN).commit()
    }

    private fun toErrorStatus(error: Exception, phaseName: String): Pair<String, String> {
        return PlexErrorClassifier.classifyError(error, phaseName, profiles.getProfile() != null)
    }

    /**
     * Data keys are copied after "phase", so a data key named "phase" would replace it.
     */
    private fun emitEvent(eventPhase: String, data: JSONObject = JSONObject()) {
        val payload = JSONObject().put("phase", eventPhase)
        val keys = data.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            payload.put(key, data.get(key))
        }
        runCatching { phaseListener?.invoke(payload) }
    }

    /**
     * A null message becomes "error".
     */
    private fun buildErrorJson(error: PlexError, phaseName: String): JSONObject {
        val (status, detail) = toErrorStatus(error, phaseName)
        return JSONObject()
            .put("ok", false)
            .put("error", error.message ?: "error")
            .put("status", status)
            .put("detail", detail)
    }

    /**
     * Cancellation is rethrown so coroutine cancellation still propagates. Other failures are
     * dropped if a newer attempt has started; otherwise the PIN is cleared, the phase returns to
     * idle, and the status is kept and emitted.
     */
    private suspend fun runWithErrorPhase(
        gen: Int, phaseName: String, block: suspend () -> Unit,
    ) {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (error: Exception) {
            if (generation != gen) return
            clearStoredPin()
            setPhase("idle")
            val (status, detail) = toErrorStatus(error, phaseName)
            pendingError = JSONObject().put("status", status).put("detail", detail)
            emitEvent(
                "error",
                JSONObject().put("status", status).put("detail", detail),
            )
        }
    }

    /**
     * Returns null when nothing is stored or when the JSON lacks id, code or a numeric expiresAt.
     */
    private fun readStoredPin(): PlexPin? {
        val raw = prefs.getString(PlexAuthManager.KEY_PIN, null) ?: return null
        return runCatching {
            val json = JSONObject(raw)
            PlexPin(
                json.getString("id"),
                json.getString("code"),
                json.getLong("expiresAt"),
            )
        }.getOrNull()
    }

    private fun storePin(pin: PlexPin) {
        prefs.edit()
            .putString(
                PlexAuthManager.KEY_PIN,
                JSONObject()
                    .put("id", pin.id)
                    .put("code", pin.code)
                    .put("expiresAt", pin.expiresAt)
                    .toString(),
            )
            .commit()
    }

    /**
     * Maps each resource's clientIdentifier, falling back to machineIdentifier, to its raw JSON,
     * which loadLibraries later reads for an accessToken. A duplicate identifier keeps the later
     * resource.
     */
    private suspend fun loadServers(token: String, gen: Int) {
        val resources = account().fetchResources(token)
        val tokenMap = HashMap<String, JSONObject>()
        for (i in 0 until resources.length()) {
            val resource = resources.optJSONObject(i) ?: continue
            val machineId = JsonHelper.instance.toStringValue(
                JsonHelper.instance.truthyOr(
                    resource.opt("clientIdentifier"), resource.opt("machineIdentifier"),
                ),
            )
            tokenMap[machineId] = resource
        }
        val servers = PlexDiscovery.INSTANCE.parseServers(resources)
        // Thrown before the generation check, so runWithErrorPhase decides whether the failure is
        // still current.
        if (servers.isEmpty()) throw PlexError("no_plex_servers")
        if (generation != gen) return
        serverTokens = tokenMap
        serverList = servers
        setPhase("servers")
        emitEvent("servers", JSONObject().put("servers", serversToJson()))
    }

    /**
     * Polling stops once the generation changes. An empty token returns without touching the
     * phase. The token is checked with fetchUser before it is saved as the default.
     */
    private suspend fun exchangePin(pin: PlexPin, gen: Int) {
        val token = account().pollForAuthToken(pin.id, pin.expiresAt, isCancelled = { generation != gen })
        if (token.isEmpty()) return
        if (generation != gen) return
        account().fetchUser(token)
        secrets.saveDefaultToken(token)
        serverToken = token
        clearStoredPin()
        loadServers(token, gen)
    }

    /**
     * A saved default token is tried first. Only an auth error discards it and falls back to a new
     * PIN; other errors reach runWithErrorPhase.
     */
    private suspend fun requestPin(gen: Int) {
        val storedToken = secrets.getDefaultToken()
        if (storedToken != null) {
            try {
                account().fetchUser(storedToken)
                serverToken = storedToken
                loadServers(storedToken, gen)
                return
            } catch (e: PlexError) {
                if (!e.isAuthError) throw e
                serverToken = ""
                // A failure to clear secrets is ignored so that the PIN flow can still continue.
                runCatching { secrets.clear() }
            }
        }
        val pin = account().createPin()
        val id = JsonHelper.instance.toStringValue(pin.opt("id"))
        val code = JsonHelper.instance.toStringValue(pin.opt("code"))
        // A PIN is usable only with both id and code present.
        if (id.isEmpty() || code.isEmpty()) throw PlexError("pin_failed")
        val expiresAt = PlexPinClient.computeExpiry(pin, clock())
        val newPin = PlexPin(id, code, expiresAt)
        // Persisted before polling begins so startPinPoll can resume the same PIN later.
        storePin(newPin)
        tokenListener?.invoke(PlexPinClient.buildAuthUrl(secrets.getClientId(), code))
        emitEvent("pin", JSONObject().put("expiresAt", expiresAt))
        // Polling runs in the same coroutine and generation as the PIN request.
        exchangePin(newPin, gen)
    }

    private class PlexPin(val id: String, val code: String, val expiresAt: Long)

    /**
     * The chosen server, its base URL, the token that worked, its sections, and its connection
     * candidates, waiting for connectServer.
     */
    private class ServerSelection(
        val server: PlexServerResource,
        val baseUrl: String,
        val token: String,
        val sections: List<PlexSection>,
        val candidates: List<Any>,
    )

    private companion object {
        /**
         * Preferences key holding the pending PIN as JSON with id, code and expiresAt.
         */
        const val KEY_PIN = "pin"
    }
}
