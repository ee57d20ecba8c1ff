package app.mapper

import androidx.sqlite.db.SimpleSQLiteQuery
import app.library2.JsonArgs
import app.library2.LibraryJsonMapper
import app.library2.PageArgs
import app.sync.SyncCoordinator
import com.jalvirix.librarydb.bridge.BridgeException
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.sync.SyncBusyException
import com.jalvirix.librarydb.sync.SyncEmptyStagingException
import com.getcapacitor.JSObject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Capacitor bridge for remote-server sync: begin a sync, stage a crawl, commit it, abort it,
 * read sync status, and page through the tracks a server produced.
 */
class RemoteSyncPlugin(
    /** Library store read and written by the bridge calls. */
    private val store: LibraryStore,
    /** Runs the per-server begin/stage/commit protocol. */
    private val sync: SyncCoordinator = SyncCoordinator.forStore(store),
) {

    /** Runs a sync-coordinator call, turning sync errors into bridge errors that
     * preserve their reason. Other errors are rethrown unchanged.
     */
    private fun <T> runGuarded(serverId: String, block: () -> T): T =
        try {
            block()
        } catch (e: SyncEmptyStagingException) {
            throw BridgeException("SYNC_EMPTY_STAGING", e.message ?: "nothing staged for $serverId")
        } catch (e: IllegalStateException) {
            // Only the coordinator's "no sync in progress" error becomes SYNC_NOT_STARTED; any
            // other IllegalStateException is rethrown unchanged.
            if (e.message?.contains("no sync in progress") == true) {
                throw BridgeException(
                    "SYNC_NOT_STARTED",
                    "no sync in progress for $serverId: call remoteSyncBegin first",
                )
            }
            throw e
        }

    /**
     * Starts a sync for a server. Fails with `SYNC_BUSY` if a sync is already running for that
     * server. Body: `{ serverId, provider }`. Returns { ok, token }.
     */
    fun begin(body: JSONObject): JSObject {
        val serverId = serverId(body)
        // The provider is trimmed and lowercased, so "Plex " and "plex" name the same provider.
        val provider = PageArgs.Companion.requireNonBlank("provider", JsonArgs.readString(body, "provider")).trim().lowercase()
        val token = try {
            sync.beginSync(serverId, provider)
        } catch (e: SyncBusyException) {
            throw BridgeException("SYNC_BUSY", e.message ?: "sync already in progress for $serverId")
        }
        return ok().put("token", token)
    }

    private fun parseEntries(array: JSONArray?, name: String): List<JSONObject?> {
        if (array == null) return emptyList()
        // A missing array counts as empty. More than 500 entries fails the whole call, and entries
        // that are not objects become null.
        if (array.length() > 500) PageArgs.Companion.invalidArgument("$name must have at most 500 entries")
        return (0 until array.length()).map { array.optJSONObject(it) }
    }

    /**
     * Stages one batch of crawled tracks and playlists for a server.
     * Body: `{ serverId, token, tracks, playlists }`. Returns { staged, ignored, playlists }.
     */
    fun stage(body: JSONObject): JSObject {
        val serverId = serverId(body)
        val token = token(body)
        val trackArr = body.optJSONArray("tracks")
        val plArr = body.optJSONArray("playlists")
        val trackEntries = parseEntries(trackArr, "tracks")
        val playlistEntries = parseEntries(plArr, "playlists")
        // Entries that are null or that the mapper rejects are left out here and reported as
        // "ignored" below.
        val staged = trackEntries.mapNotNull { it?.let { obj -> TrackMapper.INSTANCE.parseTrack(obj, serverId) } }
        val playlists = playlistEntries.mapNotNull { it?.let { obj -> TrackMapper.INSTANCE.parsePlaylist(obj) } }
        runGuarded(serverId) {
            // A list with no parsed entries makes no coordinator call for that kind.
            if (staged.isNotEmpty()) sync.replaceTracks(serverId, token, staged)
            if (playlists.isNotEmpty()) sync.replacePlaylists(serverId, token, playlists)
        }
        return JSObject()
            .put("staged", staged.size).put("ignored", trackEntries.size - staged.size).put("playlists", playlists.size)
    }

    /**
     * Commits everything staged for a server into the library.
     * Body: `{ serverId, token, fingerprint? }`.
     */
    fun commit(body: JSONObject): JSObject {
        val serverId = serverId(body)
        val token = token(body)
        val result = runGuarded(serverId) { sync.sync(serverId, token, JsonArgs.readString(body, "fingerprint")) }
        return JSObject()
            .put("written", result.written).put("deleted", result.deleted).put("ratingsApplied", result.ratingsApplied)
            .put("playlistsChanged", result.isPlaylistsChanged).put("revision", result.revision)
    }

    /**
     * Cancels a running sync. Body: `{ serverId, token, error? }`. The error text is capped at
     * 500 characters. Returns { ok } telling whether a sync was cancelled.
     */
    fun abort(body: JSONObject): JSObject {
        val serverId = serverId(body)
        val token = token(body)
        // A missing error passes null, and longer text is cut to its first 500 characters.
        val aborted = sync.cancelSync(serverId, token, JsonArgs.readString(body, "error")?.take(500))
        return JSObject().put("ok", aborted)
    }

    /**
     * Disconnects a server: waits for its running sync, then deletes its tracks, playlists and
     * sync state. Body: `{ serverId }`.
     */
    fun heartbeat(body: JSONObject): JSObject {
        sync.awaitAndClear(serverId(body))
        return ok()
    }

    /**
     * Writes or clears the stored client config of a provider's server.
     * Body: `{ provider, serverId?, config? }`. Without both serverId and config, the provider's
     * stored configs are cleared. Returns { ok, changed }.
     */
    fun setServerConfig(body: JSONObject): JSObject {
        val provider = PageArgs.Companion.requireNonBlank("provider", JsonArgs.readString(body, "provider")).trim().lowercase()
        // A blank serverId counts as absent, which makes the call clear the provider's configs.
        val serverId = JsonArgs.readString(body, "serverId")?.takeIf { !it.isBlank() }
        val config = body.optJSONObject("config")
        val writer = ServerConfigWriter(store)
        val changed = if (serverId != null && config != null) {
            // Checked here so an unusable config is reported as an invalid argument before the
            // writer runs.
            if (sanitize(config) == null) PageArgs.Companion.invalidArgument("config has no valid public field")
            writer.update(provider, serverId, config)
        } else {
            writer.clear(provider)
        }
        return ok().put("changed", changed)
    }

    /**
     * Returns one server's remote-sync status: whether it exists, its provider, last sync time, error,
     * fingerprint, and track and playlist counts. Body: `{ serverId }`.
     */
    fun status(body: JSONObject): JSObject {
        val serverId = serverId(body)
        val dao = store.database().sourceDao()
        val server = dao.server(serverId)
        val state = dao.syncState(serverId)
        return JSObject().put("exists", server != null)
            .apply { server?.let { put("provider", it.provider) } }
            .put("lastSyncAt", state?.lastSyncAt ?: 0L)
            .apply { state?.lastError?.let { put("lastError", it) } }
            .apply { state?.fingerprint?.let { put("fingerprint", it) } }
            .put("trackCount", store.database().syncDao().countServerAudiobooks(serverId))
            .put("playlistCount", state?.playlistCount ?: 0)
    }

    /**
     * Returns a page of remote tracks.
     *
     * Body: `{ serverId?, offset?, limit? }`. `serverId` omitted reads across every server.
     */
    fun pull(body: JSONObject): JSObject {
        val page = PageArgs.Companion.parsePage(
            JsonArgs.readNumber(body, "offset")?.toInt(),
            JsonArgs.readNumber(body, "limit")?.toInt(),
        )
        val serverId = JsonArgs.readString(body, "serverId")
        val tracks = readConsistent {
            val trackIds = queryTrackIds(serverId, page)
            val trackDao = store.database().trackDao()
            val tracksById = trackIds.mapNotNull { trackDao.getTrackById(it) }.associateBy { it.id }
            val pageTracks =
                trackIds.mapNotNull { id -> tracksById[id] }
            val total = countRemoteTracks(serverId)
            pageTracks to total
        }
        // first holds the page and total, and second holds the revision they were read at.
        val (tracks2, total) = tracks.first
        return LibraryJsonMapper.INSTANCE.pageItemsToJs(attachServers(tracks2), total, tracks.second)
    }

    /**
     * Runs [block] until the store revision is unchanged across it (at most three tries), then
     * falls back to a transaction. Returns the result with the revision it was read at.
     */
    private fun <T> readConsistent(block: () -> T): Pair<T, Long> {
        for (attempt in 0 until 3) {
            val revision = store.revision()
            val result = block()
            // If the revision moved while the block ran, the id page and the total may come from
            // different store states, so the read is retried.
            if (store.revision() == revision) return result to revision
        }
        // After three changed reads, the block runs inside a transaction so the page and the count
        // match the revision returned with them.
        return store.writer().execute { block() to store.revision() }
    }

    private fun countRemoteTracks(serverId: String?): Int {
        val query = if (serverId == null) {
            SimpleSQLiteQuery("SELECT COUNT(*) FROM track WHERE origin = 'remote'")
        } else {
            SimpleSQLiteQuery("SELECT COUNT(*) FROM track WHERE origin = 'remote' AND server_id = ?", arrayOf<Any?>(serverId))
        }
        // Gives 0 when the cursor has no row.
        return store.database().query(query).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    private fun queryTrackIds(serverId: String?, page: PageArgs): List<String> {
        val query = if (serverId == null) {
            SimpleSQLiteQuery(
                "SELECT id FROM track WHERE origin = 'remote' ORDER BY id LIMIT ? OFFSET ?",
                arrayOf<Any?>(page.limit, page.offset),
            )
        } else {
            SimpleSQLiteQuery(
                "SELECT id FROM track WHERE origin = 'remote' AND server_id = ? ORDER BY id LIMIT ? OFFSET ?",
                arrayOf<Any?>(serverId, page.limit, page.offset),
            )
        }
        return store.database().query(query).use { cursor ->
            buildList<String> {
                while (cursor.moveToNext()) add(cursor.getString(0))
            }
        }
    }

    /** Converts tracks to JS items, joined with their server's provider and their lyrics. */
    private fun attachServers(tracks: List<TrackEntity>): List<JSObject> {
        if (tracks.isEmpty()) return emptyList()
        // All servers are loaded so that every track's provider can be looked up by server id.
        val providers = store.database().sourceDao().servers().associate { it.id to it.provider }
        val userDao = store.database().userDao()
        val userKeys = tracks.map { it.userKey }
        // Lyrics are fetched once for the distinct user keys, and tracks without lyrics get null.
        val lyricsByKey = userKeys.distinct().mapNotNull { userDao.findLyrics(it) }.associateBy { it.userKey }
        return tracks.map { LibraryJsonMapper.INSTANCE.trackToJs(it, providers, lyricsByKey[it.userKey]) }
    }

    private fun ok(): JSObject = JSObject().put("ok", true)

    private fun serverId(body: JSONObject): String =
        PageArgs.Companion.requireNonBlank("serverId", JsonArgs.readString(body, "serverId"))

    private fun token(body: JSONObject): String =
        PageArgs.Companion.requireNonBlank("token", JsonArgs.readString(body, "token"))

    companion object {
        /** Config keys that [sanitize] keeps. */
        val allowedKeys = listOf("baseUrl", "username", "userId", "deviceId", "machineIdentifier", "remoteBaseUrl")

        private val urlPattern = Regex("^https?://[^/?#@\\s]+(/[^?#\\s]*)?$", RegexOption.IGNORE_CASE)

        /**
         * Keeps the allowed-key fields of [raw] with string, non-blank, length-capped values; `null` if none
         * remain or if `baseUrl` is not an http(s) URL.
         */
        fun sanitize(raw: JSONObject): JSONObject? {
            val out = JSONObject()
            for (key in allowedKeys) {
                // Non-string values are skipped, and values are trimmed before the length and
                // character checks.
                val value = (raw.opt(key) as? String)?.trim() ?: continue
                if (value.isEmpty() || value.length > 1024) continue
                // No control characters: none belong in a URL or an id.
                if (value.any { it.code < 0x20 }) continue
                // An invalid baseUrl rejects the whole config, while an invalid remoteBaseUrl is
                // only dropped.
                if (key == "baseUrl" && !value.matches(urlPattern)) return null
                if (key == "remoteBaseUrl" && !value.matches(urlPattern)) continue
                out.put(key, value)
            }
            return if (out.length() == 0) null else out
        }
    }

}
