package com.jalvirix.applemusic

import android.content.Context
import app.applemusic.AppleMusicClient
import app.applemusic.AppleMusicMapper
import app.applemusic.AuthManager
import app.applemusic.DeveloperTokenProvider
import app.applemusic.KeyValueStore
import app.applemusic.LibrarySync
import app.applemusic.PrefsStore
import app.sync.PendingOpSender
import com.jalvirix.applemusic.rest.AppleMusicError
import com.jalvirix.playintegrity.IntegrityTokens.requestIntegrityToken
import com.jalvirix.serversync.SavedServer
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncPolicy
import com.jalvirix.serversync.SyncProvider
import com.jalvirix.serversync.SyncRequest
import com.jalvirix.serversync.TrackUrlResolver
import java.util.UUID

/**
 * The Apple Music sync provider that [AppleMusicInitializer] registers: it pulls the user's
 * library songs and playlists through [LibrarySync], sends ratings back through
 * [AppleMusicSyncHandler] and resolves artwork through [AppleMusicArtworkProvider]. The
 * companion hands the plugin its auth manager, profile store and token store.
 */
class AppleMusicProvider private constructor(private val context: Context) : SyncProvider {
    override val id: String = "applemusic"
    override val policy: SyncPolicy = SyncPolicy()
    override val capabilities: TrackUrlResolver = AppleMusicArtworkProvider.INSTANCE
    override val client: PendingOpSender = AppleMusicSyncHandler { connection(getClient(context)) }

    /** The code of the last failed sync, reported by the plugin's syncNow. */
    @Volatile var lastErrorCode: String? = null

    override val savedServer: SavedServer? get() {
        val profile = getProfile(context).read()
        val serverId = AppleMusicMapper.toSourceId(profile.storefront)
        return if (serverId.isEmpty()) null
        else SavedServer(serverId, "Apple Music", profile.lastSyncAt, profile.lastCheckAt)
    }

    override suspend fun sync(request: SyncRequest): SyncOutcome {
        val server = savedServer ?: throw SyncError(SyncError.Code.DISCONNECTED)
        val profiles = getProfile(context)
        val result = try {
            LibrarySync.sync(
                connection(getClient(context)), server.serverId, request.open, !request.isManual,
                request.previous, request.progress, IdWindows.instance.isEnabled, System::currentTimeMillis,
                request.stillSaved, { SyncError(SyncError.Code.DISCONNECTED) },
                profiles.read().isPlaylistSongsInLibrary,
            )
        } catch (e: AppleMusicError) {
            lastErrorCode = e.code
            throw e
        }
        lastErrorCode = null
        val now = System.currentTimeMillis()
        profiles.update { it.copy(it.storefront, it.connectedAt, it.devTokenExpiresAt, it.devTokenIssuedAt, now, now, it.isPlaylistSongsInLibrary) }
        return if (result.unchanged) SyncOutcome.Unchanged(result.fingerprint)
        else SyncOutcome.Committed(result.commit, result.staged, result.fingerprint)
    }

    override suspend fun verify() {
        getClient(context).signOutAll()
    }

    companion object {
        @Volatile private var authManager: AuthManager? = null

        fun create(context: Context): AppleMusicProvider = AppleMusicProvider(context.applicationContext)

        fun getProfile(context: Context): PrefsStore = PrefsStore.fromContext(context)

        fun createStore(context: Context): KeyValueStore = VaultTokenStore(context)

        @Volatile private var authContext: Context? = null

        /** The one auth manager of the application; its refresh throttles and backoff are shared. */
        fun getClient(context: Context): AuthManager = synchronized(this) {
            val app = context.applicationContext
            authManager?.takeIf { authContext === app }
                ?: newAuthManager(app).also { authManager = it; authContext = app }
        }

        /** A client on the stored session; not connected when no user token is stored. */
        private suspend fun connection(manager: AuthManager): AppleMusicClient {
            val credentials = manager.fetchValidToken()
                ?: throw AppleMusicError("Apple Music is not connected", 401, "unauthorized", 0L)
            return manager.createConnection(AuthManager.ConfigRef(credentials))
        }

        /**
         * Developer tokens come from the project's token service, whose address is the system
         * property `npod.applemusic.tokens.url` (none by default). Its proof is signed with a key
         * built from shares that this build does not hold, so no proof can be made here.
         */
        private fun newAuthManager(context: Context): AuthManager {
            val http = ServerSyncClient.getOrCreate(context)
            return AuthManager(
                createStore(context), getProfile(context), http,
                {
                    DeveloperTokenProvider.fetchDeveloperToken(
                        http, System.getProperty("npod.applemusic.tokens.url", ""),
                        { nonce -> context.requestIntegrityToken(nonce, 0L) },
                        { UUID.randomUUID().toString() }, "", "",
                        context.packageManager.getPackageInfo(context.packageName, 0).versionCode,
                        { throw IllegalStateException("no signing key") },
                    )
                },
                { AppleMusicRuntime.INSTANCE.invalidate() },
                { AppleMusicRuntime.INSTANCE.clear() },
            )
        }
    }
}
