package app.history

import app.playback.EndReason
import com.jalvirix.librarydb.db.LibraryStore
import com.jalvirix.librarydb.db.PlayEventEntity
import com.jalvirix.librarydb.db.TrackUserEntity

/**
 * Writes the listening history: one play event per played track, and the track's play or skip
 * count. Each recorded end also goes to the position recorder, which queues scrobbles.
 */
class PlaybackTracker @JvmOverloads constructor(
    private val store: LibraryStore,
    private val clock: () -> Long = System::currentTimeMillis,
) {
    var positionRecorder: ((String, Long) -> Unit)? = null
    private var trackId: String? = null
    private var context: String? = null
    private var startedAt = 0L

    /** Opens the record of trackId; an open record of another track is ended as replaced. */
    fun start(trackId: String, startMs: Long?, sourceId: String?) {
        this.trackId?.takeIf { it != trackId }?.let { end(it, EndReason.REPLACED, 0L, -1L) }
        this.trackId = trackId
        context = sourceId
        startedAt = startMs?.takeIf { it > 0 } ?: clock()
    }

    /** Ends the record of trackId: a play event, then a play (completed) or skip count. */
    fun end(trackId: String, reason: EndReason, positionMs: Long, durationMs: Long) {
        if (this.trackId != trackId) return
        this.trackId = null
        val now = clock()
        val track = store.database().trackDao().getTrackById(trackId)
        if (track != null) {
            val users = store.database().userDao()
            val completed = reason == EndReason.COMPLETED
            val skipped = reason == EndReason.SKIPPED_BY_USER
            users.insertPlayEvent(
                PlayEventEntity(
                    userKey = track.userKey, trackId = trackId, startedAt = startedAt,
                    listenedMs = positionMs.coerceAtLeast(0L), durationMs = durationMs.takeIf { it > 0 },
                    completed = completed, skipped = skipped, context = context,
                )
            )
            val user = users.findTrackUser(track.userKey) ?: TrackUserEntity(userKey = track.userKey)
            if (completed) {
                users.upsertTrackUser(user.copy(playCount = user.playCount + 1, lastPlayedAt = now, updatedAt = now))
            } else if (skipped) {
                users.upsertTrackUser(user.copy(skipCount = user.skipCount + 1, lastSkippedAt = now, updatedAt = now))
            }
        }
        if (reason != EndReason.ERROR) positionRecorder?.invoke(trackId, positionMs.coerceAtLeast(0L))
    }

    /** Ends whatever record is still open, as a stop. */
    fun flush() {
        trackId?.let { end(it, EndReason.STOPPED, 0L, -1L) }
    }
}
