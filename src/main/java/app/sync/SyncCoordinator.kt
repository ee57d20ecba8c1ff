/*
 * Runs a token-guarded sync of one remote server's library into the local database. A caller opens
 * a session with beginSync, stages tracks and playlists with replaceTracks and replacePlaylists
 * under the returned token, and then commits with sync, or ends early with cancelSync or
 * awaitAndClear. Sessions are kept in activeSyncs by server id, and each session's monitor guards
 * its inFlight count and the identity checks made just before staging writes. A commit reads its
 * staging counts and the playlist plan first, then writes either in one writer transaction or in
 * chunks. Each of those transactions starts with checkSession, and the queued pending_recompute
 * work is drained through recomputeTx.
 */
package app.sync

import androidx.sqlite.db.SimpleSQLiteQuery
import app.grouping.FingerprintBuilder
import app.grouping.MediaKeyResolver
import app.grouping.TrackSource
import app.library3.RecoveryTarget
import app.library3.TrackRepository
import app.library3.hashOverrides
import app.library3.toOverrides
import app.library3.toTrackEntity
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.KeyFields
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PlaylistEntity
import com.jalvirix.librarydb.db.RemotePlaylistStagingEntity
import com.jalvirix.librarydb.db.RemoteTrackReadyEntity
import com.jalvirix.librarydb.db.RemoteTrackStagingEntity
import com.jalvirix.librarydb.db.ServerEntity
import com.jalvirix.librarydb.db.SyncStateEntity
import com.jalvirix.librarydb.db.TrackMatchRow
import com.jalvirix.librarydb.db.TrackUserEntity
import com.jalvirix.librarydb.sync.SyncBusyException
import com.jalvirix.librarydb.sync.SyncCancelledException
import com.jalvirix.librarydb.sync.SyncEmptyStagingException
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * The engine defaults to a TrackRepository over the same store. The clock drives session start
 * times, the five-minute busy window and every updatedAt or createdAt stamp written here, so
 * passing a fake clock makes all of these predictable.
 */
class SyncCoordinator(
    private val store: LibraryStore,
    private val engine: TrackRepository = TrackRepository(store),
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Holds at most one session per server id. Check-then-act sequences also lock the map itself,
     * because the check and the put or remove must happen together; plain lookups such as those in
     * beginSessionChecked and checkSession do not take that lock.
     */
    private val activeSyncs = ConcurrentHashMap<String, SyncSession>()

    // Backtick-quoted column list of the track table, read once from its schema.
    private val trackColumns: String by lazy {
        store.database().query(SimpleSQLiteQuery("PRAGMA table_info(track)")).use { c ->
            val idx = c.getColumnIndexOrThrow("name")
            buildList { while (c.moveToNext()) add("`${c.getString(idx)}`") }
                .joinToString(", ")
        }
    }

    /**
     * With no timer installed, the block just runs and nothing is measured. Otherwise the elapsed
     * nanoseconds are reported as fractional milliseconds; for example, 2,500,000 ns is reported
     * as 2.5.
     */
    private inline fun <T> timed(label: String, block: () -> T): T {
        // The volatile field is read once into a local, so the null check and the call below both
        // use the same timer even if it is swapped concurrently.
        val t = timer ?: return block()
        val start = System.nanoTime()
        val result = block()
        t(label, (System.nanoTime() - start) / 1_000_000.0)
        return result
    }

    // Optional phase timer: receives a phase label and the elapsed milliseconds.
    @Volatile
    private var timer: ((String, Double) -> Unit)? = null

    /**
     * Deletes the server's rows from the three staging tables in batches of at most 5000 rowids,
     * each batch in its own transaction, so no single transaction grows with the size of the
     * staged library. beginSync, cancelSync and a successful sync call it without any session
     * check.
     */
    private fun clearStaging(serverId: String) {
        for (table in listOf("remote_track_staging", "remote_track_ready", "remote_playlist_staging")) {
            while (true) {
                var deleted = 0
                store.database().runInTransaction(
                    Runnable {
                        // SQLite only accepts DELETE … LIMIT when built with a special option, so
                        // each batch is chosen by rowid in a subquery instead.
                        val affected = store.database().openHelper.writableDatabase.compileStatement(
                            "DELETE FROM $table WHERE rowid IN " +
                                "(SELECT rowid FROM $table WHERE server_id = ? LIMIT 5000)",
                        ).use { stmt ->
                            stmt.bindString(1, serverId)
                            stmt.executeUpdateDelete()
                        }
                        // The count is copied out of the Runnable, because runInTransaction here
                        // returns nothing the loop could test.
                        deleted = affected
                    },
                )
                // A short batch means no more rows of this server are left in the table.
                if (deleted < 5000) break
            }
        }
    }

    /**
     * Returns false only when a session with a different token is registered. When no session
     * exists at all, staging is still cleared and the error is recorded, and the call returns
     * true.
     */
    fun cancelSync(serverId: String, token: String, error: String?): Boolean {
        val active = synchronized(activeSyncs) {
            val current = activeSyncs[serverId]
            // Since synchronized is inline, this return leaves cancelSync itself and not just the
            // lock block.
            if (current != null && current.token != token) return false
            current
        }
        clearStaging(serverId)
        // The two-argument remove drops only the session captured above; a session that beginSync
        // registered in the meantime stays in place.
        if (active != null) activeSyncs.remove(serverId, active)
        store.writer().execute { tx -> markServerError(serverId, error, tx) }
        return true
    }

    /**
     * Records the error only for a server that still has a row; a missing sync state starts from
     * SyncStateEntity(serverId). A null error is stored as "unknown error".
     */
    private fun markServerError(
        serverId: String,
        error: String?,
        tx: PendingChanges,
    ) {
        val dao = tx.db.sourceDao()
        if (dao.server(serverId) != null) {
            val state = dao.syncState(serverId) ?: SyncStateEntity(serverId)
            dao.upsertSyncState(state.copy(lastError = error ?: "unknown error"))
        }
    }

    /**
     * Commits the staged data of the session matching the token. Staging is cleared and the
     * session removed only after syncPrepared succeeds; on failure the exception propagates and
     * the staged rows stay, ready for a retry.
     */
    fun sync(
        serverId: String,
        token: String,
        syncedNonce: String?,
    ): CommitResult {
        val session = beginSessionChecked(serverId, token)
        // The session is counted as in flight before the commit flag is set, so awaitAndClear
        // waits for the whole commit. The finally block undoes this and wakes any waiter.
        synchronized(session) { session.inFlight++ }
        return try {
            // While the commit runs, no further staging is accepted and no new
            // session may replace this one.
            synchronized(session) {
                // Checked and set under the session's monitor, so only one commit starts per session.
                if (session.cancelled) throw SyncBusyException(serverId)
                session.cancelled = true
            }
            val result = try {
                syncPrepared(serverId, session, syncedNonce)
            } catch (e: Throwable) {
                // Reopen the session with its staged rows so the commit can be retried.
                session.cancelled = false
                // Resetting startedAt gives the reopened session a new five-minute window before
                // beginSync may replace it.
                session.startedAt = clock()
                throw e
            }
            timed("clearStaging") {
                // A failure while clearing staging is swallowed, because the commit is already
                // written. Rows left behind are removed by the next beginSync, which clears
                // staging again.
                runCatching { clearStaging(serverId) }
            }
            activeSyncs.remove(serverId, session)
            // The inner paths return 0L as the revision, so store.revision() is read only here,
            // after every write of the commit has finished.
            result.copy(result.written, result.deleted, result.ratingsApplied, result.isPlaylistsChanged, store.revision())
        } finally {
            synchronized(session) {
                session.inFlight--
                (session as java.lang.Object).notifyAll()
            }
        }
    }

    /**
     * Checks the staging counts outside any transaction, collects the keys to delete and the
     * playlist plan, and then picks the single-transaction path or applyInChunks.
     */
    private fun syncPrepared(
        serverId: String,
        session: SyncSession,
        syncedNonce: String?,
    ): CommitResult {
        val syncDao = store.database().syncDao()
        // A provider stored on the server row takes precedence over the one the session was opened
        // with.
        val provider = store.database().sourceDao().server(serverId)?.provider ?: session.provider
        val remoteSource = TrackSource("", "remote", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null)
        // The origin is the storage key the resolver gives a bare "remote" source for this
        // provider. It is written as originKind on the user rows this commit creates or realigns.
        val origin = MediaKeyResolver.instance.storageKey(remoteSource, provider)
        val apply = timed("countUnprepared") {
            syncDao.countServerAlbums(serverId)
        }
        // A non-zero count under the countUnprepared label stops the commit with
        // IllegalStateException before anything is written.
        if (apply != 0) {
            throw IllegalStateException(
                "staged songs changed during the sync of $serverId; sync again",
            )
        }
        val applyCount = timed("countReady") { syncDao.countServerItems(serverId) }
        val playlistCount = timed("countStaged") { syncDao.countServerPlaylists(serverId) }
        val staged = timed("countLive") { syncDao.countServerAudiobooks(serverId) }
        // An empty staging set against live tracks would remove every track; refuse it.
        if (playlistCount == 0 && staged > 0) throw SyncEmptyStagingException(serverId)
        // When the countLive count is zero, the lookup of keys to delete is skipped entirely.
        val goneKeys = if (staged == 0) emptyList()
            else timed("goneKeys") { syncDao.getOpsForServer(serverId) }
        // An unchanged staged playlist set yields no plan, so playlist_item is
        // not rewritten.
        val playlistPlan = timed("playlistPlan") { buildPlaylistPlan(serverId) }
        // This counts the staged playlists when the set changed, and the server's current
        // playlists when it did not. For example, 3 staged against 5 differing current ones gives
        // 3, and an unchanged set of 5 gives 5.
        val affectedPlaylistCount = playlistPlan.playlists?.size ?: playlistPlan.count
        // The state write is deferred as a lambda so that each path can run it in its last
        // transaction. It writes a whole new row stamped with clock(), not a copy of the old one.
        val commitState = { tx: PendingChanges ->
            tx.db.sourceDao().upsertSyncState(
                SyncStateEntity(
                    serverId,
                    clock(),
                    null,
                    syncedNonce,
                    playlistCount,
                    affectedPlaylistCount,
                ),
            )
            Unit
        }
        // The limits match the chunk sizes of applyInChunks, 500 ready rows and 250 deletions. For
        // example, 500 rows with 250 deletions commit in one transaction, while 501 rows take the
        // chunked path.
        val tiny = applyCount <= 500 && goneKeys.size <= 250
        if (!tiny) return applyInChunks(serverId, session, origin, applyCount, goneKeys, playlistPlan, commitState)

        // Ratings are read from staging before the writer transaction opens; ratings for keys
        // adopted during the apply are added inside it.
        val ratings = timed("ratingPlan") { loadStagedRatings(serverId) }
        var needRecompute = false
        // Tracks, deletions, ratings, playlists and one recompute step share this transaction.
        // mergedKeys collects the user keys the engine adopts in applyTrackChanges, and both
        // deleteTrackRows and the rating lookup use them.
        val result = store.writer().execute { tx ->
            checkSession(tx, serverId, session)
            val mergedKeys = HashSet<String>()
            val changed = if (applyCount > 0) {
                // A window from 0 exclusive to Long.MAX_VALUE covers every ready row of the
                // server.
                timed("apply") { applyTrackChanges(tx, serverId, origin, 0, Long.MAX_VALUE, mergedKeys) }
            } else {
                0
            }
            val removed = if (goneKeys.isEmpty()) {
                0
            } else {
                timed("delete") {
                    engine.deleteTrackRows(tx, goneKeys, mergedKeys) {
                        tx.db.trackDao().countTracksByIds(goneKeys.map { it.id })
                    }
                }
            }
            val rateApplied = timed("ratings") {
                val merged = if (mergedKeys.isEmpty()) emptyList() else loadRatingCandidatesFor(serverId, mergedKeys)
                applyRatings(tx, serverId, origin, ratings + merged)
            }
            // Apply the replaced playlist set inside the same transaction as the
            // track changes, so a failure rolls everything back together.
            val replaced = playlistPlan.playlists?.let { timed("playlists") { applyPlaylists(tx, serverId, it) } } ?: false
            // Only one recompute step runs inside this transaction; any remaining work is drained
            // in later transactions.
            needRecompute = recomputeTx(tx)
            // With recompute work left over, the sync state is written once it has run.
            if (!needRecompute) commitState(tx)
            CommitResult(changed, removed, rateApplied, replaced, 0L)
        }
        // Each recompute step runs in its own transaction. If the session was replaced or the
        // server removed in the meantime, checkSession throws SyncCancelledException after the
        // track changes are already committed.
        if (needRecompute) {
            runPendingRecompute()
            store.writer().execute { tx ->
                checkSession(tx, serverId, session)
                commitState(tx)
            }
        }
        return result
    }

    /**
     * Writes the commit as a series of transactions, each starting with checkSession. The order
     * is: ready rows in rowid windows, deletions 250 keys at a time, a recompute drain, ratings
     * 500 at a time, a second drain, and finally playlists together with the sync state. A cancel
     * between chunks leaves the earlier chunks committed and stops the rest.
     */
    private fun applyInChunks(
        serverId: String,
        session: SyncSession,
        origin: String,
        applyCount: Int,
        goneKeys: List<TrackMatchRow>,
        playlistPlan: PlaylistPlan,
        commitState: (PendingChanges) -> Unit,
    ): CommitResult {
        var lo = 0L
        while (true) {
            // Windows are (lo, hi]. For example, ready rowids 1..1200 yield hi = 500, 1000 and
            // 1200, and then null ends the loop.
            val hi = maxRowidAtOffset(serverId, lo) ?: break
            store.writer().execute { tx ->
                checkSession(tx, serverId, session)
                timed("apply") { applyTrackChanges(tx, serverId, origin, lo, hi, null) }
            }
            lo = hi
        }
        var removed = 0
        for (chunk in goneKeys.chunked(250)) {
            removed += store.writer().execute { tx ->
                checkSession(tx, serverId, session)
                timed("delete") {
                    // Unlike the single-transaction path, no adopted-key set is passed here, since
                    // the apply chunks run with capture set to null.
                    engine.deleteTrackRows(tx, chunk) {
                        tx.db.trackDao().countTracksByIds(chunk.map { it.id })
                    }
                }
            }
        }
        runPendingRecompute()
        // Ratings are loaded only after the apply and delete chunks are committed, so the joins
        // with track and track_user see the promoted rows.
        val ratings = timed("ratingPlan") { loadStagedRatings(serverId) }
        var rateApplied = 0
        for (chunk in ratings.chunked(500)) {
            rateApplied += store.writer().execute { tx ->
                checkSession(tx, serverId, session)
                timed("ratings") { applyRatings(tx, serverId, origin, chunk) }
            }
        }
        runPendingRecompute()
        // The playlist plan was computed before the first chunk, and it is applied here in the
        // last transaction together with the sync state.
        return store.writer().execute { tx ->
            checkSession(tx, serverId, session)
            val replaced = playlistPlan.playlists?.let { timed("playlists") { applyPlaylists(tx, serverId, it) } } ?: false
            commitState(tx)
            CommitResult(applyCount, removed, rateApplied, replaced, 0L)
        }
    }

    /**
     * Parses each staged playlist payload and rewrites its remote track ids as
     * "r:<serverId>:<id>", the form compared with the items of the current playlists. Map equality
     * compares names and ordered item lists, but not the order of the playlist ids. For example,
     * staged {p1 → ("Mix", [r:s1:7, r:s1:9])} against the same current content gives a null plan.
     */
    private fun buildPlaylistPlan(serverId: String): PlaylistPlan {
        val playlistDao = store.database().playlistDao()
        val staged = store.database().syncDao().getPendingOps(serverId).map { row ->
            PlaylistJsonCodec.INSTANCE.parse(row.id, row.payload)
        }
            .associate { it.id to Pair(it.name, it.remoteTrackIds.map { id -> "r:$serverId:$id" }) }
        @Suppress("UNCHECKED_CAST")
        val currentPlaylists = playlistDao.listImportedFiles(serverId) as List<PlaylistEntity>
        @Suppress("UNCHECKED_CAST")
        val current = currentPlaylists.associate {
            it.id to Pair(it.name, playlistDao.listItemsForServer(it.id) as List<String>)
        }
        return PlaylistPlan(if (staged == current) null else staged, currentPlaylists.size)
    }

    // playlists is null when the staged set equals the current one; count is the
    // number of playlists the server currently has.
    private class PlaylistPlan(
        val playlists: Map<String, Pair<String, List<String>>>?,
        val count: Int,
    )

    // Upper rowid bound of the next chunk of up to 500 ready rows above lo, or
    // null when no rows above lo remain.
    private fun maxRowidAtOffset(serverId: String, lo: Long): Long? {
        /**
         * Offset 499 selects the 500th ready rowid above lo. When fewer than 500 remain (say 230),
         * that query finds nothing and the MAX query below returns the last rowid instead.
         */
        val offset = 499
        store.database().query(
            SimpleSQLiteQuery(
                "SELECT rowid FROM remote_track_ready WHERE server_id = ? AND rowid > ? " +
                    "ORDER BY rowid LIMIT 1 OFFSET $offset",
                arrayOf(serverId, lo),
            ),
        ).use { c ->
            if (c.moveToFirst()) return c.getLong(0)
        }
        store.database().query(
            SimpleSQLiteQuery(
                "SELECT MAX(rowid) FROM remote_track_ready WHERE server_id = ? AND rowid > ?",
                arrayOf(serverId, lo),
            ),
        ).use { c ->
            if (c.moveToFirst() && !c.isNull(0)) return c.getLong(0)
        }
        return null
    }

    // Staged ratings of the tracks whose user keys were adopted while applying.
    private fun loadRatingCandidatesFor(serverId: String, keys: Collection<String>): List<RatingCand> {
        val result = ArrayList<RatingCand>()
        for (chunk in keys.chunked(500)) {
            val placeholders = chunk.joinToString(",") { "?" }
            // Only staging rows of this server that carry a server rating are joined to their live
            // tracks by id.
            val sql = "SELECT s.user_key, s.server_rating, t.match_key, t.duration_ms, t.remote_id " +
                "FROM track t JOIN remote_track_staging s ON s.server_id = ? AND s.id = t.id " +
                "WHERE t.user_key IN ($placeholders) AND s.server_rating IS NOT NULL"
            val args = arrayOf<Any?>(serverId, *chunk.toTypedArray())
            result += queryRatingCandidates(sql, args)
        }
        return result
    }

    // Runs one recompute step; true while more recompute work is pending.
    private fun recomputeTx(tx: PendingChanges): Boolean = timed("recompute") {
        engine.refreshRecentTracks(tx, 80L)
    }

    fun awaitAndClear(
        serverId: String,
        timeoutMs: Long = 30_000,
    ) {
        // Removing the session first makes every later identity check in staging or checkSession
        // fail, so no new work can start on it.
        val active = synchronized(activeSyncs) { activeSyncs.remove(serverId) }
        if (active != null) {
            // The deadline is in nanoseconds; the default 30_000 ms becomes 30,000,000,000 ns past
            // now.
            val deadline = System.nanoTime() + timeoutMs * 1_000_000L
            synchronized(active) {
                while (active.inFlight > 0) {
                    // Less than 1 ms left rounds down to 0, and it is caught by the check below,
                    // because wait(0) would otherwise block with no timeout.
                    val remaining = (deadline - System.nanoTime()) / 1_000_000L
                    if (remaining <= 0) {
                        // On timeout the session is put back only if no other session has taken
                        // the slot, and then the caller gets SyncBusyException.
                        synchronized(activeSyncs) { activeSyncs.putIfAbsent(serverId, active) }
                        throw SyncBusyException(serverId)
                    }
                    (active as java.lang.Object).wait(remaining)
                }
            }
        }
        // The ids are deleted 250 per transaction through deleteTracksTx, and the server rows are
        // removed last in a transaction of their own.
        val ops = store.database().syncDao().getOpsByServerPrefix(serverId)
        for (chunk in ops.chunked(250)) {
            store.writer().execute { tx -> deleteTracksTx(chunk, tx) }
        }
        // Settle the recompute work queued by the deletions.
        if (ops.isNotEmpty()) runPendingRecompute()
        store.writer().execute { tx -> removeServerTx(serverId, tx) }
    }

    /**
     * A "playlists" change is added only when the server had imported playlists. Every other step
     * runs unconditionally and ends with a full invalidation.
     */
    private fun removeServerTx(
        serverId: String,
        tx: PendingChanges,
    ) {
        val playlists = tx.db.playlistDao().listImportedFiles(serverId)
        if (!playlists.isEmpty()) {
            tx.db.playlistDao().deleteByServerId(serverId)
            tx.add("playlists", emptyList<String>())
        }
        val syncDao = tx.db.syncDao()
        syncDao.deleteAllForServer(serverId)
        syncDao.countServerPlaylistItems(serverId)
        tx.db.sourceDao().deleteSyncState(serverId)
        tx.db.sourceDao().deleteServer(serverId)
        tx.markInvalidateAll()
    }

    /**
     * Registers a new session with a random UUID token. A current session that is committing, or
     * that was started or refreshed less than 300_000 ms ago, blocks the call; for example, one
     * started at 0 blocks at 299_999 and is replaced at 300_000. Staging is cleared and the server
     * row upserted only after the new session is registered.
     */
    fun beginSync(
        serverId: String,
        provider: String,
    ): String {
        val token = UUID.randomUUID().toString()
        val session = SyncSession(token, clock(), provider)
        synchronized(activeSyncs) {
            val current = activeSyncs[serverId]
            // A committing session, or one active within the last five minutes, blocks a new one.
            if (current != null && (current.cancelled ||
                    clock() - current.startedAt < 300_000)
            ) {
                throw SyncBusyException(serverId)
            }
            activeSyncs[serverId] = session
        }
        clearStaging(serverId)
        store.writer().execute { tx -> upsertServerTx(serverId, provider, tx) }
        return session.token
    }

    /**
     * Stages the whole playlist list in one replaceRemote call, with no tracks.
     */
    fun replacePlaylists(
        serverId: String,
        token: String,
        playlists: List<Playlist>,
    ) {
        val session = beginSessionChecked(serverId, token)
        synchronized(session) { session.inFlight++ }
        try {
            // The session may have been removed since the check above. In that case the playlists
            // are dropped without an error.
            // The checks and the write hold the session's monitor, so a commit cannot start between them.
            synchronized(session) {
                // SyncSession is a plain class, so this comparison is by identity: a session
                // recreated under the same server id does not match.
                if (activeSyncs[serverId] != session) return
                if (session.cancelled) throw IllegalStateException("no sync in progress for $serverId: call begin() first")
                val staging = playlists.map {
                    RemotePlaylistStagingEntity(serverId, it.id, PlaylistJsonCodec.INSTANCE.serialize(it))
                }
                store.replaceRemote(stagingTracks = emptyList(), stagingPlaylists = staging)
            }
        } finally {
            synchronized(session) {
                session.inFlight--
                (session as java.lang.Object).notifyAll()
            }
        }
    }

    /**
     * Stages one batch of tracks; the session counts as in flight throughout, so awaitAndClear
     * waits for the batch to finish.
     */
    fun replaceTracks(
        serverId: String,
        token: String,
        tracks: List<StagedTrack>,
    ) {
        val session = beginSessionChecked(serverId, token)
        synchronized(session) { session.inFlight++ }
        try {
            stageTracks(serverId, session, tracks)
        } finally {
            synchronized(session) {
                session.inFlight--
                (session as java.lang.Object).notifyAll()
            }
        }
    }

    /**
     * Rejects a missing session, a different token, or a session that is committing. Refreshing
     * startedAt on each accepted call keeps a session that is still staging inside beginSync's
     * five-minute window.
     */
    private fun beginSessionChecked(
        serverId: String,
        token: String,
    ): SyncSession {
        val session = activeSyncs[serverId]
        if (session == null || session.token != token || session.cancelled) {
            throw IllegalStateException("no sync in progress for $serverId: call begin() first")
        }
        session.startedAt = clock()
        return session
    }

    private fun stageTracks(
        serverId: String,
        session: SyncSession,
        tracks: List<StagedTrack>,
    ) {
        val provider = session.provider
        // Each source is normalized as a "remote" track of this server, and its rating is clamped
        // to 0..5, so 7 becomes 5 and -1 becomes 0. When ids repeat, the later track wins; an
        // empty batch returns before anything is read or written.
        val batch = tracks
            .map { track ->
                MediaKeyResolver.instance.withNormalizedFields(
                    TrackSource.copyDefault(
                        track.source, null, "remote", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, serverId, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, null, null, null, null, null, null, null, null, -4194307, 524287, null,
                    ),
                ) to track.serverRating?.coerceIn(0, 5)
            }
            .associate { (canonical, rating) -> canonical.trackId to (canonical to rating) }
            .takeIf { it.isNotEmpty() } ?: return
        // The previous rows for these ids supply the fingerprint used to detect changes and the
        // album canon and key used below.
        val existing = store.database().syncDao().getOpsByIds(batch.keys.toList()).associateBy { it.id }
        val stagingEntries = ArrayList<RemoteTrackStagingEntity>()
        // Every track is staged; only tracks whose fingerprint differs from the
        // existing ready row get a rebuilt ready row, the rest are confirmed unchanged.
        val changedBatch = ArrayList<Pair<TrackSource, String>>()
        val unchanged = ArrayList<String>()
        for ((id, entry) in batch) {
            val (canonical, _) = entry
            val fingerprint = FingerprintBuilder.INSTANCE.fingerprint(canonical)
            // Every track gets a staging row with its fingerprint, clamped rating and identity
            // key, whether it changed or not.
            stagingEntries.add(
                RemoteTrackStagingEntity(
                    serverId = serverId,
                    id = id,
                    contentHash = fingerprint,
                    payload = "",
                    serverRating = entry.second,
                    userKey = MediaKeyResolver.instance.buildIdentityKey(canonical),
                ),
            )
            val prior = existing[id]
            if (prior?.contentHash == fingerprint) unchanged.add(id) else changedBatch.add(canonical to fingerprint)
        }
        // User overrides are fetched once, for the distinct identity keys of changed tracks only.
        val overridesByKey = if (changedBatch.isEmpty()) {
            emptyMap()
        } else {
            @Suppress("UNCHECKED_CAST")
            (store.database().userDao()
                .fetchTrackUsers(changedBatch.map { (t, _) -> MediaKeyResolver.instance.buildIdentityKey(t) }.distinct()) as List<TrackUserEntity>)
                .associateBy { it.userKey }
        }
        val readyEntries = ArrayList<RemoteTrackReadyEntity>(changedBatch.size)
        for ((canonical, fingerprint) in changedBatch) {
            // A track without a user row still gets overrides through toOverrides on null, and
            // their hash becomes the ready row's storageKey.
            val overrides = overridesByKey[MediaKeyResolver.instance.buildIdentityKey(canonical)].toOverrides()
            val record = MediaKeyResolver.instance.buildRecord(canonical, overrides, provider)
            // Keep the previous album_key while the album canon is unchanged.
            val prior = existing[canonical.trackId]
            // For example, a prior canon "abc" with key "k1" and a new canon "abc" keeps "k1"; a
            // different canon uses the new canon itself as the key.
            val albumKey = if (prior != null && prior.albumCanon == record.columns.albumCanon) {
                prior.albumKey
            } else {
                record.columns.albumCanon
            }
            readyEntries.add(
                RemoteTrackReadyEntity(
                    canonical.toTrackEntity(
                        record,
                        contentHash = fingerprint,
                        storageKey = overrides.hashOverrides(),
                        albumKey = albumKey,
                    ),
                ),
            )
        }
        val readyBatch = readyEntries
        // Unchanged ids are passed as confirmed only after the session has staged at least one
        // ready row, in this batch or an earlier one.
        // Identity check right before the write. If the session was replaced or removed while the
        // batch was being prepared, nothing is staged.
        // The checks and the write hold the session's monitor, so a commit cannot start between them.
        synchronized(session) {
            if (activeSyncs[serverId] !== session) return
            if (session.cancelled) throw IllegalStateException("no sync in progress for $serverId: call begin() first")
            if (readyBatch.isNotEmpty()) session.finished = true
            store.replaceRemote(
                stagingTracks = stagingEntries,
                readyTracks = readyBatch,
                confirmedUnchangedIds = if (session.finished) unchanged else emptyList(),
            )
        }
    }

    /**
     * Called first in each commit transaction. It throws SyncCancelledException when the session
     * is no longer the registered one or the server row is gone.
     */
    private fun checkSession(
        tx: PendingChanges,
        serverId: String,
        session: SyncSession,
    ) {
        if (activeSyncs[serverId] !== session ||
            tx.db.sourceDao().server(serverId) == null
        ) {
            throw SyncCancelledException(serverId)
        }
    }

    // Promotes the ready rows of the server with rowid in (loExcl, hiIncl] into
    // track and returns how many there were.
    private fun applyTrackChanges(
        tx: PendingChanges,
        serverId: String,
        origin: String,
        loExcl: Long,
        hiIncl: Long,
        capture: MutableCollection<String>?,
    ): Int {
        // Promotes one rowid window in fixed order: count the rows, queue recompute keys, copy the
        // rows into track, realign existing user rows, adopt orphaned user rows, and refresh
        // overrides. The count is the return value.
        val db = tx.db.openHelper.writableDatabase
        val window = arrayOf<Any?>(serverId, loExcl, hiIncl)
        val count = queryLong(
            tx,
            "SELECT COUNT(*) FROM remote_track_ready r " +
                "WHERE r.server_id = ? AND r.rowid > ? AND r.rowid <= ?",
            window,
        ).toInt()
        // An empty window writes nothing and adds no "tracks" change.
        if (count == 0) return 0
        // Queue the affected album/artist/genre keys for recompute before the
        // track rows are overwritten.
        for (statement in insertReadyStatements) db.execSQL(statement, window)
        // Old keys come from the live track and new keys from the ready row, so both the group a
        // track leaves and the group it joins are queued; INSERT OR IGNORE drops duplicate keys.
        for (statement in insertMissingStatements) db.execSQL(statement, window)
        // INSERT OR REPLACE lets a ready row whose key clashes with a live track take that row's
        // place.
        db.execSQL(
            "INSERT OR REPLACE INTO track ($trackColumns) " +
                "SELECT $trackColumns FROM remote_track_ready r WHERE r.server_id = ? AND r.rowid > ? AND r.rowid <= ?",
            window,
        )
        tx.add("tracks", emptyList<String>())
        // IS NOT compares NULL as an ordinary value, so a user row whose duration is NULL while
        // the ready row has one is also selected.
        val provenance = queryUserTracks(
            tx,
            "SELECT r.user_key, r.match_key, r.duration_ms " +
                "FROM remote_track_ready r JOIN track_user u ON u.user_key = r.user_key " +
                "WHERE (u.origin_kind IS NOT ? OR u.match_key IS NOT r.match_key " +
                "OR u.duration_ms IS NOT r.duration_ms) " +
                "AND r.server_id = ? AND r.rowid > ? AND r.rowid <= ?",
            arrayOf(origin, serverId, loExcl, hiIncl),
        ).associateBy { it.userKey }
        if (provenance.isNotEmpty()) {
            // Bring origin, match key and duration of existing user rows in line
            // with the promoted tracks.
            val userDao = tx.db.userDao()
            @Suppress("UNCHECKED_CAST")
            val stale = (userDao.fetchTrackUsers(provenance.keys.toList()) as List<TrackUserEntity>)
                .map {
                    // getValue cannot miss here, because the keys fetched are exactly the keys of
                    // provenance.
                    val f = provenance.getValue(it.userKey)
                    it.copy(originKind = origin, matchKey = f.matchKey, durationMs = f.durationMs)
                }
            userDao.deleteTrackUsers(stale)
            tx.markInvalidateAll()
        }
        // New user keys whose match key belongs to a user row no track uses any
        // more are handed to the engine for adoption.
        val imports = queryUserTracks(
            tx,
            "SELECT DISTINCT r.user_key, r.match_key, r.duration_ms " +
                "FROM remote_track_ready r " +
                "WHERE r.server_id = ? AND r.rowid > ? AND r.rowid <= ? " +
                "AND r.match_key IS NOT NULL AND r.match_key != '' " +
                "AND r.duration_ms IS NOT NULL " +
                "AND NOT EXISTS (SELECT 1 FROM track_user u WHERE u.user_key = r.user_key) " +
                "AND EXISTS (SELECT 1 FROM track_user o WHERE o.match_key = r.match_key " +
                "AND NOT EXISTS (SELECT 1 FROM track t WHERE t.user_key = o.user_key))",
            window,
        )
        // The user keys the engine reports as adopted are collected only when a capture set was
        // passed, which happens on the single-transaction path.
        if (imports.isNotEmpty()) {
            val newTracks = imports.map {
                RecoveryTarget(it.userKey, origin, it.matchKey, it.durationMs)
            }
            val adopted = engine.updateTargetUsers(tx, newTracks)
            capture?.addAll(adopted)
        }
        // Refresh override-derived values only for promoted tracks that have
        // overrides on either side.
        val overridsUserKeys = queryStrings(
            tx,
            "SELECT DISTINCT r.user_key FROM remote_track_ready r " +
                "LEFT JOIN track_user u ON u.user_key = r.user_key " +
                "WHERE r.server_id = ? AND r.rowid > ? AND r.rowid <= ? " +
                "AND (r.overrides_hash IS NOT NULL OR u.title_override IS NOT NULL " +
                "OR u.artist_override IS NOT NULL OR u.album_artist_override IS NOT NULL " +
                "OR u.album_override IS NOT NULL OR u.genre_override IS NOT NULL " +
                "OR u.year_override IS NOT NULL " +
                "OR u.track_no_override IS NOT NULL OR u.disc_no_override IS NOT NULL " +
                "OR u.composer_override IS NOT NULL)",
            window,
        )
        // The check covers the ready row's overrides_hash and every override column of track_user.
        if (overridsUserKeys.isNotEmpty()) engine.refreshOverrides(tx, overridsUserKeys)
        return count
    }

    /**
     * One staged rating with the match key, duration and remote id needed to create a user row or
     * to skip a pending operation.
     */
    private data class RatingCand(
        val userKey: String,
        val rating: Int,
        val matchKey: String?,
        val durationMs: Long?,
        val remoteId: String?,
    )

    /**
     * When two candidates share a user key, the later one wins. For example, existing 3 with
     * staged 0 becomes 0; no row with staged 4 creates a row; no row with staged 0 does nothing.
     * The return value is the number of rows written.
     */
    private fun applyRatings(
        tx: PendingChanges,
        serverId: String,
        origin: String,
        candidates: List<RatingCand>,
    ): Int {
        /**
         * With no candidates, the pending operations are never read.
         */
        if (candidates.isEmpty()) return 0
        val byKey = candidates.associateBy { it.userKey }
        val pending = HashSet(tx.db.syncDao().getOpsByKindAndServer(serverId, "rating"))
        val userDao = tx.db.userDao()
        val stamp = clock()
        @Suppress("UNCHECKED_CAST")
        val rows = (userDao.fetchTrackUsers(byKey.keys.toList()) as List<TrackUserEntity>).associateBy { it.userKey }
        val updates = ArrayList<TrackUserEntity>()
        for (row in byKey.values) {
            // Tracks with a pending rating operation are left alone.
            if (row.remoteId != null && row.remoteId in pending) continue
            // The remote is authoritative: a differing rating (including 0 =
            // cleared) overwrites; an equal rating is not a change.
            val existing = rows[row.userKey]
            val updated = if (existing != null) {
                if (existing.rating != row.rating) existing.copy(rating = row.rating, updatedAt = stamp) else null
            } else if (row.rating > 0) {
                TrackUserEntity(
                    userKey = row.userKey,
                    rating = row.rating,
                    updatedAt = stamp,
                    originKind = origin,
                    matchKey = row.matchKey,
                    durationMs = row.durationMs,
                )
            } else {
                null
            }
            if (updated != null) updates.add(updated)
        }
        if (updates.isEmpty()) return 0
        userDao.deleteTrackUsers(updates)
        tx.add("ratings", emptyList<String>())
        tx.markInvalidateAll()
        return updates.size
    }

    /**
     * The server's playlists are deleted and reinserted; an id that existed before keeps its
     * createdAt, while new ids get now. The result is always true, because only a non-null plan
     * reaches this method.
     */
    private fun applyPlaylists(
        tx: PendingChanges,
        serverId: String,
        playlists: Map<String, Pair<String, List<String>>>,
    ): Boolean {
        @Suppress("UNCHECKED_CAST")
        val existing = (tx.db.playlistDao().listImportedFiles(serverId) as List<PlaylistEntity>)
            .associate { it.id to it.createdAt }
        val now = clock()
        tx.db.playlistDao().deleteByServerId(serverId)
        for ((id, entry) in playlists) {
            tx.db.playlistDao().insertPlaylist(
                PlaylistEntity(
                    id = id,
                    kind = "remote",
                    name = entry.first,
                    serverId = serverId,
                    createdAt = existing[id] ?: now,
                    updatedAt = now,
                ),
            )
            tx.db.playlistDao().replaceItems(id, entry.second)
        }
        // One invalidation for the whole replaced set.
        tx.add("playlists", emptyList<String>())
        return true
    }

    /**
     * Writes only when the server row is missing or its provider differs; an existing row keeps
     * its other fields through copy, and a new row is stamped with clock().
     */
    private fun upsertServerTx(
        serverId: String,
        provider: String,
        tx: PendingChanges,
    ) {
        val existing = tx.db.sourceDao().server(serverId)
        if (existing?.provider != provider) {
            val row = existing?.copy(provider = provider)
                ?: ServerEntity(serverId, provider, createdAt = clock())
            tx.db.sourceDao().upsertServer(row)
            tx.markInvalidateAll()
        }
    }

    /**
     * Looks up the track keys for the ids and passes a counter over the same ids to the engine.
     */
    private fun deleteTracksTx(
        ids: List<String>,
        tx: PendingChanges,
    ): Int {
        val trackDao = tx.db.trackDao()
        return engine.deleteTrackRows(tx, trackDao.trackKeysByIds(ids)) {
            trackDao.countTracksByIds(ids)
        }
    }

    /**
     * Session state shared by the staging, commit and await calls. startedAt and the two flags are
     * volatile for their unlocked reads, while inFlight is changed only under the session's
     * monitor.
     */
    private class SyncSession(
        val token: String,
        @Volatile var startedAt: Long,
        val provider: String,
    ) {
        // Set while the commit runs; staging and new sessions are refused meanwhile.
        @Volatile var cancelled = false

        // Set once any changed track has been staged as a ready row.
        @Volatile var finished = false
        var inFlight = 0 // guarded by this
    }

    /**
     * The companion also builds the pending_recompute SQL once, from the kind and column pairs and
     * the changed-column filter.
     */
    companion object {
        // One coordinator per store.
        private val instances = WeakHashMap<LibraryStore, SyncCoordinator>()

        /**
         * The synchronized getOrPut returns the same coordinator on repeated calls with the same
         * store.
         */
        fun forStore(store: LibraryStore): SyncCoordinator =
            synchronized(instances) {
                instances.getOrPut(store) { SyncCoordinator(store) }
            }

        // True when any derived column of the live track (t) differs from the
        // ready row (r).
        private val changedColumnsFilter =
            listOf(
                "album_key", "album_canon", "album_title_key",
                "artist_key", "genre_key", "user_key",
                "display_title", "display_album", "display_artist",
                "display_album_artist", "display_genre", "display_year",
                "display_track_no", "display_disc_no",
                "duration_ms", "added_at", "playable",
                "artist_sort", "album_sort", "title_sort",
                "cover_hash", "cover_url",
            ).joinToString(" OR ", "(", ")") { "t.$it IS NOT r.$it" }

        // Recompute kinds and the column holding each kind's key. `key` is
        // backtick-quoted as it is an SQL keyword.
        private val columnPairs =
            listOf(
                "'album_title'" to "album_title_key",
                "'artist'" to "artist_key",
                "'genre'" to "genre_key",
            )

        // Old keys of live tracks that the chunk changes.
        private val insertReadyStatements =
            columnPairs.map { (kind, column) ->
                "INSERT OR IGNORE INTO pending_recompute(kind, `key`) " +
                    "SELECT DISTINCT $kind, t.$column FROM remote_track_ready r " +
                    "JOIN track t ON t.id = r.id " +
                    "WHERE r.server_id = ? AND r.rowid > ? AND r.rowid <= ? " +
                    "AND t.$column IS NOT NULL AND $changedColumnsFilter"
            }

        // New keys of tracks the chunk adds or changes.
        private val insertMissingStatements =
            columnPairs.map { (kind, column) ->
                "INSERT OR IGNORE INTO pending_recompute(kind, `key`) " +
                    "SELECT DISTINCT $kind, r.$column FROM remote_track_ready r " +
                    "LEFT JOIN track t ON t.id = r.id " +
                    "WHERE r.server_id = ? AND r.rowid > ? AND r.rowid <= ? " +
                    "AND r.$column IS NOT NULL AND (t.id IS NULL OR $changedColumnsFilter)"
            }
    }

    /**
     * Each step runs in its own writer transaction, and the loop ends at the first step that
     * returns false.
     */
    private fun runPendingRecompute() {
        while (store.writer().execute { tx -> recomputeTx(tx) }) {
        }
    }

    /**
     * Reads user key, match key and duration in that column order; a NULL duration stays null,
     * whereas getLong would return 0.
     */
    private fun queryUserTracks(
        tx: PendingChanges,
        sql: String,
        args: Array<Any?>,
    ): List<KeyFields> =
        tx.db.query(SimpleSQLiteQuery(sql, args)).use { c ->
            buildList {
                while (c.moveToNext()) {
                    add(
                        KeyFields(
                            c.getString(0),
                            c.getString(1),
                            if (c.isNull(2)) null else c.getLong(2),
                        ),
                    )
                }
            }
        }

    /**
     * Writes one staging batch of a session in one transaction: staged tracks and playlists, the
     * rebuilt ready rows, and the removal of ready rows left for tracks confirmed unchanged.
     */
    private fun LibraryStore.replaceRemote(
        stagingTracks: List<RemoteTrackStagingEntity> = emptyList(),
        stagingPlaylists: List<RemotePlaylistStagingEntity> = emptyList(),
        readyTracks: List<RemoteTrackReadyEntity> = emptyList(),
        confirmedUnchangedIds: List<String> = emptyList(),
    ) {
        // All of the writes run in one transaction, and empty lists skip their DAO call.
        database().runInTransaction(
            Runnable {
                val dao = database().syncDao()
                if (stagingTracks.isNotEmpty()) dao.markOpsFailed(stagingTracks)
                if (stagingPlaylists.isNotEmpty()) dao.markOpsSynced(stagingPlaylists)
                if (readyTracks.isNotEmpty()) dao.deleteOps(readyTracks)
                if (confirmedUnchangedIds.isNotEmpty()) dao.deleteByIds(confirmedUnchangedIds)
            },
        )
    }

    /**
     * Returns 0 when the query yields no row.
     */
    private fun queryLong(
        tx: PendingChanges,
        sql: String,
        args: Array<Any?>,
    ): Long =
        tx.db.query(SimpleSQLiteQuery(sql, args)).use { c ->
            if (c.moveToFirst()) c.getLong(0) else 0L
        }

    /**
     * Reads the first column of every row.
     */
    private fun queryStrings(
        tx: PendingChanges,
        sql: String,
        args: Array<Any?>,
    ): List<String> =
        tx.db.query(SimpleSQLiteQuery(sql, args)).use { c ->
            buildList {
                while (c.moveToNext()) add(c.getString(0))
            }
        }

    /**
     * COALESCE prefers the ready row's match key, duration and remote id over the live track's. A
     * candidate is selected when there is no user row and the rating is positive, or when the user
     * row's rating differs; the != alone would yield NULL for a missing user row, which is why
     * that case needs the first branch.
     */
    private fun loadStagedRatings(serverId: String): List<RatingCand> =
        queryRatingCandidates(
            "SELECT s.user_key, s.server_rating, " +
                "COALESCE(r.match_key, t.match_key), " +
                "COALESCE(r.duration_ms, t.duration_ms), " +
                "COALESCE(r.remote_id, t.remote_id) " +
                "FROM remote_track_staging s " +
                "LEFT JOIN remote_track_ready r ON r.id = s.id " +
                "LEFT JOIN track t ON t.id = s.id " +
                "LEFT JOIN track_user u ON u.user_key = s.user_key " +
                "WHERE s.server_id = ? AND s.server_rating IS NOT NULL AND s.user_key IS NOT NULL " +
                "AND ((u.user_key IS NULL AND s.server_rating > 0) OR u.rating != s.server_rating)",
            arrayOf(serverId),
        )

    /**
     * Runs on the store's database rather than on a transaction handle.
     */
    private fun queryRatingCandidates(
        sql: String,
        args: Array<Any?>,
    ): List<RatingCand> =
        store.database().query(SimpleSQLiteQuery(sql, args)).use { c ->
            buildList {
                while (c.moveToNext()) {
                    add(
                        RatingCand(
                            userKey = c.getString(0),
                            rating = c.getInt(1),
                            matchKey = c.getString(2),
                            durationMs = if (c.isNull(3)) null else c.getLong(3),
                            remoteId = c.getString(4),
                        ),
                    )
                }
            }
        }
}
