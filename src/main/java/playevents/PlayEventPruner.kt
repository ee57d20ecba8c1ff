package playevents

import com.jalvirix.librarydb.db.LibraryStore

/** Keeps the play_event table bounded: drops events past an age and beyond a row cap. */
class PlayEventPruner {
    companion object {
        /**
         * Deletes the events that started before [nowMs] - [maxAgeMs], then all but the newest
         * [keep]; returns the number deleted.
         */
        @JvmOverloads
        fun prune(
            store: LibraryStore,
            nowMs: Long = System.currentTimeMillis(),
            maxAgeMs: Long = 365L * 24 * 60 * 60 * 1000,
            keep: Int = 50_000,
        ): Int = store.writer().execute { tx ->
            val db = tx.db.openHelper.writableDatabase
            db.delete("play_event", "started_at < ?", arrayOf<Any?>(nowMs - maxAgeMs)) +
                db.delete(
                    "play_event",
                    "id NOT IN (SELECT id FROM play_event ORDER BY started_at DESC, id DESC LIMIT ?)",
                    arrayOf<Any?>(keep),
                )
        }
    }
}
