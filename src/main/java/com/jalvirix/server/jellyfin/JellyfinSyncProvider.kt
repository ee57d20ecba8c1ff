/*
 * Connects the app to a Jellyfin server and runs its library sync. Login, import and sign-out read
 * and write the profile in JellyfinProfileStore and the token in TokenStore, and connect and sync
 * need both to be present. After a successful login, import or committed sync, the provider hands
 * the profile and device id to the publisher callback, which writes the per-server config.
 * Playlist sync gets the playlist item ids already stored for the server and stamps the sync times
 * on the profile afterwards.
 */
package com.jalvirix.server.jellyfin

import android.content.Context
import app.jellyfin.JellyfinArtwork
import app.jellyfin.JellyfinConnectionStatus
import app.jellyfin.JellyfinCredentials
import app.jellyfin.JellyfinProfile
import app.jellyfin.JellyfinProfileStore
import app.jellyfin.JsonValues
import app.jellyfin.SecureTokenStore
import app.jellyfin.TokenStore
import app.mapper.ServerConfigWriter
import app.sync.PendingOpSender
import app.sync.SyncCoordinator
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PlaylistEntity
import com.jalvirix.serversync.SavedServer
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncPolicy
import com.jalvirix.serversync.SyncProvider
import com.jalvirix.serversync.SyncRequest
import com.jalvirix.serversync.TrackUrlResolver
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Jellyfin library sync plus the account/profile/session commands.
 *
 * The provider reads its profile and token from [JellyfinProfileStore] / [TokenStore] and publishes
 * its per-server config through [publisher].
 */
class JellyfinSyncProvider(
    private val profiles: JellyfinProfileStore,
    private val tokens: TokenStore,
    private val http: () -> ServerSyncClient,
    private val publisher: (JellyfinProfile, String) -> Unit,
    private val storedPlaylists: (String) -> Map<String, List<String>>,
    /** Drops the local library rows of the given server. */
    private val dropServerRows: (String) -> Unit,
    private val clock: () -> Long = System::currentTimeMillis,
) : SyncProvider {
    override val id: String = "jellyfin"
    override val policy: SyncPolicy = SyncPolicy()
    /**
     * Track URLs and artwork are resolved by JellyfinArtwork.
     */
    override val capabilities: TrackUrlResolver = JellyfinArtwork()
    /**
     * Queued offline operations are sent through JellyfinPendingOpHandler, which uses the same
     * profile store, token store and HTTP factory as this provider.
     */
    override val client: PendingOpSender = JellyfinPendingOpHandler(profiles, tokens, http)

    /**
     * Read from the store on every access, so it is null whenever no profile is saved.
     */
    override val savedServer: SavedServer? get() =
        profiles.getProfile()?.let {
            SavedServer(it.serverId, it.displayName, it.lastSyncAt, it.lastCheckedAt)
        }

    /**
     * An existing profile is never overwritten, and the method still reports true. It also reports
     * true, saving nothing but the device id, when baseUrl or userId is blank. It returns false
     * only when a save fails or a token can't be read. Without a token in secrets, an already
     * stored token must be readable.
     */
    fun importProfile(profile: JSONObject, secrets: JSONObject): Boolean {
        if (profiles.getProfile() != null) return true
        profile.optString("deviceId").trim().takeIf { it.isNotEmpty() }?.let {
            try { profiles.saveDeviceId(it) } catch (_: Exception) { return false }
        }
        val baseUrl = profile.optString("baseUrl").trim()
        val userId = profile.optString("userId").trim()
        if (baseUrl.isEmpty() || userId.isEmpty()) return true

        val token = secrets.optString("token")
        if (token.isNotEmpty()) {
            if (!tokens.storeToken(token)) return false
        } else {
            try { tokens.get() } catch (_: Exception) { return false }
        }

        // The id falls back to baseUrl when blank, and the last-checked time starts at 0.
        val imported = JellyfinProfile(
            profile.optString("id").trim().ifEmpty { baseUrl },
            baseUrl,
            profile.optString("username"),
            userId,
            profile.optString("serverId"),
            profile.optString("serverName"),
            profile.optLong("lastSyncAt"),
            0L,
        )
        try { profiles.saveProfile(imported) } catch (_: Exception) { return false }
        publishUpdate(imported)
        return true
    }

    suspend fun authenticate(server: String, username: String, password: String): JellyfinLogin {
        val baseUrl = JsonValues.INSTANCE.trimJsonWhitespace(server)
        val user = JsonValues.INSTANCE.trimJsonWhitespace(username)
        // Blank input is rejected before any network call is made.
        if (baseUrl.isEmpty() || user.isEmpty()) return JellyfinLogin.Rejected("error")

        val client = JellyfinClient(http(), profiles::getOrCreateDeviceId)
        // Cancellation is rethrown so the caller's coroutine still ends. Any other failure reads
        // as the server being unreachable.
        val login = try { client.authenticate(baseUrl, user, password) } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            return JellyfinLogin.Rejected("unreachable")
        }

        // Only the "auth_failed" error becomes "auth_error". Every other failure, including
        // unknown result types, is reported as "unreachable".
        val result = when (login) {
            is LoginResult.Ok -> login
            is LoginResult.Failed -> return JellyfinLogin.Rejected(
                if (login.error == "auth_failed") "auth_error" else "unreachable",
            )
            else -> return JellyfinLogin.Rejected("unreachable")
        }
        // The normalised-but-untrimmed server string serves as both the profile id and its base
        // URL. The display name starts empty.
        val profile = JellyfinProfile(baseUrl, baseUrl, user, result.userId, result.serverId, "", 0L, 0L, 0xE0, null)

        return withContext(Dispatchers.IO) {
            try {
                val previous = profiles.getProfile()
                // When the login targets a different server, the old server's local rows are
                // dropped before the new token is stored. This step runs even if storing the token
                // then fails.
                if (previous != null && previous.serverId != profile.serverId) dropServerRows(previous.serverId)
                if (!tokens.storeToken(result.token)) return@withContext JellyfinLogin.Rejected("error")
                profiles.saveProfile(profile)
                publishUpdate(profile)
                JellyfinLogin.Accepted(profile)
            } catch (error: CancellationException) {
                throw error
            } catch (_: Exception) {
                JellyfinLogin.Rejected("error")
            }
        }
    }

    /**
     * Returns (null, false) with no profile. Otherwise the flag is true only if the token read
     * succeeds and is non-null.
     */
    fun probeSession(): Pair<JellyfinProfile?, Boolean> {
        val profile = profiles.getProfile() ?: return null to false
        return profile to (runCatching { tokens.get() }.getOrNull() != null)
    }

    /**
     * Signs out: the profile is cleared first, and a failure to remove the token is ignored.
     */
    override suspend fun verify() {
        profiles.clearProfile()
        runCatching { tokens.remove() }
    }

    @Throws(SyncError::class)
    suspend fun connect(): JellyfinConnectionStatus {
        val profile = profiles.getProfile() ?: throw SyncError(SyncError.Code.DISCONNECTED)
        val token = withContext(Dispatchers.IO) {
            try { tokens.get() } catch (_: Exception) { null }
        } ?: throw SyncError(SyncError.Code.AUTH_EXPIRED)
        val baseUrl = try {
            JellyfinClient.normalizeBaseUrl(profile.baseUrl)
        } catch (_: IllegalArgumentException) {
            throw SyncError(SyncError.Code.SERVER)
        }
        val client = JellyfinClient(http(), profiles::getOrCreateDeviceId)
        return client.checkConnection(JellyfinCredentials(baseUrl, token, profile.userId))
    }

    override fun supports(name: String?): Boolean = super.supports(name)

    /**
     * Uses the HTTP client carried by the request, not the constructor's factory. The config is
     * published before syncing and again only after a commit.
     */
    override suspend fun sync(request: SyncRequest): SyncOutcome {
        val profile = profiles.getProfile() ?: throw SyncError(SyncError.Code.DISCONNECTED)
        val token = try { tokens.get() } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            null
        } ?: throw SyncError(SyncError.Code.AUTH_EXPIRED)
        val cleanedBaseUrl = try {
            JellyfinClient.normalizeBaseUrl(profile.baseUrl)
        } catch (_: IllegalArgumentException) {
            throw SyncError(SyncError.Code.SERVER)
        }
        val credentials = JellyfinCredentials(cleanedBaseUrl, token, profile.userId)
        publishUpdate(profile)
        val client = JellyfinClient(request.http, profiles::getOrCreateDeviceId)
        val playlistSync = PlaylistSync(client, { serverId ->
            loadStoredPlaylistMap(serverId)
        })
        val outcome = playlistSync.syncTracks(request, profile.serverId, credentials)
        val checkedAt = clock()
        // The profile is updated by its serverId with a timestamp taken once, after syncTracks
        // returns, so both stamps share one value.
        profiles.updateProfile(profile.serverId) { (it as JellyfinProfile).withSyncTimes(outcome, checkedAt) }
        if (outcome is SyncOutcome.Committed) publishUpdate(profile)
        return outcome
    }

    /**
     * A failed config write never fails a login, import or sync. Only cancellation gets through.
     */
    private fun publishUpdate(profile: JellyfinProfile) {
        try { publisher(profile, profiles.getOrCreateDeviceId()) } catch (error: CancellationException) {
            throw error
        } catch (_: Exception) {
            // Publishing failures are ignored.
        }
    }

    private fun loadStoredPlaylistMap(serverId: String): Map<String, List<String>> = storedPlaylists(serverId)

    // A committed sync stamps both times; otherwise only the check time changes.
    private fun JellyfinProfile.withSyncTimes(outcome: SyncOutcome, checkedAt: Long): JellyfinProfile =
        if (outcome is SyncOutcome.Committed) {
            JellyfinProfile.`copy$default`(this, null, null, null, null, null, null, checkedAt, checkedAt, 0x3F, null)
        } else {
            JellyfinProfile.`copy$default`(this, null, null, null, null, null, null, 0L, checkedAt, 0x7F, null)
        }

    companion object {
        /**
         * Everything is built on the application context, so the provider does not keep a
         * shorter-lived context.
         */
        fun create(context: Context): JellyfinSyncProvider {
            val appContext = context.applicationContext
            val profiles = JellyfinProfileStore(appContext)
            return JellyfinSyncProvider(
                profiles = profiles, tokens = SecureTokenStore(appContext),
                http = { createSyncStore(appContext) },
                publisher = { profile, deviceId -> saveDeviceId(appContext, profile, deviceId) },
                storedPlaylists = { serverId -> readStoredPlaylists(appContext, serverId) },
                dropServerRows = { id -> removeStoredPlaylists(appContext, id) },
            )
        }

        private fun createSyncStore(context: Context): ServerSyncClient = ServerSyncClient.getOrCreate(context)

        /**
         * Writes the config JSON under provider "jellyfin", keyed by the profile's serverId.
         */
        private fun saveDeviceId(context: Context, profile: JellyfinProfile, deviceId: String) {
            ServerConfigWriter.create(context).update(
                provider = "jellyfin",
                serverId = profile.serverId,
                config = toJson(profile, deviceId),
            )
        }

        private fun readStoredPlaylists(context: Context, serverId: String): Map<String, List<String>> {
            return readPlaylistIds(LibraryStore.openShared(context), serverId)
        }

        /**
         * Waits on the store's sync coordinator for that server and then clears its rows.
         */
        private fun removeStoredPlaylists(context: Context, serverId: String) {
            SyncCoordinator.forStore(LibraryStore.openShared(context)).awaitAndClear(serverId)
        }

        /**
         * normalizeBaseUrl can throw IllegalArgumentException here. When called from
         * publishUpdate, that exception is swallowed.
         */
        fun toJson(profile: JellyfinProfile, deviceId: String): JSONObject = JSONObject()
            .put("baseUrl", JellyfinClient.normalizeBaseUrl(profile.baseUrl))
            .put("userId", profile.userId)
            .put("deviceId", deviceId)

        /**
         * Maps each imported playlist of the server to its item ids, keeping only ids with that
         * server's prefix and stripping the prefix. For serverId "s1", the prefix is "r:s1:", so
         * "r:s1:abc" becomes "abc" and "r:s2:x" is dropped.
         */
        fun readPlaylistIds(store: LibraryStore, serverId: String): Map<String, List<String>> {
            val dao = store.database().playlistDao()
            val prefix = "r:$serverId:"
            @Suppress("UNCHECKED_CAST")
            return (dao.listImportedFiles(serverId) as List<PlaylistEntity>).associate { playlist ->
                playlist.id to (dao.listItemsForServer(playlist.id) as List<String>)
                    .filter { it.startsWith(prefix) }
                    .map { it.substring(prefix.length) }
            }
        }
    }
}
