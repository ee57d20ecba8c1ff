package app.library3

import app.grouping.MediaKeyResolver
import app.sync.PendingOps
import app.grouping.RecoveryCandidate
import app.grouping.RecoveryMatcher
import app.grouping.TrackOverrides
import app.grouping.TrackSource
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.PlaylistEntity
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.db.TrackMatchRow
import com.jalvirix.librarydb.db.TrackUserEntity
import java.security.MessageDigest

/**
 * Writes track rows and the user, playlist and browse rows that hang off them. Each public write
 * runs in one writer transaction; the forms that take a `tx` join the caller's transaction.
 */
class TrackRepository @JvmOverloads constructor(
    private val store: LibraryStore,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /**
     * Upserts [tracks]. A row whose content hash is unchanged is skipped; a new row whose user key
     * already holds user data counts as recovered. Browse tables are recomputed at once unless
     * [deferRecompute] leaves the keys pending for [flushPendingRecompute].
     */
    @JvmOverloads
    fun syncSources(tracks: List<TrackSource>, invalidate: Boolean = false, deferRecompute: Boolean = false): UpsertResult =
        store.writer().execute { tx ->
            val result = upsert(tx, tracks, deferRecompute)
            if (invalidate) tx.markInvalidateAll()
            result
        }

    /**
     * Like [syncSources], but a track whose user key is already stored under another id is not
     * written: its id maps to the stored one in [FillResult.aliases].
     */
    fun fillSources(tracks: List<TrackSource>): FillResult =
        store.writer().execute { tx ->
            val aliases = LinkedHashMap<String, String>()
            val fresh = ArrayList<TrackSource>()
            // A user key taken earlier in this batch counts like a stored one.
            val taken = HashMap<String, String>()
            for (source in tracks) {
                val userKey = record(source, null).columns.userKey
                val stored = taken[userKey] ?: trackDao(tx).findByUserKey(userKey).map { it as TrackEntity }
                    .firstOrNull { it.id != source.trackId }?.id
                if (stored != null && stored != source.trackId) {
                    aliases[source.trackId] = stored
                } else {
                    taken[userKey] = source.trackId
                    fresh.add(source)
                }
            }
            val result = upsert(tx, fresh, false)
            FillResult(result.written, result.skipped + aliases.size, aliases)
        }

    /** Deletes the rows with these ids and recomputes their browse rows; returns the count. */
    fun deleteTracks(ids: List<String>): Int =
        store.writer().execute { tx ->
            val rows = tracksByIds(tx, ids)
            if (rows.isEmpty()) return@execute 0
            trackDao(tx).countTracksByIds(rows.map { it.id })
            BrowseIndexer.INSTANCE.insertMetaKeys(tx.db, rows)
            tx.add("tracks", emptyList<String>())
            recompute(tx)
            rows.size
        }

    /** Deletes the tracks of one external library; returns the count. */
    fun deleteLibrary(libraryId: String): Int =
        store.writer().execute { tx ->
            val keys = keysWhere(tx, "external_library_id = ?", arrayOf(libraryId))
            val deleted = trackDao(tx).deleteByLibraryId(libraryId)
            BrowseIndexer.INSTANCE.replaceMetaKeys(tx.db, keys[0], keys[1], keys[2])
            if (deleted > 0) tx.add("tracks", emptyList<String>())
            recompute(tx)
            deleted
        }

    /**
     * Hides ([hidden] true) or shows again the tracks of server [sourceId] that only come from its
     * playlists (provider extra `playlistOnly`); returns the number of rows changed.
     */
    fun countPlaylistOnly(sourceId: String, hidden: Boolean): Int =
        store.writer().execute { tx ->
            val changed = tx.db.openHelper.writableDatabase.compileStatement(
                "UPDATE track SET media_kind = ? WHERE server_id = ? AND media_kind IS NOT ? " +
                    "AND json_extract(provider_extra, '$.playlistOnly') = 1",
            ).use { st ->
                if (hidden) { st.bindString(1, "hidden"); st.bindString(3, "hidden") } else { st.bindNull(1); st.bindNull(3) }
                st.bindString(2, sourceId)
                st.executeUpdateDelete()
            }
            if (changed > 0) tx.markInvalidateAll()
            changed
        }

    /** Recomputes the browse rows of every track. */
    fun refreshAll() {
        store.writer().execute { tx ->
            val keys = keysWhere(tx, "1 = 1", emptyArray())
            BrowseIndexer.INSTANCE.replaceMetaKeys(tx.db, keys[0], keys[1], keys[2])
            recompute(tx)
        }
    }

    /** Drains every pending browse recompute, such as the ones left by deferred imports. */
    fun flushPendingRecompute() {
        store.writer().execute { tx -> recompute(tx) }
    }

    /**
     * One recompute pass within a budget of [budgetMs]; true when the pass found work, so callers
     * repeat it in fresh transactions until it reports none.
     */
    fun refreshRecentTracks(tx: PendingChanges, budgetMs: Long): Boolean {
        val result = BrowseIndexer.INSTANCE.recomputeBatches(tx.db, budgetMs, 200).first
        if (!result.isEmpty) tx.add("tracks", result.albumKeys())
        return !result.isEmpty
    }

    /**
     * Rebuilds the derived columns of up to [batchSize] tracks whose id sorts after [fromId];
     * returns the last id of the batch, or null when no track is left.
     */
    fun findTrackIdAfter(fromId: String, batchSize: Int): String? {
        val ids = ArrayList<String>()
        store.database().openHelper.readableDatabase
            .query("SELECT id FROM track WHERE id > ? ORDER BY id LIMIT ?", arrayOf<Any?>(fromId, batchSize))
            .use { c -> while (c.moveToNext()) ids.add(c.getString(0)) }
        if (ids.isEmpty()) return null
        store.writer().execute { tx -> upsert(tx, tracksByIds(tx, ids).map { it.toTrackModel() }, true) }
        return ids.last()
    }

    /** Stores [overrides] in the track's user row and rebuilds the rows that share its user key. */
    fun applyOverrides(trackId: String, overrides: TrackOverrides): Boolean =
        store.writer().execute { tx ->
            val track = trackDao(tx).getTrackById(trackId) ?: return@execute false
            val current = userEntry(tx, track)
            val next = current.applyOverrides(overrides)
            if (next == current) return@execute false
            tx.db.userDao().upsertTrackUser(next.copy(updatedAt = clock()))
            refreshOverrides(tx, listOf(track.userKey))
            tx.markInvalidateAll()
            true
        }

    /** Rebuilds the rows under these user keys after their overrides changed. */
    fun refreshOverrides(tx: PendingChanges, userKeys: List<String>) {
        val rows = userKeys.distinct().flatMap { key -> trackDao(tx).findByUserKey(key).map { it as TrackEntity } }
        upsert(tx, rows.map { it.toTrackModel() }, false)
    }

    fun setFavorite(trackId: String, favorite: Boolean): Boolean =
        updateUser(trackId, "favorites", "favorite" to PendingOps.favoritePayload(favorite)) { it.copy(favorite = favorite) }

    /** Ratings are clamped to 0..5. */
    fun setRating(trackId: String, rating: Int): Boolean =
        updateUser(trackId, "ratings", "rating" to PendingOps.ratingPayload(rating)) { it.copy(rating = rating.coerceIn(0, 5)) }

    fun setPlayPosition(trackId: String, positionMs: Long): Boolean =
        updateUser(trackId, null) { it.copy(position = positionMs) }

    /**
     * Merges imported user data onto the rows of known tracks: rating, favorite and position
     * replace, counters and timestamps keep the larger value. Unknown ids count as skipped.
     */
    fun applyUserItemsBatch(items: List<UserDataImport>): UserImportResult =
        store.writer().execute { tx ->
            var written = 0
            var unchanged = 0
            var skipped = 0
            for (item in items) {
                val track = trackDao(tx).getTrackById(item.id)
                if (track == null) {
                    skipped++
                    continue
                }
                val current = userEntry(tx, track)
                val next = current.copy(
                    rating = item.rating?.coerceIn(0, 5) ?: current.rating,
                    favorite = item.favorite ?: current.favorite,
                    playCount = maxOf(item.playCount ?: 0, current.playCount),
                    lastPlayedAt = maxOf(item.lastPlayedAt ?: 0L, current.lastPlayedAt),
                    position = item.positionMs ?: current.position,
                )
                if (next == current) {
                    unchanged++
                } else {
                    tx.db.userDao().upsertTrackUser(next.copy(updatedAt = clock()))
                    written++
                }
            }
            if (written > 0) {
                tx.markInvalidateAll()
                tx.add("user_data", emptyList<String>())
            }
            UserImportResult(written, unchanged, skipped)
        }

    /**
     * Gives each target without a user row the row of an orphan (a user row no track uses) with
     * the same origin and match key and a duration within 2 s; returns the keys that took one.
     */
    fun updateTargetUsers(tx: PendingChanges, targets: List<RecoveryTarget>): List<String> {
        val userDao = tx.db.userDao()
        val orphans = userDao.fetchTracksByMatchKeys(targets.mapNotNull { it.matchKey }.distinct())
            .map { it as TrackUserEntity }
            .filter { trackDao(tx).findByUserKey(it.userKey).isEmpty() }
            .map { RecoveryCandidate(it.userKey, it.originKind ?: "", it.matchKey, it.durationMs) }
            .toMutableList()
        val adopted = ArrayList<String>()
        for (target in targets) {
            if (userDao.findTrackUser(target.userKey) != null) continue
            val orphan = RecoveryMatcher.INSTANCE.findCandidate(target.originKind, target.matchKey, target.durationMs, orphans)
                ?: continue
            userDao.replaceUserKey(orphan.userKey, target.userKey)
            orphans.remove(orphan)
            adopted.add(target.userKey)
        }
        if (adopted.isNotEmpty()) {
            tx.markInvalidateAll()
            tx.add("user_data", emptyList<String>())
        }
        return adopted
    }

    /**
     * Deletes tracks through [delete] and marks the browse rows of [rows] for recompute. Their
     * user rows stay, so a track that comes back can adopt them; [adoptedKeys] are the keys
     * already taken over in this transaction. Returns what [delete] reports.
     */
    @JvmOverloads
    fun deleteTrackRows(
        tx: PendingChanges,
        rows: List<TrackMatchRow>,
        adoptedKeys: Set<String> = emptySet(),
        delete: () -> Int,
    ): Int {
        if (rows.isEmpty()) return 0
        val removed = delete()
        BrowseIndexer.INSTANCE.replaceMetaKeys(
            tx.db, rows.mapNotNull { it.albumTitleKey }, rows.mapNotNull { it.artistKey }, rows.mapNotNull { it.genreKey },
        )
        tx.add("tracks", emptyList<String>())
        return removed
    }

    /** Stores an empty user row for each track that has none yet. */
    fun createMissingUsers(tx: PendingChanges, tracks: List<TrackEntity>) {
        for (track in tracks) {
            val entry = TrackUserHelpers.userEntryFor(tx, track)
            if (entry.second == false) tx.db.userDao().upsertTrackUser(entry.first as TrackUserEntity)
        }
    }

    /** The user keys of the tracks with these ids, in the given order; unknown ids are dropped. */
    fun resolveTrackKeys(tx: PendingChanges, trackIds: List<String>): List<String> {
        val keys = tracksByIds(tx, trackIds.distinct()).associate { it.id to it.userKey }
        return trackIds.mapNotNull { keys[it] }
    }

    /** Marks a change of a playlist of the given kind ("manual" or "otg"). */
    fun notifyPlaylistChange(tx: PendingChanges, kind: String) {
        tx.add("playlists", emptyList<String>())
    }

    /** Appends the tracks not yet in the playlist; the "otg" list is created on first use. */
    fun appendPlaylistTracks(playlistId: String, trackIds: List<String>): Boolean =
        store.writer().execute { tx ->
            val playlist = playlistFor(tx, playlistId) ?: return@execute false
            val dao = tx.db.playlistDao()
            val existing = dao.listItemsForServer(playlistId).map { it as String }
            val seen = existing.toHashSet()
            val added = resolveTrackKeys(tx, trackIds).filter { seen.add(it) }
            if (added.isEmpty()) return@execute false
            dao.insertPlaylist(playlist.copy(updatedAt = clock()))
            dao.replaceItems(playlistId, existing + added)
            notifyPlaylistChange(tx, playlist.kind)
            true
        }

    /** Replaces the playlist's tracks with these, in order and without repeats. */
    fun setPlaylistTracks(playlistId: String, trackIds: List<String>): Boolean =
        store.writer().execute { tx ->
            val playlist = playlistFor(tx, playlistId) ?: return@execute false
            val dao = tx.db.playlistDao()
            val keys = resolveTrackKeys(tx, trackIds).distinct()
            if (keys == dao.listItemsForServer(playlistId).map { it as String }) return@execute false
            dao.insertPlaylist(playlist.copy(updatedAt = clock()))
            dao.replaceItems(playlistId, keys)
            notifyPlaylistChange(tx, playlist.kind)
            true
        }

    fun deletePlaylistById(playlistId: String): Boolean =
        store.writer().execute { tx ->
            val playlist = tx.db.playlistDao().findPlaylist(playlistId) ?: return@execute false
            tx.db.playlistDao().deletePlaylist(playlistId)
            notifyPlaylistChange(tx, playlist.kind)
            true
        }

    /** Empties the On-The-Go list; false when it was already empty. */
    fun clearOtgPlaylist(): Boolean =
        store.writer().execute { tx ->
            val dao = tx.db.playlistDao()
            if (dao.listItemsForServer("otg").isEmpty()) return@execute false
            dao.replaceItems("otg", emptyList<String>())
            notifyPlaylistChange(tx, "otg")
            true
        }

    // --- inside a transaction ---

    private fun upsert(tx: PendingChanges, tracks: List<TrackSource>, deferRecompute: Boolean): UpsertResult {
        val stored = tracksByIds(tx, tracks.map { it.trackId }.distinct()).associateBy { it.id }
        val written = LinkedHashMap<String, TrackEntity>()
        var skipped = 0
        var recovered = 0
        for (source in tracks) {
            val old = written[source.trackId] ?: stored[source.trackId]
            val row = entityFor(tx, source, old)
            if (old != null && old.contentHash == row.contentHash) {
                skipped++
                continue
            }
            written[row.id] = row
        }
        if (written.isEmpty()) return UpsertResult(0, skipped, recovered)
        val rows = written.values.toList()
        // A new row takes over the user data stored under its key, or else that of an orphan.
        val fresh = rows.filter { stored[it.id] == null }
        val (kept, homeless) = fresh.partition { tx.db.userDao().findTrackUser(it.userKey) != null }
        recovered = kept.size + updateTargetUsers(tx, homeless.map {
            RecoveryTarget(it.userKey, TrackUserHelpers.trackCacheKey(tx, it), it.matchKey, it.durationMs)
        }).size
        trackDao(tx).insertTracks(rows)
        createMissingUsers(tx, rows)
        BrowseIndexer.INSTANCE.insertMetaKeys(tx.db, rows + rows.mapNotNull { stored[it.id] })
        tx.add("tracks", emptyList<String>())
        if (!deferRecompute) recompute(tx)
        return UpsertResult(rows.size, skipped, recovered)
    }

    /** The row for [source] under its current user overrides, keeping what only the store sets. */
    private fun entityFor(tx: PendingChanges, source: TrackSource, old: TrackEntity?): TrackEntity {
        val provider = source.serverId?.let { tx.db.sourceDao().server(it)?.provider }
        val overrides = tx.db.userDao().findTrackUser(record(source, provider).columns.userKey).toOverrides()
        val org = MediaKeyResolver.instance.buildRecord(source, overrides, provider)
        val row = source.toTrackEntity(org, "", org.originKind, org.columns.albumCanon).copy(
            addedAt = source.addedAt ?: old?.addedAt ?: clock(),
            overridesHash = overrides.hashOverrides(),
            folderPath = old?.folderPath,
            folderKey = old?.folderKey,
        )
        val digest = MessageDigest.getInstance("SHA-256").digest(row.toString().toByteArray(Charsets.UTF_8))
        return row.copy(contentHash = digest.copyOf(16).joinToString("") { "%02x".format(it) })
    }

    private fun record(source: TrackSource, provider: String?) =
        MediaKeyResolver.instance.buildRecord(source, null, provider)

    private fun recompute(tx: PendingChanges) {
        val result = BrowseIndexer.INSTANCE.recomputeAll(tx.db)
        if (!result.isEmpty) tx.add("tracks", result.albumKeys())
    }

    /** The album-title, artist and genre keys of the tracks matching [where]. */
    private fun keysWhere(tx: PendingChanges, where: String, args: Array<Any?>): List<List<String>> {
        val keys = List(3) { ArrayList<String>() }
        tx.db.openHelper.writableDatabase
            .query("SELECT album_title_key, artist_key, genre_key FROM track WHERE $where", args)
            .use { c -> while (c.moveToNext()) for (i in 0..2) c.getString(i)?.let { keys[i].add(it) } }
        return keys
    }

    /** [op] (kind, payload) is queued for the track's server when the track is a server's. */
    private fun updateUser(trackId: String, kind: String?, op: Pair<String, String>? = null, change: (TrackUserEntity) -> TrackUserEntity): Boolean =
        store.writer().execute { tx ->
            val track = trackDao(tx).getTrackById(trackId) ?: return@execute false
            val current = userEntry(tx, track)
            val next = change(current)
            if (next == current) return@execute false
            tx.db.userDao().upsertTrackUser(next.copy(updatedAt = clock()))
            op?.let { PendingOps.enqueueRemoteOp(tx, track, it.first, it.second, clock()) }
            tx.markInvalidateAll()
            kind?.let { tx.add(it, emptyList<String>()) }
            true
        }

    private fun userEntry(tx: PendingChanges, track: TrackEntity): TrackUserEntity =
        TrackUserHelpers.userEntryFor(tx, track).first as TrackUserEntity

    private fun playlistFor(tx: PendingChanges, playlistId: String): PlaylistEntity? {
        val found = tx.db.playlistDao().findPlaylist(playlistId)
        if (found != null || playlistId != "otg") return found
        val now = clock()
        return PlaylistEntity(id = "otg", kind = "otg", name = "On-The-Go", createdAt = now, updatedAt = now)
    }

    private fun tracksByIds(tx: PendingChanges, ids: List<String>): List<TrackEntity> = trackDao(tx).getTracksByIds(ids)

    private fun trackDao(tx: PendingChanges) = tx.db.trackDao()
}
