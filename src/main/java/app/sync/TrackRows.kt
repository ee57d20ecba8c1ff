package app.sync

import androidx.sqlite.db.SimpleSQLiteQuery
import app.grouping.RecoveryCandidate
import app.grouping.RecoveryMatcher
import app.library3.RecoveryTarget
import app.library3.TrackRepository
import com.jalvirix.librarydb.db.PendingChanges
import com.jalvirix.librarydb.db.TrackMatchRow

/**
 * Deletes the track rows of [keys] inside [tx], queueing their album, artist and genre keys for
 * recompute. User rows stay (an orphaned row can be adopted later, see [updateTargetUsers]); [keep]
 * names the user keys adopted in this transaction. Returns what [count] reports before the delete.
 */
fun TrackRepository.deleteTrackRows(
    tx: PendingChanges,
    keys: List<TrackMatchRow>,
    keep: Set<String> = emptySet(),
    count: () -> Int,
): Int {
    if (keys.isEmpty()) return 0
    val removed = count()
    val db = tx.db.openHelper.writableDatabase
    for (row in keys) {
        for ((kind, key) in listOf("album_title" to row.albumTitleKey, "artist" to row.artistKey, "genre" to row.genreKey)) {
            if (key != null) db.execSQL("INSERT OR IGNORE INTO pending_recompute(kind, `key`) VALUES (?, ?)", arrayOf<Any?>(kind, key))
        }
    }
    for (chunk in keys.map { it.id }.chunked(500)) {
        db.execSQL("DELETE FROM track WHERE id IN (${chunk.joinToString(",") { "?" }})", chunk.toTypedArray<Any?>())
    }
    tx.add("tracks", emptyList<String>())
    tx.markInvalidateAll()
    return removed
}

/**
 * Hands each target a user row that no track uses any more and that [RecoveryMatcher] matches by
 * origin, match key and duration: the row moves to the target's user key. Returns the adopted keys.
 */
fun TrackRepository.updateTargetUsers(tx: PendingChanges, targets: List<RecoveryTarget>): List<String> {
    val adopted = ArrayList<String>()
    for (target in targets) {
        val orphans = tx.db.query(
            SimpleSQLiteQuery(
                "SELECT u.user_key, u.origin_kind, u.match_key, u.duration_ms FROM track_user u " +
                    "WHERE u.match_key = ? AND NOT EXISTS (SELECT 1 FROM track t WHERE t.user_key = u.user_key)",
                arrayOf<Any?>(target.matchKey),
            ),
        ).use { c ->
            buildList {
                while (c.moveToNext()) {
                    add(RecoveryCandidate(c.getString(0), c.getString(1), c.getString(2), if (c.isNull(3)) null else c.getLong(3)))
                }
            }
        }
        val found = RecoveryMatcher.INSTANCE.findCandidate(target.originKind, target.matchKey, target.durationMs, orphans) ?: continue
        tx.db.userDao().moveUserKey(found.userKey, target.userKey)
        adopted.add(target.userKey)
    }
    if (adopted.isNotEmpty()) tx.markInvalidateAll()
    return adopted
}
