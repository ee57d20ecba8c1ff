/*
 * Keeps a registry of user-picked SAF folder trees as Room source rows and mirrors each one into a
 * legacy JSON array in shared preferences. Every read path runs importLegacyLibraries first, so
 * entries that exist only in prefs gain rows before they are listed or matched. connectLibrary
 * turns a picker URI into one of three outcomes: a conflict report, a reconnect of an existing
 * row, or a new row. It takes a persistable grant before writing either of the last two. Writes
 * run in store.writer() transactions that mark success and invalidate "sources", and deleteLibrary
 * undoes all of this: row, prefs entry and grant.
 */
package app.media.scan

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import app.library2.LibraryEntityMapper
import app.library3.TrackRepository
import app.library3.toTrackModel
import com.jalvirix.librarydb.db.ExternalLibraryEntity
import com.jalvirix.librarydb.db.LibraryCount
import com.jalvirix.librarydb.db.ScanRow
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.SourceDao
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Lifecycle of the user's own SAF "folder library".
 *
 * Responsibilities:
 *  • import the legacy `capacitor_folder_sync` prefs list into the Room source
 *    registry,
 *  • enumerate the registered external libraries,
 *  • route a SAF picker result through conflict/reconnect matching before a
 *    new row is created,
 *  • wipe an external library (tracks + source row + persisted permission).
 */
class ExternalLibraryManager(
    private val context: Context,
    private val store: LibraryStore,
) {

    /**
     * A getter, not a cached field, so every access fetches the DAO again from store.database().
     */
    private val sourceDao: SourceDao get() = store.database().sourceDao()

    /**
     * Opened again on each access. The same file holds the "external_libraries_v1" key that the
     * import reads and the list helpers rewrite.
     */
    private val prefs: SharedPreferences get() = context.getSharedPreferences(
        "capacitor_folder_sync",
        Context.MODE_PRIVATE,
    )

    // ───── Migration ─────────────────────────────────────────────────────

    /**
     * Walk the legacy JSON list and upsert each entry that is not registered
     * yet as an external library. The legacy record itself is left in place.
     */
    fun importLegacyLibraries() {
        // A missing key or unparseable JSON ends the import silently. Elements that are not
        // objects, or that have a blank id, are skipped one at a time.
        val raw = prefs.getString("external_libraries_v1", null) ?: return
        val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: continue
            val id = obj.optString("id").takeIf { it.isNotBlank() } ?: continue

            // Already migrated? Don't touch.
            if (sourceDao.externalLibrary(id) != null) continue

            // Only the built-in library is flagged for automatic rescans.
            val json = JSONObject(obj.toString()).put("status", "connected").put("lastScanAt", JSONObject.NULL).put("trackCount", 0).put("allowDelete", false).put("autoRescan", id == "ext_npod_library")
            // The entry is copied through toString, so the prefs array itself is not mutated, and
            // the put calls overwrite any status, counts or flags the legacy entry carried. Each
            // entry gets its own transaction, so a failure partway leaves earlier entries
            // committed.
            store.writer().execute { tx ->
                val dao = tx.db.sourceDao()
                dao.upsertExternalLibrary(LibraryEntityMapper.INSTANCE.toExternalLibraryEntity(json))
                tx.add("sources", emptyList<String>())
            }
        }
    }

    // ───── Enumerate ────────────────────────────────────────────────────

    /**
     * Return all registered external libraries with recomputed status and
     * music track counts.
     */
    fun listLibraries(mountedVolumes: Set<String>): JSArray {
        // Imports first, so libraries present only in prefs appear in the result.
        importLegacyLibraries()
        // The map is looked up by library id below. A library is counted only if getAllAlbums
        // yields an entry whose id equals that library id; otherwise it reads as 0.
        val trackCounts = store.database().trackDao().countTracksPerLibrary()
            .map { it as LibraryCount }.associate { it.id to it.count }

        val out = JSArray()
        for (entity in sourceDao.externalLibraries()) {
            // Status is derived on every call from the stored status, the volume named in the
            // document id, the mounted set and whether a grant still exists. The stored row is not
            // updated.
            val documentId = LibraryScanner.treePath(entity.treeUri)
            val volumeId = DocumentUris.INSTANCE.volumeNameOf(documentId)
            val status = MountStatus.INSTANCE.volumeState(
                entity.status,
                volumeId,
                mountedVolumes,
                SafPermissions.INSTANCE.hasPersistedPermission(context, entity.treeUri),
            )
            // The recomputed status replaces whatever externalLibraryToJs put under "status".
            out.put(
                LibraryEntityMapper.INSTANCE.externalLibraryToJs(entity)
                    .put("status", status)
                    .put("musicTrackCount", trackCounts[entity.id] ?: 0)
            )
        }
        return out
    }

    // ───── Register / reconcile ────────────────────────────────────────

    /**
     * Take the result of `ACTION_OPEN_DOCUMENT_TREE`, classify it through
     * [MountStatus.resolveVolume], and apply the result.
     */
    fun connectLibrary(uri: Uri?): JSObject {
        // A null URI means the picker was dismissed. Nothing is written and no permission is
        // taken.
        if (uri == null) {
            return JSObject().put("library", JSONObject.NULL).put("canceled", true)
        }
        // Resolve the human-readable name from the URI. DocumentsContract knows
        // the display name; if it's missing, derive it from the document id.
        val documentId = runCatching { DocumentsContract.getTreeDocumentId(uri) }.getOrNull()
        // Fallback example: document id "primary:Music/Rock" becomes "Rock" after
        // substringAfterLast('/'). The id "primary:Music" has no slash, so substringBefore(':')
        // yields "primary". An empty result becomes null, and Register then uses "External
        // Library".
        val displayName = documentId?.let { queryDisplayName(uri, it) } ?: documentId?.substringAfterLast('/')?.substringBefore(':')?.takeIf { it.isNotEmpty() }

        importLegacyLibraries() // make sure legacy entries are registered before matching

        // Each row is reduced to its authority, document id and grant state so resolveVolume can
        // compare it with the picked tree.
        val existing = sourceDao.externalLibraries().map { entity ->
            RegisteredTree(
                entity.id,
                entity.name,
                android.net.Uri.parse(entity.treeUri).authority,
                LibraryScanner.treePath(entity.treeUri),
                SafPermissions.INSTANCE.hasPersistedPermission(context, entity.treeUri),
            )
        }

        // uri.authority and documentId are passed as they are, even when null because the tree id
        // could not be parsed.
        return when (val outcome = MountStatus.INSTANCE.resolveVolume(uri.authority, documentId, displayName, existing)) {
            is ScanOutcome.Conflict -> {
                // A conflict writes nothing and takes no permission. The reply carries the kind,
                // plus the existing id and name when they are present.
                JSObject()
                    .put("library", JSONObject.NULL)
                    .put("canceled", false)
                    .put("conflict", JSObject()
                        .put("kind", outcome.kind)
                        .apply {
                            outcome.existingId?.let { put("existingId", it) }
                            outcome.existingName?.let { put("existingName", it) }
                            // The built-in library reports its reserved name.
                            if (outcome.existingId == "ext_npod_library") put("reservedName", "IxviTor Library")
                        })
            }
            is ScanOutcome.Reconnect -> {
                // Take persistable permission before the row is updated.
                if (!acquirePersistedPermission(uri)) {
                    // Throws instead of returning a reply, so the stored row keeps its old treeUri
                    // and status.
                    throw IllegalStateException("Could not re-grant external library permission")
                }
                // The !! assumes the row named by resolveVolume still exists; it came from
                // externalLibraries() just above.
                val entity = sourceDao.externalLibrary(outcome.id)!!
                // Keeps the existing extraJson; if it is null or unparseable, it starts from an
                // empty object. Only treeUri and status are overwritten, and all other keys
                // survive.
                val raw = entity.extraJson?.let { runCatching { JSONObject(it) }.getOrNull() } ?: JSONObject()
                val updated = raw.put("treeUri", uri.toString()).put("status", "connected")
                upsertLibrary(
                    entity.copy(
                        treeUri = uri.toString(),
                        status = "connected",
                        extraJson = updated.toString(),
                    )
                )
                // Re-reads the row after the upsert, so the reply shows the stored state.
                JSObject()
                    .put("library", LibraryEntityMapper.INSTANCE.externalLibraryToJs(sourceDao.externalLibrary(outcome.id)!!))
                    .put("canceled", false)
                    .put("reconnected", true)
            }
            else -> {
                // Persist permission so the URI survives an app restart.
                if (!acquirePersistedPermission(uri)) {
                    throw IllegalStateException("Could not persist external library permission")
                }
                // Builds "ext_" plus the first 12 hex characters of a random UUID with its dashes
                // removed, giving a 16-character id.
                val id = "ext_" + UUID.randomUUID().toString().replace("-", "").take(12)
                val now = System.currentTimeMillis()
                // New libraries start with zero tracks, a null lastScanAt, deletion disallowed and
                // autoRescan off. createdAt is the current time in epoch milliseconds.
                val entity = LibraryEntityMapper.INSTANCE.toExternalLibraryEntity(
                    JSONObject()
                        .put("id", id)
                        .put("treeUri", uri.toString())
                        .put("displayName", displayName ?: "External Library")
                        .put("createdAt", now)
                        .put("status", "connected")
                        .put("lastScanAt", JSONObject.NULL)
                        .put("trackCount", 0)
                        .put("allowDelete", false)
                        .put("autoRescan", false)
                )
                upsertLibrary(entity)
                JSObject()
                    .put("library", LibraryEntityMapper.INSTANCE.externalLibraryToJs(sourceDao.externalLibrary(id)!!))
                    .put("canceled", false)
            }
        }
    }

    /**
     * Asks for read, write and persistable grants so the picked URI can go to
     * takePersistableUriPermission in connectLibrary.
     */
    fun createOpenTreeIntent(): Intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE).apply {
        addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION
                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION,
        )
    }

    // ───── Deletion ─────────────────────────────────────────────────────

    /**
     * Wipe an external library: tracks that have a MediaStore id are
     * re-imported as device tracks (reported as kept), the rest are deleted,
     * the source row is removed and the persisted SAF grant released.
     * Self-heals legacy ids that only live in the JSON.
     */
    fun deleteLibrary(id: String): JSObject {
        // Unknown id: only a matching prefs entry is removed and both counts are zero. No grant is
        // released because no treeUri is known.
        val entity = sourceDao.externalLibrary(id)
        if (entity == null) {
            deleteLibraryRecord(id)
            return JSObject().put("ok", true).put("deleted", 0).put("kept", 0)
        }

        val trackRepo = TrackRepository(store)
        // Only scan rows that carry a mediaStoreId go into the loop below.
        val toDelete = store.database().scanDao().listVolumesByAlbum(id).map { it as ScanRow }.filter { it.mediaStoreId != null }
        var kept = 0
        store.writer().execute { tx ->
            // Batches of 500 bound the id list given to each tracksByIds call; 1,234 rows run as
            // 500, 500 and 234. kept sums the count of each upsertTracks result.
            for (chunk in toDelete.chunked(500)) {
                val tracks = store.database().trackDao().getTracksByIds(chunk.map { row -> row.id })
                kept += trackRepo.syncSources(
                    tracks.map { track ->
                        // Point the track at its MediaStore copy when the volume is known.
                        val mediaStoreId = track.mediaStoreId
                        // With both a MediaStore id and a volumeId, the URI is rebuilt through
                        // DocumentUris.mediaStoreUriOf. Otherwise the track keeps its current
                        // sourceUri, but every track is still relabelled "ms_device".
                        val sourceUri = if (mediaStoreId != null) {
                            track.volumeId?.let { volumeId -> DocumentUris.INSTANCE.audioContentUri(volumeId, mediaStoreId) } ?: track.sourceUri
                        } else {
                            track.sourceUri
                        }
                        track.toTrackModel().edit(sourceUri = sourceUri, externalLibraryId = "ms_device")
                    },
                ).written
            }
            // The source row is removed inside the same transaction as the re-upserts.
            sourceDao.deleteExternalLibrary(id)
            tx.add("sources", emptyList<String>())
        }
        // deleted is what countByLibrary reports for this id after the transaction commits and
        // before pruneOrphans runs.
        val deleted = trackRepo.deleteLibrary(id)

        // The prefs mirror and the grant are cleared only after the database work. The released
        // URI comes from the row read at the start.
        deleteLibraryRecord(id)
        SafPermissions.INSTANCE.releasePersistedPermission(context, entity.treeUri)
        return JSObject().put("ok", true).put("deleted", deleted).put("kept", kept)
    }

    // ───── Private ───────────────────────────────────────────────────────

    private fun upsertLibrary(entity: ExternalLibraryEntity) {
        // The Room write runs before the prefs mirror, so if it throws, prefs stay unchanged.
        store.writer().execute { tx ->
            tx.db.sourceDao().upsertExternalLibrary(entity)
            tx.add("sources", emptyList<String>())
        }
        // Mirror the entry into the legacy JSON list.
        storeLibraryRecord(entity)
    }

    private fun storeLibraryRecord(entity: ExternalLibraryEntity) {
        // Reads createdAt from extraJson; a null, unparseable or missing value becomes 0.
        val createdAt = entity.extraJson?.let { runCatching { JSONObject(it).optLong("createdAt", 0) }.getOrNull() } ?: 0L
        val updated = org.json.JSONObject()
            .put("id", entity.id)
            .put("treeUri", entity.treeUri)
            .put("displayName", entity.name)
            .put("createdAt", createdAt)
        val arr = readLibraryList()
        // Replacing by id keeps one prefs entry per library, and the updated entry moves to the
        // end of the array.
        val clone = arr.filter { it.optString("id") != entity.id }.toMutableList()
        clone += updated
        saveLibraryList(clone)
    }

    private fun deleteLibraryRecord(libraryId: String) {
        val arr = readLibraryList()
        val kept = arr.filterNot { it.optString("id") == libraryId }
        // Prefs are rewritten only when an entry was actually removed.
        if (arr.size != kept.size) saveLibraryList(kept)
    }

    /**
     * Tries a read+write grant first, then a read-only grant. It returns false only when both
     * throw SecurityException; other exceptions propagate.
     */
    private fun acquirePersistedPermission(uri: Uri): Boolean {
        val resolver = context.contentResolver
        return try {
            resolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
            )
            true
        } catch (_: SecurityException) {
            try {
                // Fall back to a read-only grant.
                resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                true
            } catch (_: SecurityException) { false }
        }
    }

    /**
     * Builds the document URI of the tree root and reads DISPLAY_NAME from the first row. A null
     * cursor, an empty cursor or any exception gives null, so the caller falls back to the
     * document id.
     */
    private fun queryDisplayName(uri: Uri, documentId: String): String? {
        return try {
            val docUri = android.provider.DocumentsContract
                .buildDocumentUriUsingTree(uri, documentId)
            context.contentResolver
                .query(docUri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
        } catch (e: Exception) {
            null
        }
    }

    // ───── Legacy JSON list helpers ────────────────────────────────────

    private fun saveLibraryList(list: List<JSONObject>) {
        val arr = JSONArray()
        for (o in list) arr.put(o)
        // apply() commits to disk asynchronously, but later reads through prefs see the new value
        // at once.
        prefs.edit().putString("external_libraries_v1", arr.toString()).apply()
    }

    // Unparseable or missing data reads as an empty list.
    private fun readLibraryList(): MutableList<JSONObject> {
        val arr = runCatching { JSONArray(prefs.getString("external_libraries_v1", null) ?: "[]") }
            .getOrNull() ?: JSONArray()
        // Elements that are not JSON objects are dropped.
        return (0 until arr.length()).mapNotNull { arr.optJSONObject(it) }.toMutableList()
    }
}
