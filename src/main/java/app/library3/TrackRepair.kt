/*
 * Repairs the track table after a migration in two passes. resolveMetadata rewrites rows whose
 * document id parses as a legacy MediaStore reference, using a LibrarySource lookup. dedupeAll
 * collapses rows that share a user key into one canonical row. runRepair calls them in that order
 * and writes a meta timestamp only when no legacy row stayed unresolved, so later non-forced calls
 * return early. All writes go through store.writer() transactions, with TrackRepository pushing
 * changed rows, deleting duplicates and refreshing; a rewritten row that gets a new identity key
 * has its user data moved or merged under that key.
 */
package app.library3

import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.db.TrackUserEntity
import app.grouping.MediaKeyResolver
import app.grouping.TrackSource
import app.media.scan.DocumentUris

/**
 * Repair tasks run after a library migration.
 *
 * `runRepair` runs once, then leaves a meta flag behind; `force` runs it again. The flag is
 * only written when no legacy MediaStore reference stayed unresolved.
 */
class TrackRepair @JvmOverloads constructor(
    private val store: LibraryStore,
    private val engine: TrackRepository = TrackRepository(store),
    private val clock: () -> Long = System::currentTimeMillis,
) {
    /** Collapse duplicate tracks that share a user key. Returns the number of
     * duplicate rows deleted. Only the canonical row (see [TrackMerger.pickCanonical]) survives. */
    fun dedupeAll(): Int {
        // Keys are handled 200 per transaction, and the deleted counts from all batches are
        // summed.
        val keys = store.database().trackDao().getAllAlbumKeys() as List<String>
        var removed = 0
        for (batch in keys.chunked(200)) {
            removed += store.writer().execute { tx ->
                dedupeTracks(batch, tx)
            }
        }
        // A refresh happens only when at least one duplicate row was deleted.
        if (removed > 0) engine.refreshAll()
        return removed
    }

    /** Resolve tracks whose document id is a legacy MediaStore reference. Resolved rows are rewritten
     * and their user data moved to the new user key; rows the source no longer knows are marked missing. */
    fun resolveMetadata(source: LibrarySource?): RepairResult {
        val all = store.database().trackDao().mediaStoreTracks() as List<TrackEntity>
        // Rows whose document id does not parse as a legacy reference are dropped; each survivor
        // pairs the track id with its parsed reference.
        val legacy = all.mapNotNull { row ->
            MediaStoreMapper.INSTANCE.parseRef(row.documentId)?.let { row.id to it }
        }
        // With nothing legacy the unresolved count is 0, so runRepair can still write its done
        // flag.
        if (legacy.isEmpty()) return RepairResult(false, 0, 0, 0, 0, 0, false)
        // Without a usable source, every legacy row is reported as unresolved, which keeps the
        // done flag from being written.
        if (source == null || !source.available()) {
            return RepairResult(false, legacy.size, 0, 0, legacy.size, 0, false)
        }

        var rekeyed = 0
        var missing = 0
        var unavailable = 0
        for (batch in legacy.chunked(500)) {
            // A null value means the volume answered but did not know the reference, so the row
            // becomes missing; an absent key means its volume lookup failed, so the row is left
            // untouched.
            val resolvedByRef = HashMap<LegacyMsRef, MediaLocation?>()
            val byVolume = LinkedHashMap<String, MutableList<LegacyMsRef>>()
            // Grouping by volume gives one lookup per volume per batch, in first-seen order.
            for ((_, ref) in batch) byVolume.getOrPut(ref.volumeName) { mutableListOf() }.add(ref)
            for ((volume, refs) in byVolume) {
                val resolved = source.lookup(volume, refs.map { it.id })
                // A null result for a whole volume counts all its references as unavailable and
                // keeps them out of resolvedByRef.
                if (resolved == null) {
                    unavailable += refs.size
                    continue
                }
                for (ref in refs) resolvedByRef[ref] = resolved[ref.id]
            }
            // If every volume failed, the batch opens no transaction.
            if (resolvedByRef.isEmpty()) continue

            // One transaction per batch; the user-key merge check runs inside it.
            store.writer().execute { tx ->
                val trackDao = tx.db.trackDao()
                // Rows are read again inside the transaction so later checks see their current
                // state.
                val trackById = trackDao.getTracksByIds(batch.map { it.first }).associateBy { it.id }
                val rows = mutableListOf<TrackSource>()
                for ((trackId, ref) in batch) {
                    if (!resolvedByRef.containsKey(ref)) continue
                    val existing = trackById[trackId] ?: continue
                    // A row whose document id changed since the first read no longer matches its
                    // reference and is skipped.
                    if (MediaStoreMapper.INSTANCE.parseRef(existing.documentId) != ref) continue
                    val mediaId = resolvedByRef[ref]
                    if (mediaId == null) {
                        // Rows already marked missing are not rewritten but are still counted as
                        // missing.
                        if (existing.externalStatus != "missing") {
                            rows.add(existing.copy(externalStatus = "missing").toTrackModel())
                        }
                        missing++
                        continue
                    }

                    val existingAsTrack = existing.toTrackModel()
                    // A blank volume from the lookup falls back to the reference's own volume.
                    val docVolume = mediaId.volumeName.ifBlank { ref.volumeName }
                    val newRow = MediaStoreMapper.INSTANCE.toDocumentEntry(existingAsTrack, ref, mediaId, source.resolveUri(docVolume))

                    val newArtistKey = MediaKeyResolver.instance.buildIdentityKey(newRow)
                    // User data moves only when the key changes and this track is the sole row
                    // under the old key; otherwise the old user row stays for the rows that still
                    // share it.
                    if (newArtistKey != existing.userKey && tx.db.trackDao().findByUserKey(existing.userKey).size == 1) {
                        mergeUserData(tx, existing.userKey, newArtistKey)
                    }
                    rows.add(newRow)
                    rekeyed++
                }
                // Changed rows are pushed inside the same transaction with invalidation on.
                if (rows.isNotEmpty()) engine.syncSources(rows, invalidate = true)
            }
        }
        engine.refreshAll()
        // The unavailable count fills the unresolved slot: with 10 legacy rows and 3 on a failed
        // volume, unresolved is 3 and runRepair writes no flag.
        return RepairResult(false, legacy.size, rekeyed, missing, unavailable, 0, false)
    }

    fun runRepair(source: LibrarySource?, force: Boolean): RepairResult {
        val meta = store.database().metaDao()
        // A stored value above 0 means done; an absent value reads as 0.
        if (!force && (meta.findValue("post_migration_repair_done") ?: 0L) > 0L) {
            return RepairResult(true, 0, 0, 0, 0, 0, true)
        }

        // Metadata is resolved before deduplication, so rows rekeyed here are grouped under their
        // new keys.
        val resolvedMetadata = resolveMetadata(source)
        val removed = dedupeAll()
        val done = resolvedMetadata.unresolved == 0
        if (done) {
            store.writer().execute { tx -> markRepairDone(tx) }
        }
        // The resolve counts are kept, and the deleted-row count and done flag are filled in.
        return resolvedMetadata.copy(resolvedMetadata.skipped, resolvedMetadata.legacy, resolvedMetadata.rekeyed,
            resolvedMetadata.missing, resolvedMetadata.unresolved, removed, done)
    }

    // --- private batch helpers, run inside a transaction ---

    private fun dedupeTracks(batch: List<String>, tx: PendingChanges): Int {
        var removed = 0
        val canonicals = mutableListOf<TrackSource>()
        val duplicateIds = mutableListOf<String>()
        for (key in batch) {
            val tracks = tx.db.trackDao().findByUserKey(key) as List<TrackEntity>
            // Keys held by a single row are left alone.
            if (tracks.size < 2) continue
            val chosen = TrackMerger.pickCanonical(key, tracks)
            val others = tracks.filter { it.id != chosen.id }

            // The earliest positive addedAt in the group wins and zeros are ignored; values 0, 500
            // and 300 with 500 on the chosen row give 300, while all zeros keep the chosen value.
            val minAdded = tracks.map { it.addedAt }.filter { it > 0 }.minOrNull() ?: chosen.addedAt
            // The chosen row's cover is kept; otherwise the first non-null cover among the others
            // is used.
            val art = chosen.coverHash ?: others.firstNotNullOfOrNull { it.coverHash }

            // The canonical row is rewritten only if its date or cover actually changed.
            if (minAdded != chosen.addedAt || art != chosen.coverHash) {
                val updatedRow = chosen.copy(addedAt = minAdded, coverHash = art).toTrackModel()
                canonicals.add(updatedRow)
            }
            duplicateIds.addAll(others.map { it.id })
            removed += others.size
        }
        // Updated canonical rows are synced before the duplicates are deleted.
        if (canonicals.isNotEmpty()) engine.syncSources(canonicals, invalidate = true)
        if (duplicateIds.isNotEmpty()) engine.deleteTracks(duplicateIds)
        return removed
    }

    private fun mergeUserData(tx: PendingChanges, oldKey: String, newKey: String) {
        val userDao = tx.db.userDao()
        val oldRow = userDao.findTrackUser(oldKey)
        val existingNew = userDao.findTrackUser(newKey)
        // With no row under the new key, the old row is rekeyed in place; otherwise rows are moved
        // and the two user rows merged.
        if (existingNew == null) {
            userDao.replaceUserKey(oldKey, newKey)
        } else {
            userDao.moveUserKey(oldKey, newKey)
            // The merge keeps the new key's row as its base, upserts it and deletes the old row,
            // and refreshes overrides only if the merged overrides differ.
            if (oldRow != null) {
                val merged = TrackMerger.mergeUsers(existingNew, oldRow)
                    .copy(updatedAt = clock())
                userDao.upsertTrackUser(merged)
                userDao.deleteByKey(oldKey)
                if (merged.toOverrides() != existingNew.toOverrides()) engine.refreshOverrides(tx, listOf(newKey))
            }
        }
        // Everything is invalidated and a "user_data" change is recorded with an empty id list.
        tx.markInvalidateAll()
        tx.add("user_data", emptyList<String>())
    }

    private fun markRepairDone(tx: PendingChanges) {
        // The stored value is kept at least 1, so a clock returning 0 still leaves a flag that
        // runRepair reads as done.
        tx.db.metaDao().setValue("post_migration_repair_done", clock().coerceAtLeast(1L))
    }

    companion object TrackMerger {
        /** Pick the canonical row: an explicit physical-file key ([DocumentUris.fileKeyOf] reduces to the track id) wins; else the lowest id among MediaStore-backed rows; else the lowest available row; else the lowest id. Deterministic. */
        fun pickCanonical(key: String, tracks: List<TrackEntity>): TrackEntity {
            val fileKey = DocumentUris.INSTANCE.fileKeyOf(key)
            tracks.firstOrNull { it.id == fileKey }?.let { return it }
            tracks.filter { it.mediaStoreId != null }.minByOrNull { it.id }?.let { return it }
            val activeTracks = tracks.filter { it.externalStatus == null || it.externalStatus == "available" }
            // dedupeTracks only passes groups of two or more rows, so minBy always has a row.
            return activeTracks.minByOrNull { it.id } ?: tracks.minBy { it.id }
        }

        /**
         * keep's rating and position win when positive, favorite is OR-ed, and counts and
         * timestamps take the maximum; keep rating 0 and other rating 4 give 4, and play counts 3
         * and 7 give 7.
         */
        fun mergeUsers(keep: TrackUserEntity, other: TrackUserEntity): TrackUserEntity = keep.copy(
            rating = if (keep.rating > 0) keep.rating else other.rating,
            favorite = keep.favorite || other.favorite,
            playCount = maxOf(keep.playCount, other.playCount),
            lastPlayedAt = maxOf(keep.lastPlayedAt, other.lastPlayedAt),
            position = if (keep.position > 0) keep.position else other.position,
            skipCount = maxOf(keep.skipCount, other.skipCount),
            lastSkippedAt = maxOf(keep.lastSkippedAt, other.lastSkippedAt),
        ).let { merged ->
            if (keep.toOverrides() == null && other.toOverrides() != null) {
                // other's overrides are copied only when keep has none.
                merged.applyOverrides(other.toOverrides()!!)
            } else {
                merged
            }
        }
    }

}
