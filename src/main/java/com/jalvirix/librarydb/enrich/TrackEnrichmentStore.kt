/*
 * Reads enrichment candidates from the track table with raw SQL and writes tag changes back. Every
 * query excludes tracks whose origin is 'remote', and lists of track ids or album keys are split
 * into groups of IN_CHUNK_SIZE bound parameters, with the per-group results summed or merged. Tag
 * patches are sent in JSON batches through patchClient. applyPatches and registerArtwork run
 * inside store.writer() transactions. queryTrackRowsAfter pages through tracks by id, so a caller
 * passes the last id it received to get the next page.
 */
package com.jalvirix.librarydb.enrich

import androidx.sqlite.db.SimpleSQLiteQuery
import npod.artwork.ArtworkStore
import com.jalvirix.librarydb.db.ArtworkEntity
import com.jalvirix.librarydb.db.LibraryStore
import app.library2.TrackPatcher
import app.library3.TrackRepository
import app.music.text.MusicSortKeys
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Access to the library database for enrich stages.
 *
 * Reads query the database directly; per-track tag writes go through the patch client.
 */
class TrackEnrichmentStore(
    private val store: LibraryStore,
    private val artworkDir: File?,
) {
    /**
     * Takes every tag write made by writePatches; reads never go through it.
     */
    private val patchClient = TrackPatcher(store, TrackRepository(store))

    /**
     * A null trackIds scans all non-remote tracks. Otherwise it returns the keys of every album
     * that contains one of the given tracks.
     */
    fun getAlbumKeys(trackIds: Collection<String>?): List<String> =
        queryAlbumKeys(filter = null, trackIds = trackIds)

    /**
     * Returns album keys, not artist names: the keys of albums that have a non-remote track whose
     * trimmed display artist MusicSortKeys treats as unknown.
     */
    fun getAlbumArtists(trackIds: Collection<String>?): List<String> {
        // The sorted set merges keys found by several chunks without duplicates and returns them
        // in order.
        val keys = sortedSetOf<String>()
        if (trackIds == null) {
            collectAlbumKeysWithArtist(
                into = keys,
                sql = "SELECT album_key, display_artist FROM track WHERE origin != 'remote'",
                args = emptyArray(),
            )
        } else {
            // The subquery widens each chunk of ids to whole albums, so any track in those albums
            // can qualify the album.
            trackIds.distinct().chunked(IN_CHUNK_SIZE).forEach { chunk ->
                collectAlbumKeysWithArtist(
                    into = keys,
                    sql = "SELECT album_key, display_artist FROM track WHERE origin != 'remote' " +
                        "AND album_key IN (" +
                        "SELECT album_key FROM track WHERE id IN (" +
                        placeholders(chunk.size) +
                        "))",
                    args = chunk.toTypedArray(),
                )
            }
        }
        return keys.toList()
    }

    /**
     * An album is listed when any of its non-remote tracks lacks a cover hash, even if other
     * tracks in it have one.
     */
    fun albumKeysWithoutCover(trackIds: Collection<String>?): List<String> =
        queryAlbumKeys(
            filter = "(cover_hash IS NULL OR cover_hash = '')",
            trackIds = trackIds,
        )

    fun albumKeysWithoutGenre(trackIds: Collection<String>?): List<String> =
        queryAlbumKeys(
            filter = "(display_genre IS NULL OR TRIM(display_genre) = '')",
            trackIds = trackIds,
        )

    fun queryTrackRowsForAlbum(albumKey: String): List<Row> =
        queryTrackRows(
            sql = "SELECT id, album_key, display_title, display_artist, display_album_artist, " +
                "display_album, display_genre, cover_hash, source_uri, audio_path, extra_json, " +
                "compilation FROM track WHERE album_key = ? AND origin != 'remote' ORDER BY id",
            args = arrayOf(albumKey),
        )

    /**
     * Ids are deduplicated before chunking, so a repeated id is counted only once across chunks.
     */
    fun countTracks(onlyUntagged: Boolean, trackIds: Collection<String>?): Int {
        val filter = baseFilter(onlyUntagged)
        return if (trackIds == null) {
            countRows("SELECT COUNT(*) FROM track WHERE $filter", emptyArray())
        } else {
            var total = 0
            trackIds.distinct().chunked(IN_CHUNK_SIZE).forEach { chunk ->
                total += countRows(
                    sql = "SELECT COUNT(*) FROM track WHERE $filter " +
                        "AND id IN (${placeholders(chunk.size)})",
                    args = chunk.toTypedArray(),
                )
            }
            total
        }
    }

    /**
     * Keyset paging: only ids strictly greater than afterId, in string order. An empty afterId
     * therefore starts from the first id.
     */
    fun queryTrackRowsAfter(
        onlyUntagged: Boolean,
        trackIds: Collection<String>?,
        afterId: String,
        limit: Int,
    ): List<Row> {
        val filter = baseFilter(onlyUntagged)
        val select = "SELECT id, album_key, display_title, display_artist, display_album_artist, " +
            "display_album, display_genre, cover_hash, source_uri, audio_path, extra_json, " +
            "compilation FROM track WHERE $filter"
        if (trackIds == null) {
            return queryTrackRows(
                sql = "$select AND id > ? ORDER BY id LIMIT $limit",
                args = arrayOf(afterId),
            )
        }
        // Example with afterId "b", ids [a, c, d, e] and limit 2. The eligible list is [c, d, e],
        // giving chunks [c, d] and [e]. If c and d fail the filter, the first chunk returns
        // nothing and [e] is tried next. limit must be positive, or chunked throws.
        val eligible = trackIds.filter { it > afterId }.distinct().sorted()
        eligible.chunked(limit).forEach { chunk ->
            val rows = queryTrackRows(
                sql = "$select AND id IN (${placeholders(chunk.size)}) ORDER BY id",
                args = chunk.toTypedArray(),
            )
            // The first chunk with any matching rows ends the page, even if it has fewer than
            // limit rows. The caller resumes from the last id returned.
            if (rows.isNotEmpty()) return rows
        }
        return emptyList()
    }

    /**
     * The keys are not deduplicated, so a key repeated in different chunks is counted again.
     */
    fun countByAlbumKeys(albumKeys: List<String>): Int {
        var total = 0
        albumKeys.chunked(IN_CHUNK_SIZE).forEach { chunk ->
            val sql = "SELECT COUNT(*) FROM track WHERE origin != 'remote' " +
                "AND album_key IN (${placeholders(chunk.size)})"
            store.database().query(SimpleSQLiteQuery(sql, chunk.toTypedArray())).use { cursor ->
                if (cursor.moveToFirst()) total += cursor.getInt(0)
            }
        }
        return total
    }

    fun writePatches(patches: Map<String, JSONObject>): Int {
        if (patches.isEmpty()) return 0
        var written = 0
        // Each request body has the form {"patches":[{"id":…,"fields":…}]}. The total sums each
        // response's "written" count, with 0 when the count is absent.
        patches.entries.chunked(PATCH_BATCH_SIZE).forEach { chunk ->
            val array = JSONArray()
            chunk.forEach { (id, fields) ->
                array.put(JSONObject().put("id", id).put("fields", fields))
            }
            val body = JSONObject().put("patches", array)
            written += patchClient.writePatches(body).optInt("written", 0)
        }
        return written
    }

    /**
     * Writes the patches in one transaction, dropping cover fields for tracks that already
     * have a cover. Returns how many patches still set a cover.
     */
    fun applyPatches(patches: Map<String, JSONObject>): Int {
        return store.writer().execute { tx ->
            val coverHasPatches = patches.filterValues { it.has("coverHash") }
            // The lookup runs in the same transaction as the write decisions, so the set of tracks
            // that already have a cover matches what is filtered below.
            val existing = tx.db.trackDao().getTracksByIds(coverHasPatches.keys.toList())
                .filter { !it.coverHash.isNullOrBlank() }
                .map { it.id }
                .toSet()

            var conflicts = 0
            val safePatches = patches.mapNotNull { (id, patch) ->
                if (patch.has("coverHash")) {
                    if (id in existing) {
                        patch.remove("coverHash")
                        patch.remove("noEmbeddedCover")
                    } else {
                        conflicts += 1
                    }
                }
                // Patches left with no fields are not sent at all.
                if (patch.length() > 0) id to patch else null
            }.toMap()

            writePatches(safePatches)
            conflicts
        }
    }

    fun registerArtwork(hashes: Collection<String>) {
        // Without an artwork directory there is nothing to register, so the call does nothing.
        val artworkDir = artworkDir ?: return
        val valid = hashes.filter { ArtworkStore.util.isHash(it) }.distinct()
        if (valid.isEmpty()) return
        store.writer().execute { tx ->
            val sourceDao = tx.db.sourceDao()
            for (hash in valid) {
                // Hashes that already have an artwork row are left untouched, so they are not
                // upserted again.
                if (sourceDao.artwork(hash) == null) {
                    val file = java.io.File(artworkDir, hash)
                    // Each file must already exist in the artwork directory under its hash as the
                    // file name. Hashes without a file are skipped.
                    if (file.isFile) {
                        sourceDao.upsertArtwork(
                            ArtworkEntity(
                                hash,
                                file.absolutePath,
                                ArtworkStore.util.detectMimeType(file),
                            ),
                        )
                        // Adds an "artwork" entry to the transaction for each row inserted.
                        tx.add("artwork", emptyList<String>())
                    }
                }
            }
        }
    }

    private fun baseFilter(onlyUntagged: Boolean): String {
        // Eligible tracks are local tracks that have a non-empty source URI or audio path.
        var filter = "origin != 'remote' AND ((source_uri IS NOT NULL AND source_uri != '') " +
            "OR (audio_path IS NOT NULL AND audio_path != ''))"
        if (onlyUntagged) {
            // In untagged-only mode, tracks that already have a cover hash are excluded.
            filter += " AND (cover_hash IS NULL OR cover_hash = '')"
        }
        return filter
    }

    private fun countRows(sql: String, args: Array<String>): Int =
        store.database().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }

    private fun collectAlbumKeysWithArtist(
        into: MutableSet<String>,
        sql: String,
        args: Array<String>,
    ) {
        store.database().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null album key are skipped. The trimmed artist may be null when it
                // is passed to isUnknownArtist.
                val albumKey = cursor.getString(0) ?: continue
                val artist = cursor.getString(1)?.trim()
                if (MusicSortKeys.INSTANCE.isUnknownArtist(artist)) {
                    into.add(albumKey)
                }
            }
        }
    }

    private fun queryAlbumKeys(
        filter: String?,
        trackIds: Collection<String>?,
    ): List<String> {
        // A null filter keeps only the origin condition.
        val condition = "origin != 'remote'" + if (filter == null) "" else " AND $filter"
        if (trackIds == null) {
            return queryStrings(
                "SELECT DISTINCT album_key FROM track WHERE $condition ORDER BY album_key",
                emptyArray(),
            )
        }
        // As in getAlbumArtists, the sorted set merges chunk results so the output stays sorted
        // like the single-query path.
        val keys = sortedSetOf<String>()
        trackIds.distinct().chunked(IN_CHUNK_SIZE).forEach { chunk ->
            val sql = "SELECT DISTINCT album_key FROM track WHERE $condition " +
                "AND album_key IN (" +
                "SELECT album_key FROM track WHERE id IN (${placeholders(chunk.size)}))"
            keys.addAll(queryStrings(sql, chunk.toTypedArray()))
        }
        return keys.toList()
    }

    private fun queryStrings(sql: String, args: Array<String>): List<String> =
        store.database().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    // Null column values are skipped rather than added.
                    cursor.getString(0)?.let(::add)
                }
            }
        }

    /**
     * The column indexes match the SELECT lists of queryTrackRowsForAlbum and queryTrackRowsAfter:
     * index 10 is extra_json, which is parsed once for each derived field, and index 11 is
     * compilation, where any non-zero value means true.
     */
    private fun queryTrackRows(sql: String, args: Array<String>): List<Row> =
        store.database().query(SimpleSQLiteQuery(sql, args)).use { cursor ->
            buildList {
                while (cursor.moveToNext()) {
                    add(
                        Row(
                            id = cursor.getString(0),
                            albumKey = cursor.getString(1),
                            title = cursor.getString(2) ?: "",
                            artist = cursor.getString(3),
                            albumArtist = cursor.getString(4),
                            album = cursor.getString(5),
                            genre = cursor.getString(6),
                            coverHash = cursor.getString(7),
                            sourceUri = cursor.getString(8),
                            audioPath = cursor.getString(9),
                            noEmbeddedCover = hasNoEmbeddedCover(cursor.getString(10)),
                            compilation = cursor.getInt(11) != 0,
                            extractDeferral = extractDeferralOf(cursor.getString(10)),
                        ),
                    )
                }
            }
        }

    data class Row(
        val id: String,
        val albumKey: String,
        val title: String,
        val artist: String?,
        val albumArtist: String?,
        val album: String?,
        val genre: String?,
        val coverHash: String?,
        val sourceUri: String?,
        val audioPath: String?,
        val noEmbeddedCover: Boolean,
        val compilation: Boolean,
        val extractDeferral: String?,
    ) {
        val artworkUri: String?
            get() = sourceUri?.takeIf { it.isNotBlank() }
                ?: audioPath?.takeIf { it.startsWith("/") }?.let { "file://$it" }

        val hasCoverHash: Boolean
            get() = !coverHash.isNullOrBlank()

        val hasGenre: Boolean
            get() = !genre.isNullOrBlank()
    }

    companion object {
        /**
         * Limits how many bound parameters one IN list uses.
         */
        private const val IN_CHUNK_SIZE = 500
        /** Tag-write patch batch size. */
        private const val PATCH_BATCH_SIZE = 500

        /**
         * Example: a count of 3 gives "?,?,?".
         */
        private fun placeholders(count: Int): String =
            List(count) { "?" }.joinToString(",")

        /** Why embedded-art extraction waits for a manual run, from the track's extras; null when it need not. */
        fun extractDeferralOf(extraJson: String?): String? {
            // A substring check skips JSON parsing when the key cannot be present. Malformed JSON
            // and blank values both give null.
            if (extraJson == null || !extraJson.contains("extractDeferral")) return null
            return runCatching { JSONObject(extraJson).optString("extractDeferral").ifBlank { null } }.getOrNull()
        }

        fun hasNoEmbeddedCover(extraJson: String?): Boolean {
            // As with extractDeferralOf, a missing key gives false, and so does malformed JSON.
            if (extraJson == null || !extraJson.contains("noEmbeddedCover")) return false
            return runCatching {
                JSONObject(extraJson).optBoolean("noEmbeddedCover", false)
            }.getOrDefault(false)
        }
    }
}
