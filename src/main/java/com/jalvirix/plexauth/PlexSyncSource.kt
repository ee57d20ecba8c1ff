/*
 * Connects the single stored Plex profile to the sync framework by restoring it from JSON, finding
 * a server connection that answers, running library syncs and publishing the server config. Each
 * entry point reads the profile from profiles and the token candidates from secrets. It then hands
 * both to LibrarySectionFetcher, which calls back with a target carrying a base URL, token,
 * candidate index and remote flag. In that callback the code may rewrite the profile's baseUrl,
 * publish the config, save the token and stamp sync times. Status changes go through the shared
 * SyncStatusStore, keyed by id, and verify clears the profile, secrets, guard and login manager.
 */
package com.jalvirix.plexauth

import android.content.Context
import com.jalvirix.serversync.SavedServer
import com.jalvirix.serversync.ServerStatus
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncPolicy
import com.jalvirix.serversync.SyncProvider
import com.jalvirix.serversync.SyncRequest
import com.jalvirix.serversync.SyncStatusStore
import com.jalvirix.serversync.SyncTrigger
import com.jalvirix.serversync.TrackUrlResolver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.sync.PendingOpSender

/**
 * Plex as a [SyncProvider].
 */
class PlexSyncSource(
    private val context: Context?,
    val secrets: PlexTokenStore,
    val profiles: PlexProfileStore,
    val guard: PlexTokenGuard,
    private val httpFor: (ServerSyncClient) -> ServerSyncClient,
    private val publisher: ServerConfigSink,
    private val clock: () -> Long = System::currentTimeMillis,
    private val sleep: suspend (Long) -> Unit = { kotlinx.coroutines.delay(it) },
    private val random: () -> Double = Math::random,
    private val onLocalNetwork: () -> Boolean = { true },
) : SyncProvider {
    override val id: String = "plex"

    override val capabilities: TrackUrlResolver = PlexMediaUrlResolver { secrets }

    // Rebuilt from the stored profile on every read, so it reflects later updates; null while no
    // profile is saved.
    override val savedServer: SavedServer?
        get() = profiles.getProfile()?.let {
            SavedServer(it.id, it.serverName, it.lastSyncAt, it.lastCheckedAt)
        }

    override val policy: SyncPolicy = SyncPolicy()

    // Both arguments are lambdas, so the server client and credentials are built on each use
    // rather than now; createServerClient throws when context is null.
    override val client: PendingOpSender =
        PlexOpSender({ createServerClient() }, { serverId -> serverInfoFor(serverId) })

    // Each call wraps a new PlexClient around the http client returned by httpFor, sharing the
    // guard and the stored client id.
    fun createSession(http: ServerSyncClient): PlexPinClient =
        PlexPinClient(PlexClient(httpFor(http), guard, secrets.getClientId()), clock, sleep)

    fun clientFor(http: ServerSyncClient): PlexClient2 = PlexClient2(PlexClient(httpFor(http), guard, secrets.getClientId()))

    /**
     * Saves the profile stored in [json] when none is saved yet. Returns true
     * when the saved profile has no tokens; false when there is no profile or
     * its tokens can't be read.
     */
    suspend fun restoreProfile(json: JSONObject): Boolean {
        val base = PlexProfile.factory.fromJson(json)
        // An existing profile is never overwritten; the JSON is applied only when it parses and
        // nothing is saved yet.
        if (base != null && profiles.getProfile() == null) {
            // A missing key or a NaN value becomes 0, so an absent lastCheckedAt restores as 0L,
            // while a value like 1.5e12 is truncated to a Long.
            val lastCheckedAt = JsonHelper.instance.toDouble(json.opt("lastCheckedAt"), !json.has("lastCheckedAt")).let {
                if (it.isNaN()) {
                    0.0
                } else {
                    it
                }
            }.toLong()
            // Keeps every field parsed into base and replaces only lastCheckedAt with the value
            // read above.
            val profile = base.copy(base.id, base.machineIdentifier, base.serverName, base.baseUrl, base.connectionCandidates,
                base.remoteBaseUrl, base.selectedSectionIds, base.lastSyncAt, lastCheckedAt)
            profiles.saveProfile(profile)
            publishServer(profile, profile.baseUrl)
        }
        // Reads back whichever profile is stored, which may be the earlier one rather than the
        // JSON's.
        val profile = profiles.getProfile() ?: return false
        return withContext(Dispatchers.IO) {
            // Any failure while reading tokens, such as PlexSecretsUnavailable, yields false
            // instead of propagating.
            runCatching { PlexTokenCandidates.tokensFor(secrets, profile.machineIdentifier).isEmpty() }.getOrDefault(false)
        }
    }

    // Returns silently when there is no profile, the secrets can't be read or no token exists;
    // local network connections are always allowed here.
    suspend fun connectAndSync(http: ServerSyncClient) {
        val profile = profiles.getProfile() ?: return
        val tokens = try {
            PlexTokenCandidates.tokensFor(secrets, profile.machineIdentifier)
        } catch (e: PlexSecretsUnavailable) {
            return
        }
        if (tokens.isEmpty()) {
            return
        }
        val client = clientFor(http)
        try {
            LibrarySectionFetcher(client, UrlResolver(client, onLocalNetwork), onLocalNetwork)
                .fetchLibrarySections(profile, tokens, allowLocalNetworkConnections = true, subCallback = { target ->
                    val reachable = if (target.isRemote) {
                        // A remote target replaces the stored baseUrl with its own; if the update
                        // returns null the callback stops without publishing or touching status.
                        profiles.updateProfile(profile.id) { it.copy(it.id, it.machineIdentifier, it.serverName, target.baseUrl, it.connectionCandidates, it.remoteBaseUrl, it.selectedSectionIds, it.lastSyncAt, it.lastCheckedAt) }
                            ?: return@fetchLibrarySections
                    } else {
                        profile
                    }
                    publishServer(reachable, target.baseUrl)
                    if (target.index != 0) {
                        runCatching { secrets.saveToken(profile.machineIdentifier, target.token) }
                    }
                    // Reaching the server clears an earlier failure status for it.
                    val existing = SyncStatusStore.INSTANCE.getStatus(id)
                    if (existing != null && existing.serverId == profile.id &&
                        existing.status in failureStates
                    ) {
                        // Applies only when the stored status belongs to this profile and is one
                        // of failureStates; other statuses are left as they are.
                        SyncStatusStore.INSTANCE.publish(ServerStatus.copy(existing, null, null, null, "connected", null, null, 0, 0L, 0L, 0x1E7, null))
                    }
                })
        } catch (e: PlexError) {
            // Only PlexError is caught; when no status exists yet, one is built from the profile's
            // id and name before the error's status and summary are applied.
            val err = PlexSyncClient.toSyncError(e)
            val existing = SyncStatusStore.INSTANCE.getStatus(id)
                ?: ServerStatus(id, profile.id, profile.serverName, null, null, null, 0, 0L, 0L, 0x1F8, null)
            SyncStatusStore.INSTANCE.publish(
                ServerStatus.copy(existing, null, null, null, ServerStatus.statusFor(err), err.summary, null, 0, 0L, 0L, 0x1C7, null),
            )
        }
    }

    // Fails before contacting the server: no profile gives DISCONNECTED, unreadable secrets give
    // SERVER, and an empty token list gives AUTH_EXPIRED with 401.
    override suspend fun sync(request: SyncRequest): SyncOutcome {
        val profile = profiles.getProfile()
            ?: throw SyncError(SyncError.Code.DISCONNECTED)
        val client = clientFor(request.http)
        val tokens = try {
            PlexTokenCandidates.tokensFor(secrets, profile.machineIdentifier)
        } catch (e: PlexSecretsUnavailable) {
            throw SyncError(SyncError.Code.SERVER)
        }
        if (tokens.isEmpty()) {
            throw SyncError(SyncError.Code.AUTH_EXPIRED, 401, "")
        }
        val sync = PlexSyncClient(client, sleep, random, clock = clock)
        val resolver = UrlResolver(client, onLocalNetwork)
        // A CONNECT request neither republishes the server nor saves the
        // responding candidate's token before syncing.
        val connecting = request.trigger == SyncTrigger.CONNECT
        try {
            val fetcher = LibrarySectionFetcher(client, resolver, onLocalNetwork)
            // The outcome returned is whatever the callback returns for the chosen target; a
            // CONNECT trigger disallows local network connections.
            return fetcher.fetchLibrarySections(profile, tokens, allowLocalNetworkConnections = !connecting, subCallback = { target ->
                val current = if (target.isRemote) {
                    // Losing the profile while updating the remote baseUrl aborts the sync with
                    // DISCONNECTED.
                    profiles.updateProfile(profile.id) { it.copy(it.id, it.machineIdentifier, it.serverName, target.baseUrl, it.connectionCandidates, it.remoteBaseUrl, it.selectedSectionIds, it.lastSyncAt, it.lastCheckedAt) } ?: throw SyncError(SyncError.Code.DISCONNECTED)
                } else {
                    profile
                }
                if (!connecting) {
                    publishServer(current, target.baseUrl)
                    if (target.index != 0) {
                        runCatching { secrets.saveToken(profile.machineIdentifier, target.token) }
                    }
                }
                val result = sync.syncLibraries(
                    SectionRequest(
                        baseUrl = target.baseUrl,
                        token = target.token,
                        machineIdentifier = profile.machineIdentifier,
                    ),
                    serverId = current.id,
                    libraries = current.selectedSectionIds,
                    request,
                    request.isManual,
                )
                // A committed sync stamps lastSyncAt, an unchanged one lastCheckedAt.
                val now = clock()
                when (result) {
                    is SyncOutcome.Committed ->
                        profiles.updateProfile(current.id) { it.copy(it.id, it.machineIdentifier, it.serverName, it.baseUrl, it.connectionCandidates, it.remoteBaseUrl, it.selectedSectionIds, now, it.lastCheckedAt) }
                    is SyncOutcome.Unchanged ->
                        profiles.updateProfile(current.id) { it.copy(it.id, it.machineIdentifier, it.serverName, it.baseUrl, it.connectionCandidates, it.remoteBaseUrl, it.selectedSectionIds, it.lastSyncAt, now) }
                }
                if (request.trigger == SyncTrigger.MANUAL) {
                    // A MANUAL trigger saves the answering token whatever its index, including the
                    // first candidate.
                    runCatching { secrets.saveToken(profile.machineIdentifier, target.token) }
                }
                result
            })
        } catch (e: PlexError) {
            // Only PlexError is converted here; other exceptions thrown inside the callback pass
            // through.
            throw PlexSyncClient.toSyncError(e)
        }
    }

    override suspend fun verify() {
        profiles.clear()
        // Removing secrets runs on the IO dispatcher; the profile and guard are cleared on the
        // caller's context.
        withContext(Dispatchers.IO) { secrets.removeAll() }
        guard.clear()
        PlexAuthManager2.loginManager?.reset()
    }

    /**
     * The server config published for [profile]: its normalized base URL,
     * its machine identifier and, when it differs from the base URL, a
     * remote base URL. Null when the config can't be built.
     */
    fun toServerJson(profile: PlexProfile, baseUrl: String): JSONObject? = try {
        // Any exception while building the config, such as a base URL that fails to normalize,
        // makes the whole result null, and publishServer then skips publishing.
        val json = JSONObject()
            .put("baseUrl", PlexDiscovery.INSTANCE.normalizeBaseUrl(baseUrl))
            .put("machineIdentifier", profile.machineIdentifier)
        val remote = try {
            // With no stored remoteBaseUrl the best connection candidate is used; a failure here
            // only drops the remote entry and keeps the rest.
            val raw = profile.remoteBaseUrl.ifEmpty {
                PlexDiscovery.INSTANCE.pickBestUri(profile.connectionCandidates)
            }
            if (raw.isEmpty()) {
                ""
            } else {
                PlexDiscovery.INSTANCE.normalizeBaseUrl(raw)
            }
        } catch (e: Exception) {
            ""
        }
        // Omitted when it normalizes to the same value as baseUrl, so the config never lists one
        // address twice.
        if (remote.isNotEmpty() && remote != json.getString("baseUrl")) {
            json.put("remoteBaseUrl", remote)
        }
        json
    } catch (e: Exception) {
        null
    }

    suspend fun publishServer(profile: PlexProfile, baseUrl: String) {
        val json = toServerJson(profile, baseUrl) ?: return
        try {
            withContext(Dispatchers.IO) { publisher.saveServerConfig(profile.id, json) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Publishing is best-effort.
        }
    }

    companion object {
        /** Statuses that a successful connection resets to "connected". */
        val failureStates: Set<String> =
            setOf("unreachable", "auth_expired", "auth_error", "error")
    }

    private fun createServerClient(): PlexClient2 =
        clientFor(ServerSyncClient.getOrCreate(context ?: throw IllegalArgumentException("no context")))

    // Returns credentials only for the stored profile with a matching id; PlexSecretsUnavailable
    // from tokensFor is not caught here and reaches the caller.
    private fun serverInfoFor(serverId: String): PlexCredentials? {
        val stored = profiles.getProfile() ?: return null
        if (stored.id != serverId) {
            return null
        }
        return PlexCredentials(stored.baseUrl, stored.machineIdentifier, PlexTokenCandidates.tokensFor(secrets, stored.machineIdentifier))
    }
}
