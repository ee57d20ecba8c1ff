/*
 * Opens one shared SQLite-backed library database and serves paged and counted reads from it.
 * Before opening, it can run a health check, move a damaged file aside and restore from backup.
 * openShared keeps a single process-wide instance behind double-checked locking and publishes an
 * OpenStatus that callers can poll; openAt does the real work and writes a state marker before and
 * after the open. Read methods pair a row query with a total count through pageOf and countedPage,
 * which retry until the library revision is stable across the read. Counts and letter indexes are
 * kept in a small LRU tagged with the revision they were computed at, so a revision change makes
 * the old entry miss.
 */
package com.jalvirix.librarydb.db

import android.content.Context
import android.database.sqlite.SQLiteDatabaseCorruptException
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.util.Log
import app.music.text.MusicSortKeys
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap

class LibraryStore private constructor(
    private val database: LibraryDatabase,
    private val dir: File,
    private val writer: LibraryWriter,
    private val backup: LibraryBackupManager,
    val recovered: Boolean,
    private val setAside: File?
) {
    /**
     * Access-ordered LinkedHashMap (third constructor argument true), so each get moves an entry
     * to the end, and removeEldestEntry drops the least recently used entry once more than 256 are
     * held; each value pairs the revision it was computed at with the result.
     */
    private class LruMap : LinkedHashMap<String, Pair<Long, Any?>>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Pair<Long, Any?>>?): Boolean =
            size > 256
    }

    /**
     * Shared by all callers, so every access locks on the map itself; with access order on, even a
     * plain get reorders the map.
     */
    private val cachedValues = LruMap()

    companion object {
        // Volatile so the unlocked fast path in openShared sees a fully published store.
        @Volatile
        private var instance: LibraryStore? = null

        @Volatile
        private var initialized = false

        // Written only inside openShared and read without a lock through currentState.
        @Volatile
        private var state = OpenStatus(LibraryState.NOT_STARTED, null, null)

        // Double-checked open: the unlocked read returns an existing store, and the second check
        // under the lock lets only one thread open. On failure, state becomes FAILED with
        // errorCode and the exception is rethrown; instance stays null, so a later call tries
        // again. Maintenance starts only after the instance is published.
        fun openShared(context: Context): LibraryStore {
            instance?.let { return it }
            if (!isInitialized() && Looper.getMainLooper().thread === Thread.currentThread()) {
                throw IllegalStateException("LibraryStore must be opened off the main thread")
            }
            synchronized(this) {
                instance?.let { return it }
                state = OpenStatus(LibraryState.OPENING, null, null)
                // The store outlives any caller, so it keeps the application context rather than
                // the one passed in.
                val appContext = context.applicationContext
                val store = try {
                    openAt(appContext, appContext.filesDir)
                } catch (e: Throwable) {
                    state = OpenStatus(LibraryState.FAILED, errorCode(e), e.message ?: e.javaClass.simpleName)
                    Log.e("LibraryStore", "open failed", e)
                    throw e
                }
                instance = store
                state = OpenStatus(LibraryState.READY, null, null)
                app.library3.LibraryOpenMaintenance.INSTANCE.startMaintenance(store)
                return store
            }
        }

        fun isInitialized(): Boolean = initialized

        fun currentState(): OpenStatus = state

        // LibraryOpenException is checked first so its own kind wins;
        // SQLiteDatabaseCorruptException subclasses SQLiteException and must precede it, or
        // corruption would report "io".
        private fun errorCode(e: Throwable): String = when (e) {
            is LibraryOpenException -> e.kind
            is SQLiteDatabaseCorruptException -> "corrupt"
            is SQLiteException -> "io"
            else -> "other"
        }

        // Falls back to 0 if package info cannot be read; this value is what gets stored as
        // checkedVersion.
        private fun versionCode(context: Context): Long = try {
            context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode
        } catch (e: Exception) {
            0L
        }

        // The check policy, health checker and clock are parameters, so the caller can decide
        // whether a check runs and what it reports.
        fun openAt(
            context: Context,
            dir: File,
            fulltextUpgrade: Boolean = false,
            policy: DatabaseHelpers.CheckPolicy = DatabaseHelpers.CheckPolicy(0L, 1, null),
            checker: (File) -> DatabaseHelpers.Health = DatabaseHelpers.INSTANCE::checkHealth,
            now: () -> Long = System::currentTimeMillis
        ): LibraryStore {
            dir.mkdirs()
            val file = File(dir, "npod.db")
            val version = versionCode(context)
            val previous = DatabaseHelpers.INSTANCE.readState(file)
            // The marker is written with its first flag true, keeping the previous checkedAt and
            // checkedVersion, before any check or open. The success path rewrites it with false,
            // so a run that dies mid-open leaves the flag set for the next readState.
            DatabaseHelpers.INSTANCE.writeState(
                file,
                DatabaseHelpers.State(true, previous?.checkedAt ?: 0L, previous?.checkedVersion ?: -1L)
            )
            var quarantined: File? = null
            var checked: Boolean
            // A CORRUPT result moves the file aside before the open below, so that open no longer
            // finds the damaged file at its path. IO_ERROR aborts with kind "io".
            if (policy.shouldCheck(file.exists(), previous, version, now())) {
                when (checker(file)) {
                    DatabaseHelpers.Health.HEALTHY -> {}
                    DatabaseHelpers.Health.CORRUPT -> quarantined = setAside(file, now, "integrity check failed")
                    DatabaseHelpers.Health.IO_ERROR -> throw LibraryOpenException("io", "The library file cannot be read (disk error)", null)
                }
                checked = true
            } else {
                checked = false
            }
            // Corruption found while opening moves the file aside and opens exactly once more; an
            // exception from that retry escapes the catch unwrapped. Other SQLite errors become
            // kind "io".
            val db = try {
                openDatabase(context, file, fulltextUpgrade)
            } catch (e: SQLiteDatabaseCorruptException) {
                quarantined = setAside(file, now, "open found corruption")
                checked = true
                openDatabase(context, file, fulltextUpgrade)
            } catch (e: SQLiteException) {
                throw LibraryOpenException("io", "The library cannot be opened: ${e.message}", e)
            }
            try {
                val writer = LibraryWriter(db)
                val backup = LibraryBackupManager(db, writer, File(dir, "backup"))
                // Restore is tried only when a file was set aside; if it fails, this is only
                // logged and the open goes on.
                if (quarantined != null && !backup.restoreLatest()) {
                    Log.e("LibraryStore", "no valid backup to restore")
                }
                // Each writer change flagged userData schedules a backup.
                writer.addListener { if (it.userData) backup.scheduleBackup() }
                // checkedAt and checkedVersion move to now and the current version only if a check
                // actually ran, either by policy or through the corruption retry. Otherwise the
                // previous values carry forward, with 0 and -1 when there were none.
                DatabaseHelpers.INSTANCE.writeState(
                    file,
                    if (checked) DatabaseHelpers.State(false, now(), version)
                    else DatabaseHelpers.State(false, previous?.checkedAt ?: 0L, previous?.checkedVersion ?: -1L)
                )
                // recovered is true exactly when a file was set aside.
                return LibraryStore(db, file, writer, backup, quarantined != null, quarantined)
            } catch (e: Throwable) {
                try { db.close() } catch (closeError: Throwable) {}
                throw e
            }
        }

        // IOException while moving the file becomes kind "cannot_set_aside", which errorCode
        // passes through unchanged.
        private fun setAside(file: File, clock: () -> Long, reason: String): File {
            try {
                val aside = DatabaseHelpers.INSTANCE.setAside(file, clock(), File::renameTo)
                Log.e("LibraryStore", "$reason; moved aside to ${aside.name}")
                return aside
            } catch (e: IOException) {
                throw LibraryOpenException("cannot_set_aside", "The damaged library could not be set aside safely: ${e.message}", e)
            }
        }

        private fun openDatabase(context: Context, file: File, fulltextUpgrade: Boolean): LibraryDatabase {
            val db = LibraryDatabase.Companion(null).open(context, file, fulltextUpgrade)
            try {
                // Touching writableDatabase forces the real open, so corruption and I/O errors
                // surface here, inside openAt's handlers, rather than on a later query.
                db.openHelper.writableDatabase
                return db
            } catch (e: Throwable) {
                try { db.close() } catch (closeError: Throwable) {}
                throw e
            }
        }
    }

    fun database(): LibraryDatabase = database

    fun writer(): LibraryWriter = writer

    fun backup(): LibraryBackupManager = backup

    fun hiResPage(offset: Int, limit: Int): Page {
        val dao = database.trackDao()
        return pageOf({ dao.pagedHiResTracks(limit, offset) }, { hiResCount(dao) })
    }

    fun countAlbums(): Int = cachedContent("albums") { database.browseDao().countAlbums() }

    /**
     * 0 when no content_revision row exists.
     */
    fun contentRevision(): Long =
        database.metaDao().findValue("content_revision") ?: 0L

    /**
     * The "r:" prefix and cachedContent's "c:" keep the same key name cached under the two
     * revisions from colliding.
     */
    fun <T> cached(key: String, compute: () -> T): T = cachedRaw("r:$key", revision(), compute)

    fun revision(): Long = database.metaDao().libraryRevision

    fun playlistCounts(): Map<String, Int> =
        cached("playlistCounts") {
            database.playlistDao().listAllItems().associate { it.key to it.count }
        }

    /**
     * Adapts a row query that ignores the total to countedPage.
     */
    fun pageOf(items: () -> List<Any?>, total: () -> Int): Page =
        countedPage(total) { items() }

    // Retries until the revision is unchanged across the read, then falls back to the writer.
    fun countedPage(total: () -> Int, items: (Int) -> List<Any?>): Page {
        // The total is computed before the rows so items can use it, as pageRows does. Example:
        // revision 7 before and 8 after means a write landed mid-read, so the rows are discarded
        // and the read retried. After three unstable attempts, one final read runs through
        // writer.execute and takes the revision read there.
        repeat(3) {
            val rev = revision()
            val t = total()
            val rows = items(t)
            if (revision() == rev) return Page(rows, t, rev)
        }
        return writer.execute {
            val t = total()
            Page(items(t), t, revision())
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> cachedRaw(key: String, rev: Long, compute: () -> T): T {
        val c = synchronized(cachedValues) { cachedValues[key] }
        if (c != null) {
            val (cachedRev, value) = c
            if (cachedRev == rev) return value as T
        }
        val value = compute()
        synchronized(cachedValues) {
            cachedValues[key] = rev to value
        }
        return value
    }

    fun <T> cachedContent(key: String, compute: () -> T): T =
        cachedRaw("c:$key", contentRevision(), compute)

    fun countArtists(): Int = cachedContent("artists") { database.browseDao().countArtists() }

    fun countGenres(): Int = cachedContent("genres") { database.browseDao().countGenres() }

    fun countPlayable(): Int = cachedContent("songs") { database.trackDao().countGenres() }

    fun sectionLetters(list: LibrarySection): List<LetterStart> =
        cachedContent("letters:$list") { sectionRows(list) }

    fun browseAlbums(order: BrowseMode, offset: Int, limit: Int): Page {
        val dao = database.browseDao()
        return pageOf({ browseRows(order, dao, limit, offset) }, ::countAlbums)
    }

    fun browseAlbumsCover(offset: Int, limit: Int): Page {
        val dao = database.browseDao()
        return pageOf({ dao.artistsPage(limit, offset) }, ::countArtists)
    }

    fun searchTracks(q: String, limit: Int = 500): Page {
        // After normalizing and trimming, queries under 2 characters return an empty page without
        // touching the database.
        val query = MusicSortKeys.INSTANCE.joinNormalized(q).trim()
        if (query.length < 2) return Page(emptyList<Any?>(), 0, revision())
        val page = pageOf({ database.trackDao().tracksByAlbumLimit(query, limit) }, { -1 })
        // The -1 total is only a placeholder; the real total becomes the number of rows returned,
        // so it never exceeds limit.
        return page.copy(page.items(), page.items().size, page.revision())
    }

    fun tracksByRating(offset: Int, limit: Int): Page {
        val dao = database.trackDao()
        return pageOf({ dao.getAllTracksPaged(limit, offset) }, { fiveStarCount(dao) })
    }

    fun genrePage(genreKey: String, offset: Int, limit: Int): Page {
        val dao = database.trackDao()
        return countedPage({ genreCount(genreKey, dao) }) { total -> genreRows(dao, genreKey, offset, limit, total) }
    }

    fun tracksPage(offset: Int, limit: Int): Page {
        val dao = database.trackDao()
        return pageOf({ dao.getTracksPaged(limit, offset) }, { topRatedCount(dao) })
    }

    fun trackPage(sort: SortField, offset: Int, limit: Int): Page {
        val dao = database.trackDao()
        return countedPage(::countPlayable) { total -> trackRows(sort, offset, limit, total, dao) }
    }

    fun letterIndex(by: String, key: String): List<LetterStart> =
        cachedContent("letters:$by:$key") { letterCounts(by, key) }

    fun playlistsPage(offset: Int, limit: Int): Page {
        val dao = database.browseDao()
        return pageOf({ dao.genresPage(limit, offset) }, ::countGenres)
    }

    fun playlistPage(playlistId: String, offset: Int, limit: Int): Page {
        val dao = database.playlistDao()
        return pageOf(
            { dao.listPlaylistPage(playlistId, limit, offset) },
            { playlistCounts()[playlistId] ?: 0 }
        )
    }

    fun runBatch(
        tracks: List<Any>,
        playlists: List<Any> = emptyList(),
        ready: List<Any> = emptyList(),
        unready: List<String> = emptyList()
    ) {
        // All four updates share one transaction, so they apply together or not at all; empty
        // lists are skipped.
        database.runInTransaction {
            val syncDao = database.syncDao()
            if (tracks.isNotEmpty()) syncDao.markOpsFailed(tracks)
            if (playlists.isNotEmpty()) syncDao.markOpsSynced(playlists)
            if (unready.isNotEmpty()) syncDao.deleteByIds(unready)
            if (ready.isNotEmpty()) syncDao.deleteOps(ready)
        }
    }

    // Reads from the nearer end of the list; the second half is fetched in reverse order and flipped back.
    private fun pageRows(
        total: Int,
        offset: Int,
        limit: Int,
        first: (Int, Int) -> List<Any?>,
        last: (Int, Int) -> List<Any?>
    ): List<Any?> {
        // Worked example: total 100, offset 80, limit 30 gives end = min(100, 110) = 100, so
        // last(20, 0) is called and its rows are reversed to give rows 80 to 99. Offset 50 with
        // total 100 takes the first branch because 50 <= 50.
        if (offset >= total) return emptyList()
        if (offset <= total / 2) return first(limit, offset)
        val end = minOf(total, limit + offset)
        return last(end - offset, total - end).reversed()
    }

    private fun browseRows(order: BrowseMode, dao: BrowseDao, limit: Int, offset: Int): List<Any?> = when (order) {
        BrowseMode.TITLE -> dao.albumsByTitlePage(limit, offset)
        BrowseMode.COVER_FLOW -> dao.albumsByArtistPage(limit, offset)
    }

    private fun topRatedCount(dao: TrackDao): Int =
        cached("topRated") { dao.countRemoteTracks() }

    private fun trackRows(sort: SortField, offset: Int, pageSize: Int, total: Int, dao: TrackDao): List<Any?> =
        when (sort) {
            SortField.TITLE -> pageRows(total, offset, pageSize, dao::getTracksPage, dao::getTracksRange)
            SortField.ARTIST -> pageRows(total, offset, pageSize, dao::getGenresPage, dao::getRemoteTracksPage)
            SortField.ALBUM -> pageRows(total, offset, pageSize, dao::getArtistsPage, dao::getPlaylistsPage)
            SortField.ADDED -> pageRows(total, offset, pageSize, dao::getAlbumsPage, dao::getRecentTracks)
        }

    private fun fiveStarCount(dao: TrackDao): Int = cached("fiveStars") { dao.countTracks() }

    private fun genreCount(genreKey: String, dao: TrackDao): Int =
        cachedContent("genre:$genreKey") { dao.countByArtist(genreKey) }

    private fun genreRows(dao: TrackDao, genreKey: String, offset: Int, limit: Int, total: Int): List<Any?> =
        pageRows(
            total = total,
            offset = offset,
            limit = limit,
            first = { l, o -> dao.pagedTracksByKeyAscending(genreKey, l, o) },
            last = { l, o -> dao.pagedTracksByKey(genreKey, l, o) }
        )

    private fun hiResCount(dao: TrackDao): Int =
        cachedContent("hiRes") { dao.countAlbums() }

    /**
     * Raw rows are grouped by index letter, so several letters mapping to one index letter merge
     * their counts. The groups are then sorted with the music comparator, and the fold assigns
     * running start offsets: A:3, B:5 yields (A, 0, 3) and (B, 3, 5).
     */
    private fun letterCounts(by: String, key: String): List<LetterStart> {
        val dao = database.trackDao()
        val rows = when (by) {
            "genre" -> dao.tracksByAlbumKey(key)
            else -> dao.getTrackRefsByArtist(key)
        }
        val counts = rows
            .groupBy { MusicSortKeys.INSTANCE.getIndexLetter(it.letter) }
            .map { (letter, group) -> LetterCount(letter, group.sumOf { it.count }) }
        val comparator = MusicSortKeys.INSTANCE.getSortComparator()
        return counts
            .sortedWith { a, b -> comparator.compare(a.letter, b.letter) }
            .fold(0 to mutableListOf<LetterStart>()) { (start, out), c ->
                out.add(LetterStart(c.letter, start, c.count))
                (start + c.count) to out
            }.second
    }

    private fun sectionRows(list: LibrarySection): List<LetterStart> {
        // Unlike letterCounts, these entries are not regrouped; each returned letter becomes its
        // own LetterStart.
        val entries: List<LetterCount> = when (list) {
            LibrarySection.SONGS -> database.trackDao().getAllGenres()
            LibrarySection.ALBUMS -> database.browseDao().albumsByTitleLetterCounts()
            LibrarySection.ARTISTS -> database.browseDao().artistsLetterCounts()
        }
        val comparator = MusicSortKeys.INSTANCE.getSortComparator()
        val sorted = entries.sortedWith { a, b -> comparator.compare(a.letter, b.letter) }
        // Each section starts where the previous one ended, so the starts are row offsets into the
        // full sorted list.
        var start = 0
        val out = ArrayList<LetterStart>(sorted.size)
        for (c in sorted) {
            out.add(LetterStart(c.letter, start, c.count))
            start += c.count
        }
        return out
    }
}
