/*
 * Manages playlists, per-track user data, lyrics and external source records stored in a
 * LibraryStore. Many writes run inside store.writer().execute, reading and writing through the
 * tx.db DAOs. They then record what changed on the transaction through
 * engine.notifyPlaylistChange, tx.add topics or tx.markInvalidateAll. Track ids are turned into
 * stored keys with engine.resolveTrackKeys before playlist items are touched. Item lists are read
 * whole, edited in memory and written back with replaceItems, and the playlist row is inserted
 * again with a fresh updatedAt.
 */
package app.library3

import com.jalvirix.librarydb.db.ExternalLibraryEntity
import com.jalvirix.librarydb.db.ImportedPlaylistFileEntity
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.TrackEntity
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.LyricsEntity
import com.jalvirix.librarydb.db.PlaylistEntity
import com.jalvirix.librarydb.db.TrackUserEntity
import org.json.JSONException
import org.json.JSONObject
import java.util.UUID

/**
 * engine defaults to a TrackRepository over the same store, and clock supplies the timestamps
 * written here unless a caller passes its own.
 */
class PlaylistRepository(
    private val store: LibraryStore,
    private val engine: TrackRepository = TrackRepository(store),
    private val clock: () -> Long = System::currentTimeMillis,
) {
    fun createManualPlaylist(name: String?): PlaylistEntity =
        store.writer().execute { tx ->
            val now = clock()
            val existing = tx.db.playlistDao().listPlaylistItems("manual") as List<PlaylistEntity>
            // The new name is checked only against other manual playlists, so it can repeat the
            // name of an "otg" playlist.
            val playlist = PlaylistEntity(id = "pl_" + UUID.randomUUID(), kind = "manual", name = uniquePlaylistNameFor(name, existing), createdAt = now, updatedAt = now)
            tx.db.playlistDao().insertPlaylist(playlist)
            engine.notifyPlaylistChange(tx, "manual")
            playlist
        }

    fun createPlaylist(id: String, kind: String, name: String, trackIds: List<String>, createdAtMs: Long?, updatedAtMs: Long?): Boolean =
        store.writer().execute { tx ->
            require(kind == "manual" || kind == "otg") { "kind must be manual or otg" }
            val dao = tx.db.playlistDao()
            if (dao.findPlaylist(id) != null) return@execute false
            val now = clock()
            // An "otg" playlist always gets the fixed title, whatever name is passed; a manual
            // name that sanitizes to empty falls back to the id.
            val title = if (kind == "otg") "On-The-Go" else sanitizeName(name).ifEmpty { id }
            dao.insertPlaylist(PlaylistEntity(id = id, kind = kind, name = title, createdAt = createdAtMs ?: now, updatedAt = updatedAtMs ?: now))
            dao.replaceItems(id, engine.resolveTrackKeys(tx, trackIds))
            engine.notifyPlaylistChange(tx, kind)
            true
        }

    fun replacePlaylistTracks(id: String, trackIds: List<String>): Boolean =
        engine.setPlaylistTracks(id, trackIds)

    fun addTracksToPlaylist(id: String, trackIds: List<String>): Int =
        store.writer().execute { tx ->
            val dao = tx.db.playlistDao()
            // Returns -1 for an unknown or non-manual playlist, 0 when nothing new is added, and
            // otherwise the number of keys appended.
            val pl = dao.findPlaylist(id)?.takeIf { it.kind == "manual" } ?: return@execute -1
            val existing = dao.listItemsForServer(id) as List<String>
            val seen = existing.toHashSet()
            // seen.add returns false for keys already in the list and for repeats among the new
            // ids that resolve to the same key, so each key is appended at most once.
            val added = engine.resolveTrackKeys(tx, trackIds.distinct()).filter { seen.add(it) }
            if (added.isEmpty()) return@execute 0
            dao.replaceItems(id, existing + added)
            // The row is written again only to bump updatedAt, and only after the item list has
            // really changed.
            dao.insertPlaylist(pl.copy(updatedAt = clock()))
            engine.notifyPlaylistChange(tx, pl.kind)
            added.size
        }

    fun addTrackToPlaylist(playlistId: String, trackId: String): Boolean =
        engine.appendPlaylistTracks(playlistId, listOf(trackId))

    fun addTrackToOtg(trackId: String): Boolean =
        engine.appendPlaylistTracks("otg", listOf(trackId))

    fun addTrackToOtgChecked(trackId: String): String =
        store.writer().execute { tx ->
            val key = engine.resolveTrackKeys(tx, listOf(trackId)).firstOrNull() ?: return@execute "invalid"
            val dao = tx.db.playlistDao()
            val now = clock()
            // The On-The-Go row is built on demand when it does not exist yet, so the first add
            // also creates the playlist.
            val otg = dao.findPlaylist("otg") ?: PlaylistEntity(id = "otg", kind = "otg", name = "On-The-Go", createdAt = now, updatedAt = now)
            val keys = dao.listItemsForServer("otg") as List<String>
            if (key in keys) return@execute "duplicate"
            dao.insertPlaylist(otg.copy(updatedAt = now))
            dao.replaceItems("otg", keys + key)
            engine.notifyPlaylistChange(tx, "otg")
            "added"
        }

    fun renamePlaylist(id: String, name: String?): PlaylistEntity? =
        store.writer().execute { tx ->
            val dao = tx.db.playlistDao()
            val pl = dao.findPlaylist(id)?.takeIf { it.kind == "manual" } ?: return@execute null
            val existing = dao.listPlaylistItems("manual") as List<PlaylistEntity>
            // The playlist's own id is excluded so that renaming to its current name does not get
            // a " (2)" suffix.
            val finalName = uniquePlaylistNameFor(name, existing, excludePlaylistId = id)
            // When the name is unchanged, the current row is returned without a write or a change
            // notice.
            if (finalName == pl.name) return@execute pl
            val updated = pl.copy(name = finalName, updatedAt = clock())
            dao.insertPlaylist(updated)
            engine.notifyPlaylistChange(tx, "manual")
            updated
        }

    fun reorderPlaylistTrack(id: String, trackId: String, offset: Int): Boolean =
        store.writer().execute { tx ->
            val dao = tx.db.playlistDao()
            val pl = dao.findPlaylist(id) ?: return@execute false
            val key = engine.resolveTrackKeys(tx, listOf(trackId)).firstOrNull() ?: return@execute false
            val keys = (dao.listItemsForServer(id) as List<String>).toMutableList()
            val from = keys.indexOf(key)
            // A non-negative from also guarantees the list is non-empty, so keys.size - 1 below is
            // a valid bound.
            if (from < 0 || offset == 0) return@execute false
            // The target is clamped to the list. With 5 keys, from = 3 and offset = +4 give 7,
            // which is coerced to 4. With from = 0 and offset = -2, the target coerces to 0 and
            // the call returns false.
            val to = (from + offset).coerceIn(0, keys.size - 1)
            if (to == from) return@execute false
            // The insert index applies to the list after removal. Moving b in [a,b,c,d] by +2
            // gives to = 3; removing b leaves [a,c,d], and adding at 3 gives [a,c,d,b].
            keys.add(to, keys.removeAt(from))
            dao.replaceItems(id, keys)
            dao.insertPlaylist(pl.copy(updatedAt = clock()))
            engine.notifyPlaylistChange(tx, pl.kind)
            true
        }

    /** Removes the first occurrence of the track; false when the playlist or track is unknown. */
    fun removeTrackFromPlaylist(id: String, trackId: String): Boolean =
        store.writer().execute { tx ->
            val dao = tx.db.playlistDao()
            val pl = dao.findPlaylist(id) ?: return@execute false
            val key = engine.resolveTrackKeys(tx, listOf(trackId)).firstOrNull() ?: return@execute false
            val keys = dao.listItemsForServer(id).map { it as String }
            if (key !in keys) return@execute false
            dao.replaceItems(id, keys - key)
            dao.insertPlaylist(pl.copy(updatedAt = clock()))
            engine.notifyPlaylistChange(tx, pl.kind)
            true
        }

    fun deleteManualPlaylist(id: String): Boolean =
        store.writer().execute { tx ->
            val dao = store.database().playlistDao()
            // Only manual playlists can be deleted here; the deletion itself is done by
            // engine.deletePlaylistById, whose result is returned.
            val pl = dao.findPlaylist(id)?.takeIf { it.kind == "manual" } ?: return@execute false
            engine.deletePlaylistById(pl.id)
        }

    fun saveExternalLibrary(entry: ExternalLibraryEntity): Boolean =
        store.writer().execute { tx ->
            val dao = tx.db.sourceDao()
            // An entry equal to the stored one is not written, so no invalidation or "sources"
            // change is recorded.
            if (dao.externalLibrary(entry.id) == entry) return@execute false
            dao.upsertExternalLibrary(entry)
            tx.markInvalidateAll(); tx.add("sources", emptyList<String>()); true
        }

    fun saveImportedPlaylistFile(entry: ImportedPlaylistFileEntity): Boolean =
        store.writer().execute { tx ->
            val dao = tx.db.playlistDao()
            // Imported files are looked up by sourceKey; an identical entry is skipped without
            // flagging a change.
            if (dao.findImportedFile(entry.sourceKey) == entry) return@execute false
            dao.insertImportedFile(entry)
            tx.markInvalidateAll(); tx.add("sources", emptyList<String>()); true
        }

    fun deleteExternalLibrary(id: String): Boolean =
        store.writer().execute { tx ->
            val dao = tx.db.sourceDao()
            if (dao.externalLibrary(id) == null) return@execute false
            dao.deleteExternalLibrary(id)
            tx.markInvalidateAll(); tx.add("sources", emptyList<String>())
            true
        }

    private fun findOrCreateTrackUser(tx: PendingChanges, trackId: String): TrackUserEntity {
        // The user row is keyed by the resolved userKey rather than the raw track id; a new entity
        // is built when none exists but is not stored here.
        val key = TrackKeys.INSTANCE.resolve(trackId)
        return tx.db.userDao().findTrackUser(key.userKey) ?: TrackUserEntity(key.userKey, originKind = key.originKind)
    }

    fun setFavorite(trackId: String, favorite: Boolean): Boolean =
        if (hasTrackEntity(trackId)) engine.setFavorite(trackId, favorite)
        else updateUserData(trackId, "favorites") { it.copy(favorite = favorite) }

    fun setRating(trackId: String, rating: Int): Boolean =
        if (hasTrackEntity(trackId)) engine.setRating(trackId, rating)
        else updateUserData(trackId, "ratings") { it.copy(rating = rating.coerceIn(0, 5)) }

    fun setScore(trackId: String, score: Double): Boolean {
        // Negative scores become 0 before scaling, so 1.2345 gives Math.round(1234.5) = 1235, and
        // -3.0 gives 0.
        val ms = Math.round(score.coerceAtLeast(0.0) * 1000)
        return if (hasTrackEntity(trackId)) engine.setPlayPosition(trackId, ms)
        else updateUserData(trackId, null) { it.copy(position = ms) }
    }

    private fun hasTrackEntity(trackId: String): Boolean = store.database().trackDao().getTrackById(trackId) != null

    fun recordPlay(trackId: String, nowMs: Long): Boolean =
        store.writer().execute { tx ->
            val entry = tx.db.trackDao().getTrackById(trackId)?.let {
                // userEntryFor returns a pair; its first element is the user entry for the known
                // track.
                TrackUserHelpers.userEntryFor(tx, it).first as TrackUserEntity
            } ?: findOrCreateTrackUser(tx, trackId)
            tx.db.userDao().upsertTrackUser(
                entry.copy(playCount = entry.playCount + 1, lastPlayedAt = nowMs, updatedAt = clock()),
            )
            tx.markInvalidateAll()
            tx.add("user_data", emptyList<String>())
            true
        }

    fun updateLyrics(trackId: String, json: String?, userEdited: Boolean): Boolean =
        syncLyrics(listOf(LyricsWrite(trackId, json, userEdited))) > 0

    fun importLyrics(values: List<LyricsWrite>, onlyIfMissing: Boolean): Int =
        store.writer().execute { tx ->
            if (values.isEmpty()) return@execute 0
            val entries = tx.db.trackDao().getTracksByIds(values.map { it.trackId }.distinct())
                .associateBy { it.id }
            val dao = tx.db.userDao()
            var changed = 0
            for (value in values) {
                // A null payload is skipped here, whereas syncLyrics treats null as a delete.
                val raw = value.json ?: continue
                val track = entries[value.trackId] ?: continue
                val existing = dao.findLyrics(track.userKey)
                // With a stored row, a plain import (onlyIfMissing = false) never overwrites. With
                // onlyIfMissing it overwrites only a row that is not user-edited and whose JSON
                // has no lyrics by hasLyrics.
                if (existing != null && (!onlyIfMissing || existing.userEdited || hasLyrics(existing.json))) continue
                val next = LyricsEntity(track.userKey, raw, false)
                if (next == existing) continue
                // Missing user rows for the track are created before the lyrics row is upserted.
                engine.createMissingUsers(tx, listOf(track))
                dao.upsertLyrics(next)
                changed++
            }
            // Imports flag the "lyrics" topic but never call markInvalidateAll, since imported
            // rows are always stored as not user-edited.
            if (changed > 0) tx.add("lyrics", emptyList<String>())
            changed
        }

    fun syncLyrics(values: List<LyricsWrite>): Int =
        store.writer().execute { tx ->
            if (values.isEmpty()) return@execute 0
            val entries = tx.db.trackDao().getTracksByIds(values.map { it.trackId }.distinct())
                .associateBy { it.id }
            val dao = tx.db.userDao()
            var changed = 0
            var invalidate = false
            for (value in values) {
                val track = entries[value.trackId] ?: continue
                val existing = dao.findLyrics(track.userKey)
                if (value.json == null) {
                    if (existing == null) continue
                    // Clearing lyrics deletes by the track's userKey, and only when a row exists.
                    dao.deleteUserKey(track.userKey)
                    invalidate = invalidate || existing.userEdited
                } else {
                    val next = LyricsEntity(track.userKey, value.json, value.isUserEdited)
                    if (next == existing) continue
                    engine.createMissingUsers(tx, listOf(track))
                    dao.upsertLyrics(next)
                    // Full invalidation is requested only when user-edited lyrics are written or
                    // replaced; changes among non-edited rows flag only the "lyrics" topic.
                    invalidate = invalidate || value.isUserEdited || existing?.userEdited == true
                }
                changed++
            }
            if (invalidate) tx.markInvalidateAll()
            if (changed > 0) tx.add("lyrics", emptyList<String>())
            changed
        }

    fun clearOrphanedUserData(): Int =
        store.writer().execute { tx ->
            val cleared = tx.db.userDao().countLyrics()
            if (cleared > 0) {
                tx.markInvalidateAll()
                tx.add("lyrics", emptyList<String>())
            }
            cleared
        }

    fun updateExternalStatus(trackIds: List<String>, status: String): Int {
        // An unknown status throws IllegalArgumentException before anything is read.
        require(status in validStatuses) { "status must be one of $validStatuses" }
        // Only external tracks whose status actually differs are rewritten; the count returned is
        // what engine.syncSources reports as written.
        val updated = store.database().trackDao().getTracksByIds(trackIds.distinct()).filter {
            it.origin == "external" && it.externalStatus != status
        }.map { it.copy(externalStatus = status).toTrackModel() }
        if (updated.isEmpty()) return 0
        return engine.syncSources(updated).written
    }

    /**
     * Shared by setFavorite, setRating and setScore for ids without a track row; inval names the
     * change topic to flag, or null for none.
     */
    private fun updateUserData(trackId: String, inval: String?, transform: (TrackUserEntity) -> TrackUserEntity): Boolean =
        store.writer().execute { tx ->
            val current = findOrCreateTrackUser(tx, trackId)
            val updated = transform(current)
            // The comparison runs before updatedAt is set, so a transform that changes nothing
            // returns false and writes nothing.
            if (updated == current) return@execute false
            tx.db.userDao().upsertTrackUser(updated.copy(updatedAt = clock()))
            tx.markInvalidateAll()
            inval?.let { tx.add(it, emptyList<String>()) }
            true
        }

    companion object {
        val validStatuses: Set<String> = setOf("available", "missing", "permission_missing", "unavailable")
        private val whitespacePattern = Regex("\\s+")

        /**
         * A null value counts as no lyrics, while text that is not valid JSON counts as having
         * lyrics. Parsed JSON needs a non-empty "synced" array or a non-blank "plain" string.
         */
        fun hasLyrics(lyrics: String?): Boolean {
            val root = try {
                JSONObject(lyrics ?: return false)
            } catch (e: JSONException) {
                return true
            }
            return (root.optJSONArray("synced")?.length() ?: 0) > 0 ||
                root.optString("plain", "").isNotBlank()
        }

        /**
         * Whitespace runs collapse to single spaces and the result is capped at 60 characters, so
         * "  My   Mix\t" becomes "My Mix".
         */
        fun sanitizeName(name: String?): String =
            (name ?: "").trim().replace(whitespacePattern, " ").take(60)

        fun uniquePlaylistNameFor(
            name: String?,
            playlists: List<PlaylistEntity>,
            excludePlaylistId: String? = null,
        ): String {
            // Names are compared case-insensitively after sanitizing, and empty names never block
            // a choice.
            val taken = playlists
                .filter { it.id != excludePlaylistId }
                .map { sanitizeName(it.name).lowercase() }
                .filter { it.length > 0 }
                .toHashSet()
            // Example: with taken = {"mix", "mix (2)"}, the name " Mix " becomes "Mix". It
            // collides with "mix", the loop skips "mix (2)", and the result is "Mix (3)".
            var target = sanitizeName(name).ifEmpty { uniquePlaylistName(taken) }
            if (target.lowercase() !in taken) return target
            var n = 2
            while ("$target ($n)".lowercase() in taken) n++
            return "$target ($n)"
        }

        /**
         * Picks the first free "Playlist n", starting at 1, so with "playlist 1" taken it returns
         * "Playlist 2".
         */
        private fun uniquePlaylistName(taken: Set<String>): String {
            var n = 1
            while ("Playlist $n".lowercase() in taken) n++
            return "Playlist $n"
        }
    }

    /**
     * Returns whatever engine.clearOtgPlaylist reports.
     */
    fun isEngineReady(): Boolean = engine.clearOtgPlaylist()
}
