/*
 * Stores audiobooks, their chapters and bookmarks through the DAO and hands them back as JSON
 * objects built by AudiobookJsonMapper. Every write goes through runWithDao, which runs the work
 * in one writer transaction and then records the change. Reads go straight to the DAO of
 * store.database(). saveBook and syncScope share upsertBookAndChapters, which keeps stored
 * playback state, added time, speed and local document ids when book metadata is refreshed.
 * Progress, speed and availability updates each read the stored book, copy it with new fields, and
 * stamp updatedAt from the injected clock.
 */
package app.audiobook

import com.jalvirix.librarydb.db.AudiobookDao
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PendingChanges
import java.util.concurrent.Callable
import kotlin.math.roundToLong
import org.json.JSONArray
import org.json.JSONObject

/**
 * clock supplies every timestamp written here, and random supplies the suffix of generated
 * bookmark ids. The default random draws a number below 36^6 and writes it in base 36, left-padded
 * with '0' to six characters; for example, 35 gives "z" and then "00000z".
 */
class AudiobookRepository @JvmOverloads constructor(
    private val store: LibraryStore,
    private val clock: () -> Long = System::currentTimeMillis,
    private val random: () -> String = {
        val cryptoValue = (Math.random() * 36.0 * 36 * 36 * 36 * 36 * 36).toLong().toString(36)
        cryptoValue.padStart(6, '0').take(6)
    },
) {
    // Looked up again on each access. Only the read methods use it; writes use the DAO taken from
    // the transaction.
    private val audiobookDao2: AudiobookDao
        get() = store.database().audiobookDao()

    // A book without a non-empty "id" is dropped with nothing written. Otherwise the book and its
    // full chapter list are merged in one transaction, and stored chapters missing from the list
    // are deleted.
    fun saveBook(book: JSONObject, chapters: List<JSONObject>) {
        if (book.optString("id").length == 0) return
        runWithDao { tx, dao -> mergeBook(book, chapters, tx, dao) }
    }

    private fun mergeBook(book: JSONObject, chapters: List<JSONObject>, tx: PendingChanges, dao: AudiobookDao) {
        upsertBookAndChapters(dao, book, chapters)
    }

    // Returns null and writes nothing unless both bookId and chapterId pass JsonUtils.isTruthy. A
    // given id is kept, so saving again updates that bookmark. Without one, an id such as
    // "bookmark:b1:5000:00000z" is built from the book, the clock and random().
    fun saveBookmark(bookmark: JSONObject): JSONObject? {
        val bookId = if (JsonUtils.INSTANCE.isTruthy(bookmark.opt("bookId"))) bookmark.optString("bookId") else null
        val chapterId = if (JsonUtils.INSTANCE.isTruthy(bookmark.opt("chapterId"))) bookmark.optString("chapterId") else null
        if (bookId == null || chapterId == null) return null
        val now = clock()
        val id = if (JsonUtils.INSTANCE.isTruthy(bookmark.opt("id"))) {
            JsonUtils.INSTANCE.toJsonString(bookmark.opt("id"))
        } else {
            "bookmark:$bookId:$now:${random()}"
        }
        return runWithDao { tx, dao ->
            upsertBookmark(id, bookmark, now, tx, dao)
        }
    }

    // Starts from the stored bookmark as JSON and overlays every incoming key, so a partial update
    // keeps stored fields it does not name. Then id, positionMs, note, createdAt and updatedAt are
    // overwritten with normalized values.
    private fun upsertBookmark(
        id: String,
        bookmark: JSONObject,
        now: Long,
        tx: PendingChanges,
        dao: AudiobookDao,
    ): JSONObject? {
        val existing = dao.bookmark(id)
        val merged = existing?.let { AudiobookJsonMapper.instance.bookmarkToJson(it) } ?: JSONObject()
        val keys = bookmark.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            merged.put(key, bookmark.get(key))
        }
        // A stored non-zero createdAt wins. Next comes a finite non-zero incoming number, rounded
        // (1234.6 becomes 1235), and last the current time. The abs check fails for NaN and
        // infinity, so neither gets through.
        val createdAt = (existing?.createdAt?.takeIf { it != 0L })
            ?: JsonUtils.INSTANCE.asNumber(bookmark.opt("createdAt"))
                ?.takeIf { kotlin.math.abs(it.toDouble()) <= Double.MAX_VALUE && it.toDouble() != 0.0 }
                ?.let { it.toDouble().roundToLong() }
            ?: now
        merged.put("id", id)
        // A missing, NaN or infinite position becomes 0 even when the stored bookmark had one, and
        // negatives clamp to 0 (-20.4 rounds to -20, then becomes 0).
        merged.put("positionMs", kotlin.math.max(0L, JsonUtils.INSTANCE.asNumber(bookmark.opt("positionMs"))?.takeIf { kotlin.math.abs(it.toDouble()) <= Double.MAX_VALUE }?.let { it.toDouble().roundToLong() } ?: 0L))
        merged.put("note", JsonUtils.INSTANCE.asString(bookmark.opt("note")).trim())
        merged.put("createdAt", createdAt)
        merged.put("updatedAt", now)
        val entity = AudiobookJsonMapper.instance.bookmarkFromJson(merged)
        dao.upsertBookmark(entity)
        // The result is built from the entity, so it holds only what the mapper carries over from
        // the merged JSON.
        return AudiobookJsonMapper.instance.bookmarkToJson(entity)
    }

    // A null or empty id is ignored. The deleted count is discarded, and a delete that matches
    // nothing still marks the change.
    fun deleteBookmark(bookmarkId: String?) {
        if (bookmarkId == null || bookmarkId.length == 0) return
        runWithDao { tx, dao ->
            removeBookmark(bookmarkId, tx, dao)
        }
    }

    private fun removeBookmark(bookmarkId: String, tx: PendingChanges, dao: AudiobookDao): Int =
        dao.deleteBookmark(bookmarkId)

    fun getBook(bookId: String?): JSONObject? {
        if (bookId == null || bookId.length <= 0) return null
        val entity = audiobookDao2.book(bookId) ?: return null
        return AudiobookJsonMapper.instance.bookToJson(entity)
    }

    // Sorted by the mapper's chapter comparator, the same order getPlaybackState and
    // findBookWithChapters use.
    fun getChapters(bookId: String?): List<JSONObject> {
        if (bookId == null || bookId.length == 0) return emptyList()
        return audiobookDao2.chapters(bookId)
            .sortedWith(AudiobookJsonMapper.instance.chapterComparator)
            .map { AudiobookJsonMapper.instance.chapterToJson(it) }
    }

    // Returned in DAO order, with no sorting here.
    fun getBooks(): List<JSONObject> =
        audiobookDao2.books().map { AudiobookJsonMapper.instance.bookToJson(it) }

    fun getBookmarks(bookId: String?): List<JSONObject> {
        if (bookId == null || bookId.length == 0) return emptyList()
        return audiobookDao2.bookmarks(bookId).map { AudiobookJsonMapper.instance.bookmarkToJson(it) }
    }

    // Returns null when the book is missing or has no chapters. The chapter is the requested one
    // if it exists, else the book's lastChapterId, else the first sorted chapter; an unknown
    // requested id falls through to the next choice.
    fun getPlaybackState(bookId: String?, requestedChapterId: String?): JSONObject? {
        if (bookId == null || bookId.length == 0) return null
        val book = audiobookDao2.book(bookId) ?: return null
        val chapters = audiobookDao2.chapters(bookId).sortedWith(AudiobookJsonMapper.instance.chapterComparator)
        if (chapters.isEmpty()) return null
        val chapter = chapters.firstOrNull { requestedChapterId != null && it.id == requestedChapterId }
            ?: chapters.firstOrNull { book.lastChapterId != null && it.id == book.lastChapterId }
            ?: chapters[0]
        // A chapter position of 0 falls back to book.lastPositionMs, which applyProgress sets from
        // whichever chapter was saved last.
        val positionMs = if (chapter.positionMs != 0L) chapter.positionMs else book.lastPositionMs
        val chaptersJson = JSONArray()
        chapters.forEach { chaptersJson.put(AudiobookJsonMapper.instance.chapterToJson(it)) }
        return JSONObject()
            .put("book", AudiobookJsonMapper.instance.bookToJson(book))
            .put("chapters", chaptersJson)
            .put("chapter", AudiobookJsonMapper.instance.chapterToJson(chapter))
            .put("positionMs", positionMs)
    }

    // Recorded under the "audiobook_progress" scope instead of the default "audiobooks".
    fun saveProgress(chapterId: String?, positionMs: Double?, durationMs: Double?, force: Boolean?, completed: Boolean?) {
        if (chapterId == null || chapterId.length == 0) return
        runWithDao("audiobook_progress") { tx, dao ->
            applyProgress(dao, chapterId, positionMs, durationMs, force, completed)
        }
    }

    // Opens no transaction and marks no change itself; saveProgress wraps it. An unknown chapter
    // id changes nothing.
    fun applyProgress(
        d: AudiobookDao,
        chapterId: String,
        positionMs: Double?,
        durationMs: Double?,
        force: Boolean?,
        completed: Boolean?,
    ) {
        val chapter = d.chapter(chapterId) ?: return
        // A null, NaN or infinite position becomes 0, and a negative one clamps to 0.
        val requestedPosition = kotlin.math.max(0L, positionMs?.takeIf { kotlin.math.abs(it) <= Double.MAX_VALUE }?.roundToLong() ?: 0L)
        // A null, zero, NaN or infinite duration falls back to the stored chapter duration. With a
        // duration of 600000, position 590000 passes the 585000 threshold and is stored as 600000,
        // while 500000 is stored as is. A duration of 0 never completes without force, and a
        // duration of 10000 gives threshold 0, so any position completes.
        val requestedDuration = kotlin.math.max(0L, durationMs?.takeIf { kotlin.math.abs(it) <= Double.MAX_VALUE && it != 0.0 }?.roundToLong() ?: chapter.durationMs)
        // Within 15 seconds of the end the chapter counts as finished.
        val isCompleted = force == true || (requestedDuration > 0 && requestedPosition >= kotlin.math.max(0L, requestedDuration - 15_000L))
        // completed follows isCompleted each time, so a later save short of the end clears it
        // again. force stores the full duration as the position even from 0.
        val next = chapter.copy(
            positionMs = if (isCompleted) requestedDuration else requestedPosition,
            completed = isCompleted,
        )
        d.upsertChapter(next)
        // If the book row is missing, the chapter is already written but no book is updated.
        val book = d.book(chapter.bookId) ?: return
        val now = clock()
        // The completed argument applies only to the book, and null keeps the book's flag. Chapter
        // completion never sets it.
        d.upsertBook(
            book.copy(
                lastChapterId = chapter.id,
                lastPositionMs = next.positionMs,
                lastPlayedAt = now,
                updatedAt = now,
                completed = completed ?: book.completed,
            ),
        )
    }

    // A null speed is stored as null, and a later upsertBookAndChapters turns null, 0 or NaN into
    // the incoming speed or 1.0.
    fun setPlaybackSpeed(bookId: String?, playbackSpeed: Double?): JSONObject? {
        if (bookId == null || bookId.length == 0) return null
        return runWithDao { tx, dao -> applyPlaybackSpeed(bookId, playbackSpeed, tx, dao) }
    }

    private fun applyPlaybackSpeed(
        bookId: String,
        playbackSpeed: Double?,
        tx: PendingChanges,
        dao: AudiobookDao,
    ): JSONObject? {
        val book = dao.book(bookId) ?: return null
        val next = book.copy(
            playbackSpeed = playbackSpeed,
            updatedAt = clock(),
        )
        dao.upsertBook(next)
        return AudiobookJsonMapper.instance.bookToJson(next)
    }

    // A stored null counts as available. When the flag already matches, the current JSON is
    // returned without a transaction or change marking. Otherwise the book is read again inside
    // the transaction.
    fun setUnavailable(bookId: String?, unavailable: Boolean): JSONObject? {
        if (bookId == null || bookId.length == 0) return null
        val existing = audiobookDao2.book(bookId) ?: return null
        val wasUnavailable = existing.unavailable == true
        if (wasUnavailable == unavailable) return AudiobookJsonMapper.instance.bookToJson(existing)
        return runWithDao { tx, dao -> applyUnavailable(bookId, unavailable, tx, dao) }
    }

    private fun applyUnavailable(
        bookId: String,
        unavailable: Boolean,
        tx: PendingChanges,
        dao: AudiobookDao,
    ): JSONObject? {
        val book = dao.book(bookId) ?: return null
        val next = book.copy(
            unavailable = unavailable,
            updatedAt = clock(),
        )
        dao.upsertBook(next)
        return AudiobookJsonMapper.instance.bookToJson(next)
    }

    // The book, its chapters and its bookmarks are deleted even if the book row is missing.
    // Returns the book as it was before deletion, or null.
    fun deleteBook(bookId: String?): JSONObject? {
        if (bookId == null || bookId.length == 0) return null
        return runWithDao { tx, dao -> deleteBookCascade(bookId, tx, dao) }
    }

    private fun deleteBookCascade(bookId: String, tx: PendingChanges, dao: AudiobookDao): JSONObject? {
        val book = dao.book(bookId)
        dao.deleteBook(bookId)
        dao.deleteChapters(bookId)
        dao.deleteBookmarks(bookId)
        return book?.let { AudiobookJsonMapper.instance.bookToJson(it) }
    }

    // An empty entries list marks every book of this scope from that source unavailable. Books are
    // never deleted here.
    fun syncScope(scope: String, entries: List<AudiobookEntry>) {
        runWithDao { tx, dao -> syncSourceEntries(entries, scope, tx, dao) }
    }

    private fun syncSourceEntries(entries: List<AudiobookEntry>, scope: String, tx: PendingChanges, dao: AudiobookDao) {
        // Read before the upserts, so books first added by this sync are never marked.
        val existing = dao.booksBySource("subsonic")
        val seen = entries.map { it.book.optString("id") }.toHashSet()
        entries.forEach { entry ->
            if (entry.book.optString("id").length > 0) upsertBookAndChapters(dao, entry.book, entry.chapters)
        }
        val removedAt = clock()
        // Books of this scope that the source no longer lists are marked unavailable.
        existing.forEach { book ->
            if (book.remoteScope == scope && !seen.contains(book.id)) {
                dao.upsertBook(
                    book.copy(
                        unavailable = true,
                        updatedAt = removedAt,
                    ),
                )
            }
        }
    }

    // Inserts only books whose ids are not already stored. Chapters and bookmarks go in only when
    // their bookId is one of those new books, so existing data is never overwritten.
    fun importLegacy(books: List<JSONObject>, chapters: List<JSONObject>, bookmarks: List<JSONObject>): LegacyResult {
        return runWithDao { tx, dao ->
            importLegacyData(books, chapters, bookmarks, tx, dao)
        }
    }

    private fun importLegacyData(
        books: List<JSONObject>,
        chapters: List<JSONObject>,
        bookmarks: List<JSONObject>,
        tx: PendingChanges,
        dao: AudiobookDao,
    ): LegacyResult {
        // distinctBy keeps the first book for each duplicate id.
        val candidates = books.map { AudiobookJsonMapper.instance.bookFromJson(it) }
            .filter { it.id.length > 0 }
            .distinctBy { it.id }
        val chunkSize = 500
        // Ids are checked in batches, so 1200 ids take three queries of 500, 500 and 200.
        val existing = candidates.map { it.id }.chunked(chunkSize)
            .flatMap { dao.existingIds(it) }
            .toHashSet()
        val imported = candidates.filter { !existing.contains(it.id) }
        val insertable = imported.map { it.id }.toHashSet()
        imported.forEach { dao.upsertBook(it) }
        val importedChapters = chapters.map { AudiobookJsonMapper.instance.chapterFromJson(it) }
            .filter { it.id.length > 0 && insertable.contains(it.bookId) }
        if (importedChapters.isNotEmpty()) dao.upsertChapters(importedChapters)
        val importedBookmarks = bookmarks.map { AudiobookJsonMapper.instance.bookmarkFromJson(it) }
            .filter { it.id.length > 0 && insertable.contains(it.bookId) }
        if (importedBookmarks.isNotEmpty()) dao.upsertBookmarks(importedBookmarks)
        // skipped counts only distinct, non-empty ids that already exist. With five books, one
        // with an empty id, one duplicate and one existing, there are 3 candidates, 2 imported and
        // 1 skipped.
        return LegacyResult(
            books = imported.size,
            chapters = importedChapters.size,
            bookmarks = importedBookmarks.size,
            skipped = candidates.size - imported.size,
        )
    }

    // Every write runs in one writer transaction. After the block returns, it marks the given
    // scope changed and everything invalid, and the block's result is passed back. If the block
    // throws, neither call runs.
    @Suppress("UNCHECKED_CAST")
    private fun <T> runWithDao(scope: String = "audiobooks", block: (PendingChanges, AudiobookDao) -> T): T =
        store.writer().execute { tx: PendingChanges ->
            val result = block(tx, tx.db.audiobookDao())
            tx.add(scope, emptyList<String>())
            tx.markInvalidateAll()
            result
        } as T

    // The book and its chapters are read in one transaction. Returns null when the book is missing
    // or has no chapters.
    fun findBookWithChapters(bookId: String?): BookWithChapters? {
        if (bookId == null || bookId.length == 0) return null
        return store.database().runInTransaction(Callable {
                val book = audiobookDao2.book(bookId)
                val chapters = if (book == null) {
                    emptyList()
                } else {
                    audiobookDao2.chapters(bookId).sortedWith(AudiobookJsonMapper.instance.chapterComparator)
                }
                if (book != null && chapters.isNotEmpty()) BookWithChapters(book, chapters) else null
            })
    }

    // Incoming metadata replaces the stored row. addedAt keeps the first non-zero of stored,
    // incoming and now. Speed takes the stored value, then the incoming one, then 1.0, skipping 0
    // and NaN; a stored null with an incoming 0.0 gives 1.0.
    private fun upsertBookAndChapters(dao: AudiobookDao, book: JSONObject, chapters: List<JSONObject>) {
        val audiobookEntity = AudiobookJsonMapper.instance.bookFromJson(book)
        val existingBook = dao.book(audiobookEntity.id)
        val now = clock()
        // Playback state comes from the stored copy, not from the incoming data.
        val lastPlaybackPreserved = existingBook?.lastPlayedAt ?: 0L
        dao.upsertBook(
            audiobookEntity.copy(
                addedAt = existingBook?.addedAt?.takeIf { it != 0L } ?: audiobookEntity.addedAt.takeIf { it != 0L } ?: now,
                updatedAt = now,
                lastChapterId = existingBook?.lastChapterId?.takeIf { it.isNotEmpty() },
                lastPositionMs = existingBook?.lastPositionMs ?: 0L,
                lastPlayedAt = lastPlaybackPreserved,
                completed = existingBook?.completed ?: false,
                playbackSpeed = existingBook?.playbackSpeed?.takeIf { it != 0.0 && !it.isNaN() } ?: audiobookEntity.playbackSpeed?.takeIf { it != 0.0 && !it.isNaN() } ?: 1.0,
            ),
        )

        // Chapter ids from the incoming list, kept for the delete step below.
        val prepared = HashSet<String>()
        chapters.forEach { chapter ->
            val chapterEntity = AudiobookJsonMapper.instance.chapterFromJson(chapter)
            prepared.add(chapterEntity.id)
            val existingChapter = dao.chapter(chapterEntity.id)
            // Position and completion come only from the stored chapter with the same id, and new
            // chapters start at 0 and not completed. localDocumentId prefers a stored non-empty
            // value, then an incoming non-empty one, else null.
            dao.upsertChapter(
                chapterEntity.copy(
                    positionMs = existingChapter?.positionMs ?: 0L,
                    completed = existingChapter?.completed ?: false,
                    localDocumentId = existingChapter?.localDocumentId?.takeIf { it.isNotEmpty() } ?: chapterEntity.localDocumentId?.takeIf { it.isNotEmpty() },
                ),
            )
        }
        // Any stored chapter of this book missing from the incoming list is deleted, so an empty
        // list removes every chapter of the book.
        val existingChapters = dao.chapters(audiobookEntity.id)
        existingChapters.forEach { chapter ->
            if (!prepared.contains(chapter.id)) {
                dao.deleteChapter(chapter.id)
            }
        }
    }

    // Counts of inserted books, chapters and bookmarks, and of books skipped because their id
    // already existed.
    data class LegacyResult(
        val books: Int,
        val chapters: Int,
        val bookmarks: Int,
        val skipped: Int,
    )

    companion object
}
