/*
 * Builds listings of playable track ids in title, album or coverflow order, the position of one
 * track or album in those orders, and per-artist track pages, all with raw SQL on the store's
 * database. queryTracks assembles a filter and an ORDER BY, then runs the read inside
 * readStablePage, which retries until the library revision is unchanged and otherwise falls back
 * to the store's writer transaction. Unfiltered album and coverflow listings take their own path.
 * That path splits tracks that have an album row from those that have none, and reads the back
 * half of the album range in reverse. It also keeps the album boundary where each page ended in a
 * shared cache, so the next page can seek. Cache entries carry the content revision and are
 * ignored once it changes.
 */
package app.library2

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import com.jalvirix.librarydb.db.LibraryDatabase
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.TrackEntity
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import java.util.concurrent.ConcurrentHashMap

/** Filtered, sorted track listings returned as id pages plus revision metadata. */
class LibraryQueries(private val store: LibraryStore) {

    /**
     * A getter, so each access asks the store again and uses whatever database it returns at that
     * moment.
     */
    private val database: LibraryDatabase get() = store.database()

    /** Rejects the call with INVALID_ARGUMENT; never returns. */
    private fun invalidArgument(message: String): Nothing {
        PageArgs.Companion.invalidArgument(message)
        // The throw gives this function its Nothing type whatever the PageArgs call does.
        throw IllegalStateException(message)
    }

    /** One page of track ids with optional per-track album keys, the total and both revisions. */
    class IdPage(
        val ids: List<String>,
        val albumKeys: List<String>?,
        val total: Int,
        val revision: Long,
        val contentRevision: Long,
    )

    /**
     * Page of track ids for a filtered, sorted view.
     * [sort]: "title" | "album" | "coverflow". [genreKey]/[artistKey] restrict the listing.
     */
    fun tracksJson(
        sort: String?,
        genreKey: String?,
        artistKey: String?,
        offset: Int?,
        limit: Int?,
    ): JSObject = toJsonPage(queryTracks(sort, genreKey, artistKey, offset, limit))

    fun queryTracks(
        sort: String?,
        genreKey: String?,
        artistKey: String?,
        offset: Int?,
        limit: Int?,
    ): IdPage {
        /**
         * A missing offset means 0 and a missing limit means 5000; both are range-checked before
         * any SQL is built.
         */
        val off = offset ?: 0
        val lim = limit ?: 5000
        if (off < 0) invalidArgument("offset must be >= 0")
        if (lim < 1 || lim > 20000) invalidArgument("limit must be 1..20000")
        /**
         * Sort names are matched case-insensitively, so "Album" selects album order.
         */
        val sortKey = (sort ?: "title").lowercase()

        /**
         * Each added condition pushes its value onto args in placeholder order, so LIMIT and
         * OFFSET are appended last. For example, genre "rock" alone gives "t.playable = 1 AND
         * t.genre_key = ?" with args [rock]; blank keys add nothing.
         */
        val where = mutableListOf("t.playable = 1")
        val args = ArrayList<Any?>()
        if (!genreKey.isNullOrBlank()) { where += "t.genre_key = ?"; args += genreKey }
        if (!artistKey.isNullOrBlank()) { where += "t.artist_key = ?"; args += artistKey }
        val pred = where.joinToString(" AND ")
        val byAlbum = sortKey == "album" || sortKey == "coverflow"
        /**
         * Within an album, tracks with no disc or track number come after numbered ones, because
         * IS NULL sorts 0 before 1; title_sort and finally id make the order total.
         */
        val tieBreak = "t.album_key, t.display_disc_no IS NULL, t.display_disc_no, " +
            "t.display_track_no IS NULL, t.display_track_no, t.title_sort, t.id"
        /**
         * baseSql is run only on the non-cacheable path; an unknown sort is rejected here, before
         * any query runs.
         */
        val baseSql = when (sortKey) {
            "title" -> "SELECT t.id, t.album_key FROM track t " +
                "WHERE $pred ORDER BY t.title_sort, t.id LIMIT ? OFFSET ?"
            "album", "coverflow" -> {
                // "a.album_key IS NULL" first puts tracks without a matching album row after all
                // album tracks.
                val albumPart = if (sortKey == "album") "a.title_sort, a.artist_sort"
                    else "a.artist_sort, a.title_sort"
                "SELECT t.id, t.album_key FROM track t " +
                    "LEFT JOIN album a ON a.album_key = t.album_key " +
                    "WHERE $pred ORDER BY a.album_key IS NULL, $albumPart, $tieBreak LIMIT ? OFFSET ?"
            }
            else -> invalidArgument("unknown sort '$sort' (title|album|coverflow)")
        }
        val countSql = "SELECT COUNT(*) FROM track t WHERE $pred"
        /**
         * Only unfiltered album and coverflow listings use the seek cache and the half-split
         * reads.
         */
        val cacheable = byAlbum && args.isEmpty()

        // Returns ((ids, album keys, content revision), total, library revision).
        val (page, total, revision) = readStablePage {
            // Read inside the loaded block so each retry pairs the page with the content revision
            // current at that attempt.
            val contentRevision = store.contentRevision()
            // Capacity is capped at 4096, so a large limit does not allocate its full size up
            // front.
            val ids = ArrayList<String>(minOf(lim, 4096))
            val albums = ArrayList<String>(if (byAlbum) minOf(lim, 4096) else 0)
            // Entries are stored under the offset where the next page starts, so this finds the
            // boundary left by the page that ended at off.
            val cached = if (cacheable) cache["$sortKey\u0001$off"]?.takeIf { it.revision == contentRevision }
                else null
            if (cacheable) {
                val coverflow = sortKey == "coverflow"
                // Counts playable tracks that join an album row, memoized by the store under this
                // key.
                val albumsTotal = (store.cached("songIds:albumListed") {
                    countPlayableTracks()
                } as Number).toInt()
                // Playable tracks without an album row are listed after all album tracks.
                val hasUnlisted = store.countPlayable() > albumsTotal
                // Seeking is used only when every playable track has an album row, so the album
                // range covers the whole listing.
                if (cached != null && !hasUnlisted) {
                    // Seek from the album boundary remembered by the previous page.
                    val c = if (coverflow)
                        "SELECT t.id, t.album_key FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
                            "WHERE t.playable = 1 AND a.artist_sort >= ? AND (a.artist_sort > ? OR a.title_sort > ? " +
                            "OR (a.title_sort = ? AND a.album_key >= ?)) ORDER BY a.artist_sort, a.title_sort, " +
                            "a.album_key, t.display_disc_no IS NULL, t.display_disc_no, t.display_track_no IS NULL, " +
                            "t.display_track_no, t.title_sort, t.id LIMIT ? OFFSET ?"
                    else
                        "SELECT t.id, t.album_key FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
                            "WHERE t.playable = 1 AND a.title_sort >= ? AND (a.title_sort > ? OR a.artist_sort > ? " +
                            "OR (a.artist_sort = ? AND a.album_key >= ?)) ORDER BY a.title_sort, a.artist_sort, " +
                            "a.album_key, t.display_disc_no IS NULL, t.display_disc_no, t.display_track_no IS NULL, " +
                            "t.display_track_no, t.title_sort, t.id LIMIT ? OFFSET ?"
                    // Binds the primary sort key twice, the secondary key twice, then the album
                    // key; the query starts at the boundary album. OFFSET is the count of that
                    // album's rows already listed. If the last page ended with 3 tracks of album
                    // X, this reads from X and skips 3.
                    fillIds(ids, byAlbum, albums, c, listOf(
                        cached.firstSortKey, cached.firstSortKey, cached.secondSortKey,
                        cached.secondSortKey, cached.albumKey, lim, cached.offset,
                    ))
                } else if (off < albumsTotal) {
                    // Front-half offsets are read ascending; back-half offsets are read in
                    // descending order so OFFSET stays small.
                    if (off <= albumsTotal / 2) {
                        val c = if (coverflow)
                            "SELECT t.id, t.album_key FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
                                "WHERE t.playable = 1 ORDER BY a.artist_sort, a.title_sort, a.album_key, " +
                                "t.display_disc_no IS NULL, t.display_disc_no, t.display_track_no IS NULL, " +
                                "t.display_track_no, t.title_sort, t.id LIMIT ? OFFSET ?"
                        else
                            "SELECT t.id, t.album_key FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
                                "WHERE t.playable = 1 ORDER BY a.title_sort, a.artist_sort, a.album_key, " +
                                "t.display_disc_no IS NULL, t.display_disc_no, t.display_track_no IS NULL, " +
                                "t.display_track_no, t.title_sort, t.id LIMIT ? OFFSET ?"
                        fillIds(ids, byAlbum, albums, c, listOf(lim, off))
                    } else {
                        // Example: albumsTotal 1000, off 900, lim 50 gives start 950. The
                        // descending read has LIMIT 50 OFFSET 50 and returns rows 949 down to 900,
                        // which are then reversed. With off 980 the end clamps to 1000, giving
                        // LIMIT 20 OFFSET 0.
                        val start = minOf(albumsTotal, off + lim)
                        // Reversal is limited to the rows this read appends.
                        val mark = ids.size
                        // Offsets in the back half are read in descending order from the end and
                        // then reversed in place back to ascending order.
                        val c = if (coverflow)
                            "SELECT t.id, t.album_key FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
                                "WHERE t.playable = 1 ORDER BY a.artist_sort DESC, a.title_sort DESC, " +
                                "a.album_key DESC, t.display_disc_no IS NULL DESC, t.display_disc_no DESC, " +
                                "t.display_track_no IS NULL DESC, t.display_track_no DESC, t.title_sort DESC, " +
                                "t.id DESC LIMIT ? OFFSET ?"
                        else
                            "SELECT t.id, t.album_key FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
                                "WHERE t.playable = 1 ORDER BY a.title_sort DESC, a.artist_sort DESC, " +
                                "a.album_key DESC, t.display_disc_no IS NULL DESC, t.display_disc_no DESC, " +
                                "t.display_track_no IS NULL DESC, t.display_track_no DESC, t.title_sort DESC, " +
                                "t.id DESC LIMIT ? OFFSET ?"
                        fillIds(ids, byAlbum, albums, c, listOf(start - off, albumsTotal - start))
                        ids.subList(mark, ids.size).reverse()
                        albums.subList(mark, albums.size).reverse()
                    }
                }
                // Tracks without an album row fill the rest of the page. Their offset is off minus
                // albumsTotal, floored at 0. For example, albumsTotal 1000, off 980, lim 50 gives
                // 20 album rows, then 30 unlisted rows from offset 0.
                if (ids.size < lim && hasUnlisted) {
                    fillIds(ids, byAlbum, albums,
                        "SELECT t.id, t.album_key FROM track t WHERE t.playable = 1 AND NOT EXISTS " +
                            "(SELECT 1 FROM album a WHERE a.album_key = t.album_key) ORDER BY t.album_key, " +
                            "t.display_disc_no IS NULL, t.display_disc_no, t.display_track_no IS NULL, " +
                            "t.display_track_no, t.title_sort, t.id LIMIT ? OFFSET ?",
                        listOf(lim - ids.size, maxOf(0, off - albumsTotal)))
                }
                // Only a full page with no unlisted tracks is remembered; here albums has lim ≥ 1
                // entries, so last() has an element.
                if (!hasUnlisted && ids.size == lim) {
                    // Remember the last album and how many of its rows were already listed so the
                    // next page can seek instead of scanning.
                    val lastAlbum = albums.last()
                    val size = albums.size
                    // The trailing run of the last album is counted: [A, A, B, B, B] gives
                    // lastOther 1 and rowsInAlbum 3.
                    val lastOther = albums.indexOfLast { it != lastAlbum }
                    var rowsInAlbum = size - lastOther - 1
                    // A page made of one album is remembered only when it continues the cached
                    // album; otherwise its boundary offset would be unknown.
                    val remember = rowsInAlbum < albums.size || cached?.albumKey == lastAlbum
                    if (rowsInAlbum == albums.size && cached != null && cached.albumKey == lastAlbum) {
                        // A page that lies wholly inside the cached album adds the rows listed
                        // before it; cached offset 3 plus 50 rows gives 53.
                        rowsInAlbum += cached.offset
                    }
                    if (remember) {
                        // An album key with no album row leaves nothing cached.
                        val sortKeys = albumSortKeys(lastAlbum)
                        if (sortKeys != null) {
                            val (albumTitle, albumArtist) = sortKeys
                            // The pair follows the seek query's key order: artist then title for
                            // coverflow, title then artist for album.
                            val firstSort = if (coverflow) albumArtist to albumTitle
                                else albumTitle to albumArtist
                            // Stored under off + lim; with off 0 and lim 50, a later request at
                            // offset 50 finds it.
                            putCache("$sortKey\u0001${lim + off}",
                                CacheEntry(contentRevision, firstSort.first, firstSort.second,
                                    lastAlbum, rowsInAlbum))
                        }
                    }
                }
            } else {
                // Filtered lists and title order bind the filter values, then limit and offset.
                fillIds(ids, byAlbum, albums, baseSql, args + listOf(lim, off))
            }
            // Unfiltered totals use the store's playable count; filtered totals are memoized per
            // genre and artist key pair.
            val total = if (args.isEmpty()) store.countPlayable()
                else (store.cached(
                    "songIds:count\u0001${genreKey ?: ""}\u0001${artistKey ?: ""}"
                ) {
                    countRows(countSql, args)
                } as Number).toInt()
            // The library revision is read last; readStablePage compares it with the one taken
            // before the load.
            Triple(Triple(ids, albums, contentRevision), total, store.revision())
        }

        val (ids, albums, contentRevision) = page
        /**
         * Title order carries no album keys.
         */
        return IdPage(ids, if (byAlbum) albums else null, total, revision, contentRevision)
    }

    private fun toJsonPage(page: IdPage): JSObject {
        val obj = JSObject()
            .put("ids", JSArray().apply { page.ids.forEach { put(it) } })
            .put("total", page.total)
            .put("revision", page.revision)
            .put("contentRevision", page.contentRevision)
        // Consecutive equal keys collapse into runs: keys [A, A, B, A] give albumStarts [0, 2, 3]
        // and albumKeys [A, B, A].
        page.albumKeys?.let { keys ->
            // Emit one run-start index beside each contiguous album key instead of one key per track.
            val starts = JSArray()
            val albums = JSArray()
            var current: String? = null
            keys.forEachIndexed { index, key ->
                if (index == 0 || key != current) {
                    starts.put(index)
                    albums.put(key)
                }
                current = key
            }
            obj.put("albumStarts", starts).put("albumKeys", albums)
        }
        return obj
    }

    /**
     * Position of one playable track in title order as (index, total, revision).
     * Lookup misses answer index -1.
     */
    fun trackPositionJson(id: String?): JSObject =
        ContentRevisions.writeWithRevision(store) {
            val trackId = PageArgs.Companion.requireNonBlank("id", id)
            // The id is looked up and counted inside one revision-stable read, so index and
            // revision match.
            val (position, revision) = readStable { trackPositionPair(trackId) }
            JSObject()
                .put("index", position.first)
                .put("total", position.second)
                .put("revision", revision)
        }

    /** Position of one album in album ("albums") or coverflow order as (index, total, revision). */
    fun albumPositionJson(albumKey: String?, order: String?): JSObject =
        ContentRevisions.writeWithRevision(store) {
            val key = PageArgs.Companion.requireNonBlank("albumKey", albumKey)
            // A missing order means "albums"; names are matched case-insensitively.
            val orderKey = (order ?: "albums").lowercase()
            val coverflow = when (orderKey) {
                "albums" -> false
                "coverflow" -> true
                else -> invalidArgument("unknown order '$order' (albums|coverflow)")
            }
            val (position, revision) = readStable { albumPositionPair(key, coverflow) }
            JSObject()
                .put("index", position.first)
                .put("total", position.second)
                .put("revision", revision)
        }

    private fun trackPositionPair(id: String): Pair<Int, Int> {
        // The total is every playable track, and it is returned even when the id is not found.
        val total = store.countPlayable()
        // Unknown or non-playable ids yield null, which returns -1; a NULL title_sort compares as
        // "".
        val sortKey = rawQuery(
            "SELECT title_sort FROM track WHERE id = ? AND playable = 1",
            listOf(id),
        ).use { c ->
            if (c.moveToFirst()) c.getString(0) ?: "" else null
        } ?: return Pair(-1, total)
        // Counts the tracks that sort strictly before this one by (title_sort, id), the same order
        // as title listings. SQLite rejects the statement if the named index cannot be used.
        val before = countRows(
            "SELECT COUNT(*) FROM track INDEXED BY index_track_playable_title_sort_id " +
            "WHERE playable = 1 AND (title_sort < ? OR (title_sort = ? AND id < ?))",
            listOf(sortKey, sortKey, id),
        )
        return Pair(before, total)
    }

    private fun albumPositionPair(albumKey: String, coverflow: Boolean): Pair<Int, Int> {
        // The total is the store's album count, returned with -1 when the key has no album row.
        val total = store.countAlbums()
        val (titleSort, artistSort) = albumSortKeys(albumKey) ?: return Pair(-1, total)
        // Counts albums strictly earlier in (artist, title, key) for coverflow or (title, artist,
        // key) otherwise. Given albums (A, X), (A, Y) and (B, W) as (artist, title), album (A, Y)
        // is at index 1 in coverflow and at index 2 in album order.
        val before = if (coverflow) {
            val a = artistSort to titleSort
            val (p, s) = a.first to a.second
            countRows(
                "SELECT COUNT(*) FROM album WHERE artist_sort < ? OR " +
                    "(artist_sort = ? AND (title_sort < ? OR (title_sort = ? AND album_key < ?)))",
                listOf(p, p, s, s, albumKey),
            )
        } else {
            val a = titleSort to artistSort
            val (p, s) = a.first to a.second
            countRows(
                "SELECT COUNT(*) FROM album WHERE title_sort < ? OR " +
                    "(title_sort = ? AND (artist_sort < ? OR (artist_sort = ? AND album_key < ?)))",
                listOf(p, p, s, s, albumKey),
            )
        }
        return Pair(before, total)
    }

    /** One page of an artist's playable tracks, ordered by title. SQL pages ids only. */
    fun artistTracksJsonPaged(artistKey: String?, page: PageArgs, coverUrl: Boolean): JSObject =
        ContentRevisions.writeWithRevision(store) {
            val key = PageArgs.Companion.requireNonBlank("artistKey", artistKey)
            // Ids are paged in SQL and the full rows are then fetched for those ids only.
            val (tracks, revision) = readStable {
                artistTrackPage("t.playable = 1 AND t.artist_key = ?", key, page)
            }
            LibraryJsonMapper.INSTANCE.pageItemsToJs(
                ServerTrackMapper.Companion.forStore(store).mapTracks(tracks.first, coverUrl),
                tracks.second, revision,
            )
        }

    /**
     * Shared by all calls; keys are the sort name and a start offset separated by a control
     * character.
     */
    private val cache = ConcurrentHashMap<String, CacheEntry>()

    /**
     * Runs [load] until the library revision it reports matches the one read before it,
     * at most three times, then once more inside the store's transaction.
     */
    private fun <T> readStablePage(load: () -> Triple<T, Int, Long>): Triple<T, Int, Long> {
        // Compares the revision read before load with the one load reports at its end.
        repeat(3) {
            val revision = store.revision()
            val page = load()
            if (page.third == revision) return page
        }
        // After three changed attempts, the load runs inside the writer; its PendingChanges is not
        // used and the result is not checked again.
        return store.writer().execute { _: PendingChanges -> load() }
    }

    /**
     * Runs [load] until the library revision is unchanged across it, at most three times,
     * then once more inside the store's transaction; returns the value with that revision.
     */
    private fun <T> readStable(load: () -> T): Pair<T, Long> {
        repeat(3) {
            val revision = store.revision()
            val value = load()
            // Here the revision is re-read after load, since the value carries no revision of its
            // own.
            if (store.revision() == revision) return value to revision
        }
        return store.writer().execute { _: PendingChanges -> load() to store.revision() }
    }

    private class CacheEntry(
        val revision: Long,
        val firstSortKey: String,
        val secondSortKey: String,
        val albumKey: String,
        val offset: Int,
    )

    private fun putCache(key: String, value: CacheEntry) {
        /**
         * The whole map is dropped once it holds more than 16 entries, so it never exceeds 17.
         */
        if (cache.size > 16) cache.clear()
        cache[key] = value
    }

    /**
     * Returns (title_sort, artist_sort) with NULLs as "", or null when no album row has this key.
     */
    private fun albumSortKeys(albumKey: String): Pair<String, String>? =
        rawQuery("SELECT title_sort, artist_sort FROM album WHERE album_key = ?",
                listOf(albumKey)).use { c ->
            if (c.moveToFirst()) (c.getString(0) ?: "") to (c.getString(1) ?: "") else null
        }

    /**
     * Arguments bind to the placeholders by position.
     */
    private fun rawQuery(sql: String, args: List<Any?>): Cursor =
        database.query(SimpleSQLiteQuery(sql, args.toTypedArray()))

    /**
     * An empty result counts as 0.
     */
    private fun countRows(sql: String, args: List<Any?>): Int =
        rawQuery(sql, args).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }

    /**
     * Tracks whose album_key has no album row are excluded, which is how queryTracks tells
     * unlisted tracks apart.
     */
    private fun countPlayableTracks(): Int = countRows(
        "SELECT COUNT(*) FROM album a CROSS JOIN track t ON t.album_key = a.album_key " +
            "WHERE t.playable = 1", emptyList()
    )

    /**
     * Appends to the given lists; album keys are added only when withAlbums is set, with NULL
     * stored as "".
     */
    private fun fillIds(
        ids: ArrayList<String>,
        withAlbums: Boolean,
        albums: ArrayList<String>,
        sql: String,
        args: List<Any?>,
    ) {
        rawQuery(sql, args).use { c ->
            while (c.moveToNext()) {
                ids.add(c.getString(0))
                if (withAlbums) albums.add(c.getString(1) ?: "")
            }
        }
    }

    private fun artistTrackPage(
        where: String,
        argument: String,
        page: PageArgs,
    ): Pair<List<TrackEntity>, Int> {
        val ids = ArrayList<String>()
        rawQuery(
            "SELECT t.id FROM track t WHERE $where ORDER BY t.title_sort, t.id LIMIT ? OFFSET ?",
            listOf(argument, page.limit, page.offset),
        ).use { c -> while (c.moveToNext()) ids.add(c.getString(0)) }
        // The fetched rows are put back in the SQL page order by id; ids with no row are dropped.
        val rows = database.trackDao().getTracksByIds(ids)
        val byId = rows.associateBy { it.id }
        val songs = ids.mapNotNull { byId[it] }
        // The artist total is memoized by the store per artist key.
        return songs to (store.cached("artistTracks:count\u0001$argument") {
            countArtistTracks(where, argument)
        } as Number).toInt()
    }

    private fun countArtistTracks(where: String, argument: String): Int =
        rawQuery("SELECT COUNT(*) FROM track t WHERE $where", listOf(argument)).use { c ->
            if (c.moveToFirst()) c.getInt(0) else 0
        }
}
