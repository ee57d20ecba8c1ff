/*
 * Runs a sync of one saved Subsonic-compatible server profile into the local library and reports
 * the result as a SyncOutcome. sync loads the profile and password off the main thread, checks
 * that the request still applies, republishes the profile config, and applies a recheck gate. It
 * then hands off to syncAudiobook, which runs the optional audiobook folder phase and then the
 * music phase. SessionHolder opens the request's listener only when the music phase asks for it,
 * and records the last stage result, which decides between Committed and Unchanged. The stored
 * profile is shared state: markChecked rewrites its timestamps only while it still has the same
 * server identity.
 */
package com.jalvirix.server.subsonic

import android.content.Context
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.serversync.SavedServer
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.StagePlaylist
import com.jalvirix.serversync.SyncListener
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncPolicy
import com.jalvirix.serversync.SyncProgress
import com.jalvirix.serversync.SyncProvider
import com.jalvirix.serversync.SyncRequest
import com.jalvirix.serversync.SyncTrigger
import com.jalvirix.serversync.TrackUrlResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.ServerConfigWriter
import org.json.JSONObject
import app.sync.CommitResult
import app.sync.PendingOpSender
import app.sync.SyncCoordinator
import app.audiobook.AudiobookEntry
import app.audiobook.AudiobookRepository
import java.util.concurrent.CancellationException

/**
 * Sync provider for Subsonic-compatible servers.
 *
 * When the profile has an audiobook folder, that folder's audiobooks are synced first. Music is
 * synced afterwards unless it is disabled for the profile; with music disabled, previously synced
 * rows are removed and only the check timestamps advance.
 */
class SubsonicSyncSource(
    private val context: Context,
    val profiles: ProfileStore = ProfileStore(context),
    val secrets: CredentialStore = SubsonicPasswordStore(context),
    private val salts: SaltProvider = SaltProvider.DEFAULT.generator,
    val audiobooks: AudiobookCache = AudiobookCache(context),
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val http: () -> ServerSyncClient = { ServerSyncClient.getOrCreate(context) },
    private val removeRows: (String) -> Unit = { sid ->
        val store = LibraryStore.openShared(context)
        SyncCoordinator.forStore(store).awaitAndClear(sid)
    },
    private val publish: (serverId: String, config: JSONObject) -> Unit = { sid, cfg ->
        ServerConfigWriter.create(context).update("subsonic", sid, cfg)
    },
    private val saveAudiobooks: (String, List<AudiobookEntry>) -> Unit = { scope, entries ->
        val store = LibraryStore.openShared(context)
        AudiobookRepository(store).syncScope(scope, entries)
    },
) : SyncProvider {

    override val id: String = "subsonic"

    override val policy: SyncPolicy = SyncPolicy()

    override val capabilities: TrackUrlResolver = SubsonicSource(salts)

    // A lambda is passed instead of a value, so the profile and password are read when the sender
    // invokes it, not when this object is built.
    override val client: PendingOpSender =
        SubsonicPendingOpSender({ createAccountKey() }, http, salts)

    override val savedServer: SavedServer?
        get() {
            // Returns null when no profile is stored. An empty display name falls back to
            // "Navidrome".
            val p = profiles.loadProfile() ?: return null
            return SavedServer(
                p.serverIdentity(),
                p.displayName.ifEmpty { "Navidrome" },
                p.lastSyncAt,
                p.lastCheckedAt,
            )
        }

    /**
     * Publishes the profile's normalized base URL and username under its server id.
     */
    fun publishProfile(p: ServerProfile) {
        // If normalizing the URL throws or yields null, nothing is published. The runCatching
        // below separately swallows failures from publish itself.
        runCatching { SubsonicUrlBuilder.INSTANCE.normalizeBaseUrl(p.baseUrl) }
            .getOrNull()
            ?.let {
                runCatching {
                    publish(
                        p.serverIdentity(),
                        org.json.JSONObject()
                            .put("baseUrl", it)
                            .put("username", p.username),
                    )
                }
                // Best-effort: a failed publish is ignored.
            }
    }

    override suspend fun sync(request: SyncRequest): SyncOutcome {
        // A missing profile maps to DISCONNECTED. A throwing password read maps to SERVER, and a
        // null password maps to AUTH_EXPIRED. Cancellation is rethrown so that it is never turned
        // into a SyncError.
        val p = withContext(Dispatchers.IO) { profiles.loadProfile() }
            ?: throw SyncError(SyncError.Code.DISCONNECTED)
        val pw = try {
            withContext(Dispatchers.IO) { secrets.read() }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            throw SyncError(SyncError.Code.SERVER)
        } ?: throw SyncError(SyncError.Code.AUTH_EXPIRED)

        // Stop if the request no longer applies to a saved server.
        if (!request.stillSaved()) throw SyncError(SyncError.Code.DISCONNECTED)

        // The config is published before the recheck gate, so it is refreshed even when the sync
        // is then skipped.
        withContext(Dispatchers.IO) { publishProfile(p) }

        // With music disabled, triggers other than CONNECT and MANUAL are skipped until the
        // recheck interval has passed.
        val now = clock()
        val recheckInterval = policy.dueMs
        // Example: lastSyncAt 10,000, lastCheckedAt 40,000 and now 50,000 give an elapsed time of
        // 10,000. That is compared with dueMs, and if it is below, the result is Unchanged(null)
        // with no network work.
        if (p.musicDisabled &&
            request.trigger != SyncTrigger.CONNECT &&
            request.trigger != SyncTrigger.MANUAL &&
            now - maxOf(p.lastSyncAt, p.lastCheckedAt) < recheckInterval
        ) return SyncOutcome.Unchanged(null)

        // Every failure except cancellation leaves here as a SyncError through toSyncError.
        return try {
            syncAudiobook(request, p, pw, now)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            throw toSyncError(e)
        }
    }

    /**
     * Syncs the profile's audiobook folder, if any, then the music library unless music is
     * disabled, and records the check time on the profile.
     */
    private suspend fun syncAudiobook(
        request: SyncRequest,
        p: ServerProfile,
        token: String,
        now: Long,
    ): SyncOutcome {
        val sid = p.serverIdentity()

        val folderId = p.audiobookFolderId
        if (folderId != null) {
            try {
                // The audiobook phase uses credentials scoped to folderId. It runs with partial =
                // true and a factory that always returns this buffer, whose collected songs are
                // read once the phase returns.
                val books = SongBuffer()
                val api = SubsonicClient(p.toCredentials(token, folderId), request.http, salts)
                val phase = SubsonicLibrarySync(api, sid, clock)
                phase.sync({ books }, partial = true)
                val songs = books.songs
                // Rows are saved to the library before the cache is written. The count returned by
                // audiobooks.write is passed to the tick handler, and any failure there is
                // ignored.
                val count = withContext(Dispatchers.IO) {
                    val scope = AudiobookMapper.INSTANCE.buildRemoteScope(p.baseUrl, p.username, folderId)
                    @Suppress("UNCHECKED_CAST")
                    val entries = AudiobookMapper.INSTANCE.buildBooks(songs, p.baseUrl, p.username, folderId) as List<AudiobookEntry>
                    saveAudiobooks(scope, entries)
                    audiobooks.write(songs)
                }
                runCatching { TickHandler.INSTANCE.handler.invoke(count) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // When music will still run and the cause is not a disconnect, the audiobook
                // failure is dropped.
                if (p.musicDisabled || (e is SyncError && e.code == SyncError.Code.DISCONNECTED)) {
                    // With music disabled, or after a disconnect, the failure ends the sync;
                    // otherwise the music phase still runs.
                    throw e
                }
            }
        }
        if (!p.musicDisabled) {
            val holder = SessionHolder(request)
            // These credentials carry no folder id, so the music phase is not limited to the
            // audiobook folder.
            val api = SubsonicClient(ServerProfile.`toCredentials$default`(p, token, null, 2, null), request.http, salts)
            val phase = SubsonicLibrarySync(api, sid, clock)
            // retryOnCount is true only for triggers other than MANUAL and CONNECT.
            val result = phase.sync(
                { holder.openClient() },
                request.isManual,
                request.previous,
                onProgress = { done, total ->
                    request.progress(
                        SyncProgress("tracks", done, total),
                    )
                },
                retryOnCount = request.trigger != SyncTrigger.MANUAL && request.trigger != SyncTrigger.CONNECT,
            )
            // This is reached only when phase.sync returns. A thrown error skips the timestamp
            // update.
            markChecked(sid, now)
            val session = holder.client
            // Committed needs both a reported change and a stage result captured by the holder. If
            // no listener stage completed, the new fingerprint is returned as Unchanged.
            return if (!result.noChange && session != null) {
                SyncOutcome.Committed(session, result.itemCount, result.newFingerprint)
            } else {
                SyncOutcome.Unchanged(result.newFingerprint)
            }
        }
        // Music is disabled: drop previously synced rows and republish the profile.
        if (request.previous.trackCount > 0) {
            withContext(Dispatchers.IO) {
                removeRows(sid)
                publishProfile(p)
            }
        }
        markChecked(p.serverIdentity(), now)
        return SyncOutcome.Unchanged(null)
    }

    /** Sets both check timestamps on the stored profile if it still belongs to [serverId]. */
    private suspend fun markChecked(serverId: String, now: Long) {
        withContext(Dispatchers.IO) {
            // The profile is reloaded because it may have been replaced during the sync. A
            // different server identity leaves it untouched.
            val current = profiles.loadProfile()
            if (current != null && current.serverIdentity() == serverId) {
                profiles.saveProfile(
                    ServerProfile.`copy$default`(current, null, null, null, null, null, false, null, null, null, now, now, 0x1FF, null),
                )
            }
        }
    }

    // Clears the stored profile, the password and the audiobook cache, in that order.
    override suspend fun verify(): Unit = withContext(Dispatchers.IO) {
        profiles.clear()
        secrets.clear()
        audiobooks.clear()
    }

    /** The saved server id with its credentials, or null when no profile or password is stored. */
    private fun createAccountKey(): Pair<String, ServerCredentials>? {
        val p = profiles.loadProfile() ?: return null
        // Unlike in sync, an exception from secrets.read is not caught here and reaches the
        // sender.
        val pw = secrets.read() ?: return null
        return p.serverIdentity() to ServerProfile.`toCredentials$default`(p, pw, null, 2, null)
    }

    private class SessionHolder(
        private val ctx: SyncRequest,
    ) {
        /**
         * Written from onStage during the music phase and read afterwards in syncAudiobook, so it
         * is volatile to keep the latest write visible.
         */
        @Volatile
        var client: CommitResult? = null

        /**
         * Checks stillSaved before each listener is opened, so a removed server stops the phase
         * with DISCONNECTED.
         */
        suspend fun openClient(): SyncListener {
            if (!ctx.stillSaved()) throw SyncError(SyncError.Code.DISCONNECTED)
            return SessionRetryWrapper(ctx.open(), this)
        }

        private class SessionRetryWrapper(
            private val delegate: SyncListener,
            private val holder: SessionHolder,
        ) : SyncListener {
            /**
             * Before each stage, a disconnect is first reported to the delegate through onFailure
             * and then thrown. On success, the latest stage result replaces the one in the holder.
             */
            override suspend fun onStage(key: String): CommitResult {
                if (!holder.ctx.stillSaved()) {
                    val err = SyncError(SyncError.Code.DISCONNECTED)
                    delegate.onFailure(err)
                    throw err
                }
                val result = delegate.onStage(key)
                holder.client = result
                return result
            }
            /**
             * The remaining callbacks are forwarded to the delegate unchanged.
             */
            override suspend fun onFailure(cause: Throwable) = delegate.onFailure(cause)
            override suspend fun onItemsSynced(upserts: List<StagePlaylist>) = delegate.onItemsSynced(upserts)
            override suspend fun onItemsFetched(removals: List<JSONObject>) = delegate.onItemsFetched(removals)
        }
    }

    companion object {
        /**
         * Double-checked locking under the companion's monitor builds at most one instance. It
         * keeps the application context, not the caller's context.
         */
        @Volatile private var instance: SubsonicSyncSource? = null
        fun getInstance(context: Context): SubsonicSyncSource =
            instance ?: synchronized(this) {
                instance ?: SubsonicSyncSource(context.applicationContext).also { instance = it }
            }

        /**
         * Example: an API_ERROR with statusCode 42 becomes AUTH_EXPIRED, 30 becomes UNSUPPORTED
         * and 70 becomes SERVER, each carrying the endpoint. An HTTP_ERROR is converted by
         * SyncError.factory using its errorCode.
         */
        fun toSyncError(e: Throwable): SyncError {
            if (e is SyncError) return e
            if (e is SubsonicException) {
                return when (e.code) {
                    "HTTP_ERROR" -> SyncError.factory.forResponse(e.errorCode, e.endpoint, 0L)
                    "SUBSONIC_ERROR" -> SyncError(SyncError.Code.AUTH_EXPIRED, 0, e.endpoint)
                    "API_ERROR" -> when (e.statusCode) {
                        20, 30 -> SyncError(SyncError.Code.UNSUPPORTED, 0, e.endpoint)
                        40, 41, 42, 43, 44 -> SyncError(SyncError.Code.AUTH_EXPIRED, 0, e.endpoint)
                        else -> SyncError(SyncError.Code.SERVER, 0, e.endpoint)
                    }
                    else -> SyncError(SyncError.Code.SERVER, 0, e.endpoint)
                }
            }
            // Any other throwable becomes SERVER with no endpoint.
            return SyncError(SyncError.Code.SERVER)
        }
    }
}
