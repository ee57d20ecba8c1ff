/*
 * Connects a saved Emby profile to the shared sync framework. `sync` publishes the server config,
 * runs track sync through an Emby API client, then stamps the profile's last-sync time. Previously
 * imported playlists are read from the shared library store, and their items are remapped to
 * remote ids. The secondary constructor wires up Android-backed storage, while the primary one
 * takes injected functions so they can be replaced.
 */
package app.emby

import android.content.Context
import app.mapper.ServerConfigWriter
import app.sync.PendingOpSender
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PlaylistEntity
import com.jalvirix.server.emby.EmbyApiClient
import com.jalvirix.server.emby.EmbyPrefs
import com.jalvirix.server.emby.EmbyProfile
import com.jalvirix.serversync.SavedServer
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncPolicy
import com.jalvirix.serversync.SyncProvider
import com.jalvirix.serversync.SyncRequest
import com.jalvirix.serversync.TrackUrlResolver
import org.json.JSONObject

class EmbySync(
    private val profile: EmbyPrefs,
    private val tokens: TokenStore,
    private val publisher: (String, JSONObject) -> Unit,
    private val previousPlaylists: (String) -> List<PlaylistWithItems>,
    private val clock: () -> Long = System::currentTimeMillis,
) : SyncProvider {
    constructor(context: Context) : this(
        EmbyPrefs(context),
        SecureTokenStore(context.applicationContext),
        { serverId, config -> saveServerConfig(context, serverId, config) },
        { serverId -> fetchPlaylists(context, serverId) },
    )
    override val id: String = "emby"
    override val policy: SyncPolicy = SyncPolicy()
    override val client: PendingOpSender = EmbySyncProvider()
    /**
     * The resolver gets a lambda instead of a token value, so each call reads whatever token is
     * stored at that moment.
     */
    override val capabilities: TrackUrlResolver = EmbyTrackProvider { tokens.get() }

    /**
     * This is rebuilt from prefs on every read and is null when no profile is saved. An empty
     * server name is shown as "Emby".
     */
    override val savedServer: SavedServer? get() = profile.getProfile()?.let {
        SavedServer(
            it.id,
            it.serverName.ifEmpty { "Emby" },
            it.lastSyncAt,
            it.lastCheckedAt,
        )
    }

    override suspend fun verify() {
        profile.clearProfile()
        tokens.remove()
    }

    /**
     * Checks run in order: a missing profile raises DISCONNECTED before the token is looked at,
     * and a missing token raises AUTH_EXPIRED.
     */
    override suspend fun sync(network: SyncRequest): SyncOutcome {
        val savedProfile = profile.getProfile() ?: throw SyncError(SyncError.Code.DISCONNECTED)
        val token = tokens.get() ?: throw SyncError(SyncError.Code.AUTH_EXPIRED)
        // The config is published before any network call, so it is stored even if track sync
        // later throws.
        storeServerConfig(savedProfile)
        val api = EmbyApiClient(network.http, EmbyServer(savedProfile.baseUrl, token, savedProfile.userId))
        val outcome = TrackSync.syncTracks(
            client = api,
            libraryId = savedProfile.id,
            request = network,
            clock = { playlistsFor(savedProfile) },
        )
        // This runs only when syncTracks returns normally, so a failed sync leaves the stored sync
        // time unchanged.
        profile.updateProfile(savedProfile.id, clock(), null, null)
        return outcome
    }

    /**
     * Returns silently without publishing when the user id is empty or normalizeBase rejects the
     * URL.
     */
    fun storeServerConfig(s: EmbyProfile) {
        if (s.userId.isEmpty()) return
        val baseUrl = try {
            EmbyUrls.normalizeBase(s.baseUrl)
        } catch (e: IllegalArgumentException) {
            return
        }
        val config = JSONObject()
            .put("baseUrl", baseUrl)
            .put("userId", s.userId)
            .put("deviceId", profile.getOrCreateDeviceId())
        // Publishing the config is best-effort; failures must not abort the sync.
        try {
            publisher(s.id, config)
        } catch (e: Exception) {
        }
    }

    private fun playlistsFor(profile: EmbyProfile): List<PlaylistWithItems> =
        previousPlaylists(profile.id)

    companion object {
        private fun saveServerConfig(context: Context, serverId: String, config: JSONObject) {
            ServerConfigWriter.create(context.applicationContext).update("emby", serverId, config)
        }

        private fun fetchPlaylists(context: Context, serverId: String): List<PlaylistWithItems> =
            readPlaylists(LibraryStore.openShared(context.applicationContext), serverId)

        // Returns one entry for each imported playlist. A playlist whose items all lack the prefix
        // still appears, with an empty list.
        fun readPlaylists(store: LibraryStore, serverId: String): List<PlaylistWithItems> {
            val dao = store.database().playlistDao()
            // For example, server "s1" gives prefix "r:s1:", so item "r:s1:abc" becomes
            // makeRemoteId("s1", "abc"). Items without that prefix are dropped.
            val prefix = "r:$serverId:"
            @Suppress("UNCHECKED_CAST")
            return (dao.listImportedFiles(serverId) as List<PlaylistEntity>).map { playlist ->
                PlaylistWithItems(
                    playlist.id,
                    (dao.listItemsForServer(playlist.id) as List<String>)
                        .filter { it.startsWith(prefix) }
                        .map { EmbyItemMapper.INSTANCE.makeRemoteId(serverId, it.substring(prefix.length)) },
                )
            }
        }
    }
}
