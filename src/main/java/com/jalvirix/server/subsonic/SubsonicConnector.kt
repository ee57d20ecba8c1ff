/*
 * Connects the app to a Subsonic-compatible server in two steps and commits the result only when a
 * first sync succeeds. ping checks the credentials; if the server lists music folders, it parks
 * the credentials in pendingPings under a random id and returns the folders. login then redeems
 * that id, or reloads the stored profile and password, and hands off to connectInternal.
 * connectInternal saves and publishes the new profile, runs a sync, and on any other outcome
 * restores the previous profile, password and status before throwing a ConnectError. Client
 * failures pass through runWithErrorMapping, so callers only see short issue codes such as
 * "auth_error" or "unreachable".
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.ServerStatus
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncResult
import com.jalvirix.serversync.SyncStatusStore
import com.jalvirix.serversync.SyncTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * All storage and sync work reaches this class through the constructor lambdas; clock drives both
 * the profile timestamps and pending-ping expiry.
 */
class SubsonicConnector(
    private val provider: SubsonicSyncSource,
    private val http: () -> ServerSyncClient,
    private val salts: SaltProvider,
    private val runSync: suspend (SyncTrigger) -> SyncResult,
    private val countTracks: (String) -> Int,
    /** Drops the library synced under a server identity. */
    private val removeRows: (String) -> Unit,
    /** Clears this service's synced config. */
    private val clearConfig: () -> Unit,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * These are getters without backing fields, so each access reads the provider's current store
     * again.
     */
    private val library: ProfileStore get() = provider.profiles
    private val settings: CredentialStore get() = provider.secrets

    /**
     * Keyed by random UUID strings and touched only inside synchronized(pendingPings); entries
     * leave when taken, discarded, or swept as expired by storePing.
     */
    private val pendingPings = HashMap<String, PendingPing>()

    suspend fun ping(baseUrl: String?, username: String?, password: String?): ServerResponse {
        // A null URL or username counts as empty after trimming; the password is neither trimmed
        // nor required.
        val url = JsonCoercion.INSTANCE.trimWhitespace(baseUrl ?: "")
        val user = JsonCoercion.INSTANCE.trimWhitespace(username ?: "")
        if (url.isEmpty() || user.isEmpty()) throw ConnectError("missing_fields")
        val server = ServerCredentials(url, user, password ?: "", null, null, null, 56, null)
        val client = SubsonicClient(server, http(), salts)
        val response = runWithErrorMapping { client.getOpenSubsonicExtensions() }
        if (!response.isOk) throw ConnectError("auth_error")
        val folders = runWithErrorMapping { client.getMusicFolders() }
        // With at least one folder, the credentials are held for PENDING_PING_TTL_MS and their id
        // is returned with the folders for a later login call; with none, the connection is
        // committed at once with no folder selection.
        if (folders.length() > 0) {
            val id = storePing(PendingPing(server, response, clock() + PENDING_PING_TTL_MS))
            return ServerResponse.FoldersResponse(id, folders, response)
        }
        return connectInternal(server, response, musicFolderId = null, audiobookFolderId = null, musicDisabled = false)
    }

    suspend fun login(
        pendingAuthId: String?,
        musicFolderId: String?,
        audiobookFolderId: String?,
        musicDisabled: Boolean,
    ): ServerResponse {
        // Examples: musicDisabled with no audiobook folder fails; audiobook "a" with music "a"
        // fails; audiobook "a" with music null fails unless music is disabled; a null audiobook
        // folder always passes both checks.
        if (musicDisabled && audiobookFolderId == null) throw ConnectError("missing_fields")
        if (audiobookFolderId != null && !musicDisabled && (musicFolderId == null || musicFolderId == audiobookFolderId)) {
            throw ConnectError("missing_fields")
        }
        val (server, response) = when {
            pendingAuthId != null -> {
                // An unknown, already used or expired id all give "error"; the id is consumed even
                // when it has expired.
                val pending = takePing(pendingAuthId) ?: throw ConnectError("error")
                pending.server to pending.ping
            }
            else -> {
                // Without a pending id, the stored profile and password are re-pinged so the
                // folder choice applies to the current server.
                val profile = withContext(Dispatchers.IO) { library.loadProfile() } ?: throw ConnectError("error")
                val password = requestToken() ?: throw ConnectError("auth_error")
                val server = profile.toCredentials(password, null)
                val response = runWithErrorMapping { SubsonicClient(server, http(), salts).getOpenSubsonicExtensions() }
                if (!response.isOk) throw ConnectError("auth_error")
                server to response
            }
        }
        return connectInternal(server, response, musicFolderId, audiobookFolderId, musicDisabled)
    }

    /**
     * Returns the stored server's folder list using the stored password, without changing any
     * saved state.
     */
    suspend fun reauthenticate(): JSONArray {
        val profile = withContext(Dispatchers.IO) { library.loadProfile() } ?: throw ConnectError("error")
        val password = requestToken() ?: throw ConnectError("auth_error")
        return runWithErrorMapping {
            SubsonicClient(profile.toCredentials(password, null), http(), salts).getMusicFolders()
        }
    }

    /** Checks the credentials against the server without saving anything. */
    suspend fun validateCredentials(baseUrl: String?, username: String?, password: String?): PingResponse {
        val url = JsonCoercion.INSTANCE.trimWhitespace(baseUrl ?: "")
        val user = JsonCoercion.INSTANCE.trimWhitespace(username ?: "")
        if (url.isEmpty() || user.isEmpty()) throw ConnectError("missing_fields")
        return runWithErrorMapping {
            SubsonicClient(ServerCredentials(url, user, password ?: "", null, null, null, 56, null), http(), salts).getOpenSubsonicExtensions()
        }
    }

    /**
     * Removing an unknown or already taken id does nothing.
     */
    fun discardPing(pendingId: String) {
        synchronized(pendingPings) { pendingPings.remove(pendingId) }
    }

    private suspend fun connectInternal(
        server: ServerCredentials,
        response: PingResponse,
        musicFolderId: String?,
        audiobookFolderId: String?,
        musicDisabled: Boolean,
    ): ServerResponse {
        // One timestamp fills both time fields of the new profile.
        val now = clock()
        val profile = ServerProfile(
            server.baseUrl,
            server.username,
            null,
            musicFolderId,
            audiobookFolderId,
            musicDisabled,
            PROVIDER_DISPLAY_NAME,
            "",
            response.serverVersion,
            now,
            now,
        )
        // Snapshot the committed server + password for rollback, then apply
        // the new server before syncing.
        val previous = withContext(Dispatchers.IO) { library.loadProfile() }
        // A failed password read becomes null, and rollback then skips restoring the password.
        val previousPassword = previous?.let { runCatching { settings.read() }.getOrNull() }
        // The new profile is applied before runSync so the sync runs against it.
        withContext(Dispatchers.IO) { applyServerChange(previous, profile, server) }
        // Any non-cancellation throwable from the sync rolls back and is reported as
        // "unreachable".
        val result = try {
            runSync(SyncTrigger.CONNECT)
        } catch (c: CancellationException) {
            // Cancellation is rethrown without rolling back.
            throw c
        } catch (_: Throwable) {
            // An unchecked sync failure must roll back like a handled Failure.
            persistServer(previous, previousPassword, profile)
            throw ConnectError("unreachable")
        }
        when (result) {
            is SyncResult.Success -> {
                // Tracks are counted under the new profile's identity, which the sync just filled.
                val trackCount = withContext(Dispatchers.IO) { countTracks(profile.serverIdentity()) }
                // Return the profile as stored after the sync, falling back to
                // the one just built.
                val synced = withContext(Dispatchers.IO) { library.loadProfile() }
                return ServerResponse.ProfileResponse(trackCount, synced ?: profile)
            }
            else -> {
                // Restore the prior committed config/password.
                persistServer(previous, previousPassword, profile)
            }
        }
        // Failure with AUTH or AUTH_EXPIRED gives "auth_error", Busy gives "busy", any other
        // Failure gives "unreachable", and any remaining result gives "error".
        val issue = when {
            result is SyncResult.Failure && (result.error.code == SyncError.Code.AUTH || result.error.code == SyncError.Code.AUTH_EXPIRED) -> "auth_error"
            result is SyncResult.Busy -> "busy"
            result is SyncResult.Failure -> "unreachable"
            else -> "error"
        }
        throw ConnectError(issue)
    }

    /**
     * Drops the previous identity's rows when the server changes, stores the
     * password, then saves and publishes the new profile.
     */
    private fun applyServerChange(previous: ServerProfile?, next: ServerProfile, server: ServerCredentials) {
        // Rows are dropped only when the identity changes; reconnecting to the same identity keeps
        // the synced library.
        if (previous != null && previous.serverIdentity() != next.serverIdentity()) removeRows(previous.serverIdentity())
        // Stop when the password could not be stored.
        if (!settings.contains(server.password)) throw ConnectError("error")
        library.saveProfile(next)
        // Publish the profile to the provider only after it has been stored.
        provider.publishProfile(next)
    }

    /**
     * Restores the prior committed profile/password AND republishes matching
     * [SyncStatusStore] summaries so the committed server keeps its identity
     * and last-sync metadata.
     */
    private suspend fun persistServer(previous: ServerProfile?, previousPassword: String?, next: ServerProfile) {
        withContext(Dispatchers.IO) {
            // previous is the snapshot taken in connectInternal before the new profile was
            // applied.
            if (previous != null) {
                if (previousPassword != null) settings.contains(previousPassword)
                library.saveProfile(previous)
                provider.publishProfile(previous)
            } else {
                // With no prior server, clear the credentials and this
                // service's synced config.
                library.clear()
                settings.clear()
                clearConfig()
            }
            // Drop rows synced under the rejected identity.
            if (previous == null || previous.serverIdentity() != next.serverIdentity()) {
                // runCatching lets the status republish below go ahead even if row removal fails.
                runCatching { removeRows(next.serverIdentity()) }
            }
            // Republish the COMMITTED server's summary, not the rejected
            // attempt's identity. Its last sync time is carried over from the
            // restored profile.
            if (previous != null) {
                SyncStatusStore.INSTANCE.publish(
                    ServerStatus(
                        PROVIDER_ID, previous.serverIdentity(), previous.displayName, "connected",
                        null, null, 0, previous.lastSyncAt, 0L,
                    ),
                )
            } else {
                // The provider's status is cleared first, then replaced with a status that carries
                // no server identity.
                SyncStatusStore.INSTANCE.clearProvider(PROVIDER_ID)
                SyncStatusStore.INSTANCE.publish(
                    ServerStatus(PROVIDER_ID, null, null, null, null, null, 0, 0L, 0L, 510, null),
                )
            }
        }
    }

    /**
     * A read that returns null becomes null here, which callers turn into "auth_error"; a read
     * that throws becomes "error".
     */
    private suspend fun requestToken(): String? = try {
        withContext(Dispatchers.IO) { settings.read() }
    } catch (c: CancellationException) {
        throw c
    } catch (_: Exception) {
        throw ConnectError("error")
    }

    private fun storePing(ping: PendingPing): String {
        // The id is created outside the lock; only map access needs synchronizing.
        val id = UUID.randomUUID().toString()
        synchronized(pendingPings) {
            val now = clock()
            // Expired entries are swept on each store, so abandoned pings do not pile up.
            pendingPings.entries.removeAll { it.value.expiresAt <= now }
            pendingPings[id] = ping
        }
        return id
    }

    private fun takePing(id: String): PendingPing? = synchronized(pendingPings) {
        val ping = pendingPings.remove(id) ?: return null
        // The entry is removed before the expiry check, so an id can be redeemed only once.
        // Example: stored at 1000 gives expiresAt 301000, and a take at exactly 301000 returns
        // null.
        if (ping.expiresAt <= clock()) null else ping
    }

    /** Maps transport/HTTP/auth and Subsonic API-level failures to the stable connector issue set. */
    private suspend fun <T> runWithErrorMapping(block: suspend () -> T): T = try {
        block()
    } catch (c: CancellationException) {
        // Cancellation is rethrown, not reported as a connector issue.
        throw c
    } catch (c: ConnectError) {
        // A ConnectError raised inside the block keeps its own issue code.
        throw c
    } catch (e: Exception) {
        // Examples: API_ERROR with statusCode 40 through 44, HTTP_ERROR 401 or 403, and any
        // SUBSONIC_ERROR count as auth failures; HTTP_ERROR 500 or any other exception becomes
        // "unreachable". Throwables that are not Exceptions pass through unmapped.
        val auth = (e is SubsonicException && e.code == "API_ERROR" && (40..44).contains(e.statusCode)) ||
            (e is SubsonicException && e.code == "HTTP_ERROR" && (e.errorCode == 401 || e.errorCode == 403)) ||
            (e is SubsonicException && e.code == "SUBSONIC_ERROR")
        throw ConnectError(if (auth) "auth_error" else "unreachable")
    }

    /**
     * Holds the full credentials, password included, in memory until the entry is taken, discarded
     * or swept.
     */
    private class PendingPing(
        val server: ServerCredentials,
        val ping: PingResponse,
        val expiresAt: Long,
    )

    companion object {
        private const val PROVIDER_ID = "subsonic"
        /**
         * Written into every profile that connectInternal builds.
         */
        private const val PROVIDER_DISPLAY_NAME = "Navidrome"
        /**
         * Five minutes between ping and login before the pending entry expires.
         */
        private const val PENDING_PING_TTL_MS = 300_000L
    }
}
