package com.jalvirix.plexauth

import com.jalvirix.serversync.StagePlaylist
import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncListener
import com.jalvirix.serversync.SyncOutcome
import com.jalvirix.serversync.SyncProgress
import com.jalvirix.serversync.SyncRequest
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Reliability layer for Plex sync: retry with backoff, a throttled token health check, a bounded
 * worker pool, paging helpers, the change fingerprint and the one-shot library sync.
 *
 * Transport lives on [PlexClient2]; this class is the orchestration layer. Parsing and
 * normalization stay in [PlexClient2] / [PlexMapper].
 */
class PlexSyncClient(
    private val api: PlexClient2,
    private val sleep: suspend (Long) -> Unit = { delay(it) },
    private val random: () -> Double = { Math.random() },
    private val pageSize: Int = 500,
    private val concurrency: Int = 3,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {

    /** Guards against token-health-check spam; shared across concurrent syncs (single-flight). */
    private val healthCheckMutex = Mutex()

    /** Last successful token validation; optimistic so no check fires until the first window lapses. */
    @Volatile
    private var lastSyncTime: Long = clock()

    // ---- Token health ----

    /**
     * Throttled auth heartbeat for plain-http sessions that carry a token; pings at most once every
     * five minutes. Silent on failure.
     */
    private suspend fun refreshIfStale(section: SectionRequest) {
        val insecureLoopback = section.baseUrl.startsWith("http://", ignoreCase = true)
        if (!insecureLoopback || section.token.isEmpty()) return
        // 300_000 ms is five minutes. lastSyncTime starts at construction, so the first check
        // comes at least five minutes later.
        if (clock() - lastSyncTime < 300_000L) return
        healthCheckMutex.withLock {
            // Re-check inside the lock: another in-flight call may have just refreshed.
            if (clock() - lastSyncTime < 300_000L) return
            try {
                api.verifyServer(section.baseUrl, section.machineIdentifier)
                // Updated only on success, so after a failure every call past the window tries
                // again, one at a time under the mutex.
                lastSyncTime = clock()
            } catch (e: CancellationException) {
                // Rethrown so the generic catch below does not swallow cancellation.
                throw e
            } catch (e: Exception) {
                // Swallow failures.
            }
        }
    }

    // ---- Retry ----

    /**
     * Retries the block while the [PlexError] is retryable, with exponential backoff and jitter.
     * Honors Retry-After for 429 and 503 when present; a Retry-After longer than a minute is
     * surfaced to the caller instead of stalling the sync.
     */
    suspend fun <T> retryWithBackoff(maxAttempts: Int = 3, block: suspend () -> T): T {
        var lastError: PlexError? = null
        for (attempt in 0 until maxAttempts) {
            try {
                return block()
            } catch (e: PlexError) {
                lastError = e
                if (!e.isRetryableOrThrottled || attempt + 1 >= maxAttempts) {
                    throw e
                }
                // Backoff doubles per attempt with up to 249 ms of jitter: attempt 0 waits
                // 800–1049 ms, attempt 1 waits 1600–1849 ms.
                val backoff = 800L * (1L shl attempt) +
                    Math.floor(random() * 250).toLong()
                val retryAfter = if (e.statusCode == 429 || e.statusCode == 503) e.retryAfterMs else 0L
                if (retryAfter > 0) {
                    // A Retry-After over one minute rethrows at once instead of sleeping.
                    if (retryAfter > 60_000L) throw e
                    // Waits for whichever is longer, the computed backoff or the server's
                    // Retry-After.
                    sleep(maxOf(backoff, retryAfter))
                } else {
                    sleep(backoff)
                }
            }
        }
        // Reached only when maxAttempts is zero or less, because the final attempt always returns
        // or throws inside the loop.
        throw lastError ?: PlexError("Plex network request failed")
    }

    // ---- Paging ----

    /** Pages a playlist's track items until the server-reported total is reached or a page is empty. */
    private suspend fun fetchTracks(section: SectionRequest, key: String): List<JSONObject> {
        val all = mutableListOf<JSONObject>()
        var offset = 0
        while (true) {
            val page = retryWithBackoff {
                refreshIfStale(section)
                api.getPlaylistItems(section, key, offset, pageSize)
            }
            all.addAll(page.items)
            // An empty page ends paging even below the reported total, so a total that overstates
            // the items cannot loop forever.
            if (page.items.isEmpty() || all.size >= page.total) break
            offset += pageSize
        }
        return all
    }

    /** Runs the items through a bounded worker pool; behavior is well-defined for concurrency = 1. */
    private suspend fun <T> runWorkers(items: List<T>, concurrency: Int, block: suspend (T) -> Unit) {
        val next = AtomicInteger(0)
        // Clamped to at least one worker, so zero or negative concurrency still runs. With no
        // items, that worker exits at once. Example: 10 items at concurrency 3 gives 3 workers.
        val workers = maxOf(1, minOf(concurrency, items.size))
        // Returns only after every worker finishes. A failure in one worker cancels the rest and
        // is rethrown here.
        coroutineScope {
            repeat(workers) {
                launch {
                    while (true) {
                        // getAndIncrement hands each index to exactly one worker, but items may
                        // finish in any order.
                        val index = next.getAndIncrement()
                        if (index >= items.size) break
                        block(items[index])
                    }
                }
            }
        }
    }

    private suspend fun persistTracks(
        listener: SyncListener,
        written: AtomicInteger,
        request: SyncRequest,
        total: AtomicLong,
        serverId: String,
        items: List<JSONObject>,
    ) {
        if (items.isEmpty()) return
        val tracks = items.map { PlexMapper.INSTANCE.toTrack(it, serverId) }
        listener.onItemsFetched(tracks)
        val now = written.addAndGet(items.size)
        // The denominator is the sum of library totals seen so far, so it grows as later libraries
        // start.
        request.progress(SyncProgress("tracks", now, total.get().toInt()))
    }

    // ---- Fingerprint ----

    /**
     * Change detector: probes each selected library's total with a one-item page and folds every
     * playlist's key, updatedAt and leafCount into the fingerprint. Any failing probe throws.
     */
    suspend fun fingerprint(section: SectionRequest, libraries: List<String>): String {
        // Probes are not retried. A page of one item is enough to read the total.
        val libraryParts = libraries.map { ratingKey ->
            val probe = api.getLibraryItems(section, ratingKey, 0, 1)
            "$ratingKey:${probe.total}"
        }
        val playlistParts = api.getPlaylists(section).map { playlist ->
            val key = JsonHelper.instance.truthyOr(playlist.opt("ratingKey"), playlist.opt("key"))
            // Keeps a missing key and a JSON null key distinct in the text.
            val keyText = when {
                key == null -> "undefined"
                key == JSONObject.NULL -> "null"
                else -> JsonHelper.instance.toStringValue(key)
            }
            "$keyText:" +
                "${JsonHelper.instance.toStringValue(JsonHelper.instance.truthyOr(playlist.opt("updatedAt"), 0))}:" +
                JsonHelper.instance.toStringValue(JsonHelper.instance.truthyOr(playlist.opt("leafCount"), 0))
        }
        // Sorting makes the fingerprint independent of library selection order and server playlist
        // order.
        return "sections:${libraryParts.sorted().joinToString("|")};" +
            "playlists:${playlistParts.sorted().joinToString("|")}"
    }

    // ---- Sync pipeline ----

    /**
     * One-shot sync: fingerprint preflight (the unchanged shortcut applies only when forced), page
     * every selected library, fetch every playlist with a bounded worker pool, then one commit.
     * Any failure after the listener is opened is reported to it and rethrown.
     */
    suspend fun syncLibraries(
        section: SectionRequest,
        serverId: String,
        libraries: List<String>,
        request: SyncRequest,
        forceSync: Boolean,
    ): SyncOutcome {
        val librarySelection = libraries.map { it.trim() }.filter { it.isNotEmpty() }
        if (librarySelection.isEmpty()) {
            throw SyncError(SyncError.Code.MISSING_LIBRARIES)
        }

        // Fingerprint first so every sync gets a real number to store; a failed probe just means this
        // sync can't be compared against a baseline (the unchanged shortcut below is skipped).
        val fingerprint = try {
            fingerprint(section, librarySelection)
        } catch (e: CancellationException) {
            // Cancellation propagates; only other failures mean there is no fingerprint.
            throw e
        } catch (e: Exception) {
            null
        }

        // Shortcut only when the previous snapshot exists, has tracks and has the same fingerprint.
        val previous = request.previous
        // The shortcut also requires a computed fingerprint; a failed probe always forces a full
        // sync.
        if (forceSync && fingerprint != null && previous.exists &&
            previous.trackCount > 0 && previous.fingerprint == fingerprint
        ) {
            return SyncOutcome.Unchanged(fingerprint)
        }

        // Checked before open(), so no listener is opened for a request that is already gone.
        if (!request.stillSaved()) {
            throw SyncError(SyncError.Code.DISCONNECTED)
        }

        val listener = request.open()
        val written = AtomicInteger(0)
        val total = AtomicLong(0L)
        try {
            for (libraryKey in librarySelection) {
                val first = retryWithBackoff {
                    refreshIfStale(section)
                    api.getLibraryItems(section, libraryKey, 0, pageSize)
                }
                total.addAndGet(first.total.toLong())
                persistTracks(listener, written, request, total, serverId, first.items)

                // The first page was fetched serially to learn the total. Example: pageSize 500
                // and total 1200 give offsets [500, 1000].
                val offsets = buildList {
                    var offset = pageSize
                    while (offset < first.total) {
                        add(offset)
                        offset += pageSize
                    }
                }
                runWorkers(offsets, concurrency) { offset ->
                    val page = retryWithBackoff {
                        refreshIfStale(section)
                        api.getLibraryItems(section, libraryKey, offset, pageSize)
                    }
                    persistTracks(listener, written, request, total, serverId, page.items)
                }
            }

            val playlists = retryWithBackoff { api.getPlaylists(section) }
            val playlistSink = Collections.synchronizedList(mutableListOf<StagePlaylist>())
            runWorkers(playlists, concurrency) { item ->
                playlistSink += try {
                    val key = JsonHelper.instance.stringOr(item.opt("ratingKey"), "")
                    // A playlist without a ratingKey gets no track fetch.
                    val tracks = if (key.isEmpty()) emptyList() else fetchTracks(section, key)
                    PlexMapper.INSTANCE.toPlaylist(item, tracks, serverId, librarySelection)
                } catch (e: PlexError) {
                    PlexMapper.INSTANCE.toPlaylist(item, emptyList<JSONObject>(), serverId, librarySelection)
                }
            }

            // Copies the synchronized list so the listener gets a plain snapshot.
            listener.onItemsSynced(ArrayList(playlistSink))

            // Re-check that the request is still current before committing.
            if (!request.stillSaved()) {
                throw SyncError(SyncError.Code.DISCONNECTED)
            }

            val commitResult = listener.onStage(fingerprint)
            return SyncOutcome.Committed(commitResult, written.get(), fingerprint)
        } catch (e: Throwable) {
            listener.onFailure(e)
            throw e
        }
    }

    companion object {
        /** Converts a transport-level [PlexError] into a [SyncError]. */
        fun toSyncError(e: PlexError): SyncError = when {
            e.message == "no_music_sections" || e.message == "no_music_sections_selected" ->
                SyncError(SyncError.Code.MISSING_LIBRARIES, 0, e.endpoint)
            // Auth errors are classified before 429, and the two section messages before both.
            e.isAuthError -> SyncError(SyncError.Code.AUTH_EXPIRED, e.statusCode, e.endpoint)
            e.statusCode == 429 ->
                SyncError(SyncError.Code.RATE_LIMITED, 429, e.endpoint, e.retryAfterMs)
            else -> SyncError(SyncError.Code.UNREACHABLE, e.statusCode, e.endpoint)
        }
    }
}
