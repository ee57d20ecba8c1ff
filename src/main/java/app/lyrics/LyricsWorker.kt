package app.lyrics

import android.util.Log
import app.library3.LyricsWrite
import app.library3.PlaylistRepository
import androidx.sqlite.db.SimpleSQLiteQuery
import com.jalvirix.librarydb.db.LibraryStore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Fetches lyrics from LRCLIB for library tracks that are missing them and
 * caches the results.
 *
 * Jobs run one at a time on a daemon thread, each joining the previous
 * job's thread before it starts. An automatic job ([enqueueJob]'s `forced`)
 * only considers tracks added after the last recorded automatic sync, stops
 * on a metered connection unless [unmetered] allows it, and is cancelled by
 * a manual request. An automatic request made while a job runs is queued and
 * started once that job finishes.
 *
 * Results are written in batches through [PlaylistRepository]. A lookup
 * failure writes nothing for its track; three failures in a row end the job.
 */
class LyricsWorker(
    private val store: LibraryStore,
    private val client: LrclibClient = LrclibClient(UrlHttpClient()),
    private val enabled: () -> Boolean = { true },
    private val online: () -> Boolean = { true },
    private val sleep: (Long) -> Unit = { Thread.sleep(it) },
    private val clock: () -> Long = System::currentTimeMillis,
    private val retryDelayMs: Long = 80L,
    /** Run the lyrics thread at minimum priority so it yields to whatever is playing. */
    private val lowPriority: Boolean = true,
    /**
     * Whether the active transport is unmetered. An automatic job stops with
     * "metered" when this returns false.
     */
    private val unmetered: () -> Boolean = { true },
    /** Time of the last automatic sync; an automatic job only considers tracks added after it. */
    private val autoMark: () -> Long = { 0L },
    /** Records the start time of an automatic job that finished without stopping or failures. */
    private val setAutoMark: (Long) -> Unit = {},
) {
    /** Receives progress and completion events on the lyrics worker thread. */
    @Volatile
    var listener: JobListener? = null

    private val playlists = PlaylistRepository(store)
    private val lock = Object()
    /** Thread for the prior job, joined by the next job's starter so jobs never overlap. */
    private var workerThread: Thread? = null

    private class Job(
        val id: Long,
        val forced: Boolean,
    ) {
        val cancelled = AtomicBoolean(false)
    }

    /** Latest started job, until it finishes (null when idle). */
    private var currentJob: Job? = null

    /** Job actively running on the worker thread, cleared when runJob returns; [stop] cancels it too. */
    @Volatile
    private var activeJob: Job? = null

    /** Source of monotonic job ids. */
    private val jobCounter = AtomicLong(0L)
    private var rerunPending = false

    private fun notifyProgress(
        id: Long,
        done: Int,
        total: Int,
        augmented: Int,
    ) {
        try {
            listener?.onProgress(id, done, total, augmented)
        } catch (error: Throwable) {
            Log.w("LyricsWorker", "lyrics listener failed", error)
        }
    }

    /** Id of the current job, 0 when none. */
    val currentJobId: Long get() = synchronized(lock) { currentJob?.id ?: 0L }

    /**
     * Try to start a job. Returns the id of the started or already running
     * job, or null when [enabled] says off and `enabled` is false.
     *
     * `forced` marks an automatic job: while another job runs it is only
     * queued to run afterwards. A non-automatic request returns the running
     * job's id, unless that job is automatic, in which case the running job
     * is cancelled, this one starts, and an automatic job follows later.
     * Existing lyrics are only reconsidered when [overwriteExisting] is set
     * on a non-automatic job.
     */
    fun enqueueJob(
        overwriteExisting: Boolean,
        enabled: Boolean = false,
        forced: Boolean = false,
    ): Long? {
        if (!enabled && !this.enabled()) return null
        synchronized(lock) {
            val inFlight = currentJob
            if (inFlight != null) {
                if (forced) {
                    rerunPending = true
                    return inFlight.id
                }
                // A second manual request while a manual job runs starts nothing, and its
                // overwriteExisting is ignored.
                if (!inFlight.forced) return inFlight.id
                inFlight.cancelled.set(true)
                rerunPending = true
            }
            // The id is allocated under the lock, so ids rise in start order.
            val id = jobCounter.incrementAndGet()
            val job = Job(id, forced)
            currentJob = job
            val prevThread = workerThread
            val worker = this
            val runner =
                Thread({
                    // A cancelled job only stops at its next per-track check, so joining the prior
                    // thread keeps two jobs from writing at once.
                    if (prevThread != null) {
                        try {
                            prevThread.join()
                        } catch (_: InterruptedException) {
                            // Carry on; the prior job's own lifecycle settles itself.
                        }
                    }
                    // An automatic job never overwrites existing lyrics, whatever the caller
                    // passed.
                    worker.runJob(job, overwriteExisting && !forced)
                    worker.onJobFinished(job)
                }, "librarydb-lyrics")
            // A daemon thread does not keep the process alive.
            runner.isDaemon = true
            if (lowPriority) runner.priority = Thread.MIN_PRIORITY
            workerThread = runner
            runner.start()
            return id
        }
    }

    private fun onJobFinished(completed: Job) {
        val enqueueNext =
            synchronized(lock) {
                if (currentJob === completed) {
                    currentJob = null
                }
                // Only rerun when no newer job has taken over and this job was not cancelled. When
                // a manual request cancels an automatic job, the cancelled job finishes with the
                // manual job still current, so the queued automatic run waits for the manual job
                // to end.
                val rerun = currentJob == null && rerunPending && !completed.cancelled.get()
                if (rerun) {
                    rerunPending = false
                }
                rerun
            }
        if (enqueueNext) {
            // Called outside the lock. Because `enabled` is left false here, the queued run still
            // depends on the [enabled] setting and may return null.
            enqueueJob(overwriteExisting = false, forced = true)
        }
    }

    /** Request every running and pending lyric job to stop. */
    fun stop() {
        synchronized(lock) {
            // Clearing the queued rerun keeps a cancelled job from starting an automatic follow-up
            // in onJobFinished.
            rerunPending = false
            currentJob?.cancelled?.set(true)
        }
        activeJob?.cancelled?.set(true)
    }

    /** Start an automatic job. */
    fun startAutoSync() {
        enqueueJob(overwriteExisting = false, forced = true)
    }

    // ── Job loop ──────────────────────────────────────────────────────

    private fun runJob(
        job: Job,
        overwriteExisting: Boolean,
    ): LyricsJobResult {
        activeJob = job
        // activeJob is written outside the lock; when a job is replaced it can still point at the
        // older job until that job's runJob returns.
        val jobId = job.id
        val startingMs = clock()
        var total = 0
        var processed = 0
        var found = 0
        var failures = 0
        var failedStreak = 0
        var stoppedReason: String? = null
        // Results are kept in memory and written a batch at a time.
        val pendingWrites = ArrayList<LyricsWrite>()
        var lastFlushMs = clock()
        // throttle progress ticks to ~250ms instead of one per fetched track.
        var lastProgressMs = 0L

        fun maybeFlush() {
            if (pendingWrites.size >= BATCH_SIZE ||
                (pendingWrites.isNotEmpty() && clock() - lastFlushMs >= FLUSH_INTERVAL_MS)
            ) {
                flushBatch(pendingWrites, overwriteExisting)
                lastFlushMs = clock()
            }
        }
        try {
            // The mark is read once per job. total counts only the tracks left after the
            // LyricsTools.matches filter.
            val candidates =
                buildCandidateList(overwriteExisting, if (job.forced) autoMark() else null)
                    .filter { !LyricsTools.instance.matches(it.title, it.album) }
            total = candidates.size
            var index = 0

            for (track in candidates) {
                index++
                if (job.cancelled.get()) break

                if (!online()) {
                    stoppedReason = "offline"
                    break
                }

                // An automatic job does not run on a metered connection unless allowed.
                if (job.forced && !unmetered()) {
                    stoppedReason = "metered"
                    break
                }

                val query = LyricsTools.instance.buildTrackQuery(track.title, track.artist, track.album, track.durationMs)
                when (val result = client.lookup(query)) {
                    is LookupResult.Hit -> {
                        pendingWrites +=
                            LyricsWrite(track.id, LyricsTools.instance.toCacheJson(result.hit, clock()), false)
                        found++
                        failedStreak = 0
                    }

                    is LookupResult.NotFound -> {
                        pendingWrites +=
                            LyricsWrite(track.id, LyricsTools.instance.buildAttemptJson(clock()), false)
                        failedStreak = 0
                    }

                    is LookupResult.Failed -> {
                        // A failure writes nothing, so the track is tried again on a later run.
                        failures++
                        failedStreak++
                        if (failedStreak >= MAX_CONSECUTIVE_FAILURES) {
                            // The reason comes only from the failure that ended the streak.
                            stoppedReason = if (result.network) "network" else "server"
                            break
                        }
                    }
                }

                // A Failed track still counts as processed. A track that breaks the loop is not
                // counted.
                processed = index
                maybeFlush()
                val nowMs = clock()
                // The processed == total check always emits the final tick. Because lastProgressMs
                // starts at 0, the first tick is emitted at once.
                if (processed == total || nowMs - lastProgressMs >= PROGRESS_EMIT_MS) {
                    notifyProgress(jobId, processed, total, found)
                    lastProgressMs = nowMs
                }

                // No delay after the last track.
                if (processed < total && retryDelayMs > 0L) {
                    sleep(retryDelayMs)
                }
            }
        } catch (error: Throwable) {
            Log.w("LyricsWorker", "lyrics job failed", error)
            // Counted as a failure so that an automatic job which threw does not advance the mark.
            failures++
        } finally {
            // Results gathered before a break or an exception are still written.
            flushBatch(pendingWrites, overwriteExisting)
        }
        val cancelled = job.cancelled.get()
        // Only an automatic job that finished without stopping or failures records its start time.
        if (job.forced && !cancelled && stoppedReason == null && failures == 0) {
            try {
                setAutoMark(startingMs)
            } catch (error: Exception) {
                Log.w("LyricsWorker", "lyrics mark failed", error)
            }
        }

        val finalResult =
            LyricsJobResult(
                jobId,
                total,
                processed,
                found,
                failures,
                cancelled,
                stoppedReason,
            )
        // Only clear activeJob if a newer job has not already replaced it.
        if (activeJob === job) activeJob = null
        try {
            listener?.onFinished(finalResult)
        } catch (error: Throwable) {
            Log.w("LyricsWorker", "lyrics listener failed", error)
        }
        return finalResult
    }

    private fun flushBatch(
        pendingWrites: ArrayList<LyricsWrite>,
        overwriteExisting: Boolean,
    ) {
        if (pendingWrites.isEmpty()) return
        try {
            // toList hands the repository a snapshot, unaffected by the clear below. A failed
            // write is logged and the batch is dropped; those tracks keep no row and become
            // candidates again on a later run.
            playlists.importLyrics(pendingWrites.toList(), overwriteExisting)
        } catch (error: Exception) {
            Log.w("LyricsWorker", "lyrics batch write failed", error)
        }
        pendingWrites.clear()
    }

    /**
     * Playable music tracks without a lyrics row, newest first. With
     * [overwriteExisting], unedited rows holding neither synced nor plain
     * lyrics are included too; with [addedSinceMs], only non-remote tracks
     * added after that time.
     */
    fun buildCandidateList(
        overwriteExisting: Boolean,
        addedSinceMs: Long?,
    ): List<LyricsCandidate> {
        val sql =
            buildString {
                append(
                    "SELECT t.id, t.display_title, t.display_artist, t.display_album, t.duration_ms " +
                        "FROM track t " +
                        "LEFT JOIN lyrics l ON l.user_key = t.user_key " +
                        "WHERE t.playable = 1 " +
                        "AND (t.media_kind IS NULL OR t.media_kind = 'music')",
                )
                // Only used for automatic jobs. The comparison is strict, so a track added exactly
                // at the mark is excluded.
                if (addedSinceMs != null) append(" AND t.origin != 'remote' AND t.added_at > ?")
                append(" AND (l.user_key IS NULL")
                if (overwriteExisting) {
                    // The match is on raw JSON text. Unedited rows containing neither the quoted
                    // "synced" nor "plain" key are treated as lacking lyrics.
                    append(
                        " OR (l.user_edited = 0 AND l.json NOT LIKE '%\"synced\"%' " +
                            "AND l.json NOT LIKE '%\"plain\"%')",
                    )
                }
                append(")")
                // t.id breaks ties between equal added_at values, so the order is stable across
                // runs.
                append(" ORDER BY t.added_at DESC, t.id")
            }
        // The argument is bound only when its placeholder was appended.
        val arguments: Array<Any?> = if (addedSinceMs != null) arrayOf(addedSinceMs) else emptyArray()
        val cursor = store.database().query(SimpleSQLiteQuery(sql, arguments))
        return cursor.use { candidateCursor ->
            val candidates = ArrayList<LyricsCandidate>()
            while (candidateCursor.moveToNext()) {
                candidates +=
                    LyricsCandidate(
                        candidateCursor.getString(0),
                        candidateCursor.getString(1).orEmpty(),
                        if (candidateCursor.isNull(2)) null else candidateCursor.getString(2),
                        if (candidateCursor.isNull(3)) null else candidateCursor.getString(3),
                        if (candidateCursor.isNull(4)) null else candidateCursor.getLong(4),
                    )
            }
            candidates
        }
    }

    // ── Single-track sync ─────────────────────────────────────────────

    /**
     * Sync a single local track: query lrclib, update cache row. Returns
     * a short status ("found", "no-match", "skip", "error") so the
     * caller can render a toast.
     *
     * Unless [tag] is set, a track that already has a row is skipped.
     * [force] bypasses [enabled] — when false and the flag is off, the
     * call is a no-op.
     */
    fun syncTrack(
        id: String,
        tag: Boolean,
        force: Boolean,
    ): String {
        if (!force && !enabled()) return "skip"
        val track = store.database().trackDao().getTrackById(id) ?: return "error"
        val title = track.displayTitle
        if (LyricsTools.instance.matches(title, track.displayAlbum)) return "skip"
        // With tag set, an existing row is looked up again and replaced through updateLyrics.
        if (!tag && store.database().userDao().findLyrics(track.userKey) != null) return "skip"
        val query =
            LyricsTools.instance.buildTrackQuery(title, track.displayArtist, track.displayAlbum, track.durationMs)
        // Exceptions from the lookup or the save both map to "error".
        return try {
            when (val result = client.lookup(query)) {
                is LookupResult.Hit -> {
                    saveLyrics(id, LyricsTools.instance.toCacheJson(result.hit, clock()), tag)
                    "found"
                }

                is LookupResult.NotFound -> {
                    saveLyrics(id, LyricsTools.instance.buildAttemptJson(clock()), tag)
                    "no-match"
                }

                // LookupResult.Failed, the only other outcome.
                else -> {
                    "error"
                }
            }
        } catch (error: Exception) {
            "error"
        }
    }

    /**
     * Save a sync result. A [tag] sync goes through
     * [PlaylistRepository.updateLyrics] with `userEdited = false`; otherwise
     * it is a normal lyrics import.
     */
    private fun saveLyrics(
        userKey: String,
        json: String,
        tag: Boolean,
    ) {
        if (tag) {
            playlists.updateLyrics(userKey, json, false)
        } else {
            playlists.importLyrics(listOf(LyricsWrite(userKey, json, false)), false)
        }
    }

    companion object {
        /**
         * A batch is written at 25 results or after 5 seconds, whichever comes first. At the
         * default 80 ms delay, 25 tracks take at least 2,000 ms of sleep alone.
         */
        private const val BATCH_SIZE = 25
        private const val FLUSH_INTERVAL_MS = 5_000L
        private const val PROGRESS_EMIT_MS = 250L
        /**
         * Only consecutive failures end a job. Hit or NotFound resets the streak.
         */
        private const val MAX_CONSECUTIVE_FAILURES = 3
    }
}
