/*
 * Syncs one Subsonic server's library into a SyncListener: it reads the server's newest-item
 * fingerprint, may return early when it matches the snapshot, then opens the listener and delivers
 * songs, then playlists. Songs come from parallel `search3` pages, or, when the first search page
 * is empty or the error is classified as unsupported, from the album list or from artist browsing.
 * Every song batch passes through one mutex-guarded flush that maps it, counts it and records its
 * id for playlist filtering. Any failure after the listener opens is reported through onFailure
 * and rethrown.
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.SyncError
import com.jalvirix.serversync.SyncListener
import com.jalvirix.serversync.SyncSnapshot
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

/** What one [SubsonicLibrarySync.sync] did: skipped as unchanged, the new fingerprint, songs delivered. */
public data class SyncResult(val noChange: Boolean, val newFingerprint: String?, val itemCount: Int)

/**
 * Subsonic library sync. Pages songs through an empty `search3` query when the server
 * supports it; otherwise browses albums (through the album list or through the artists).
 * Songs are delivered to a [SyncListener] in batches.
 */
public class SubsonicLibrarySync(
    private val client: SubsonicClient,
    private val serverId: String,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val sleep: suspend (Long) -> Unit = { delay(it) },
) {
    private val mapper = SubsonicMapper(serverId)

    public suspend fun sync(
        listener: suspend () -> SyncListener,
        skipIfUnchanged: Boolean = false,
        snapshot: SyncSnapshot = SyncSnapshot.empty(),
        partial: Boolean = false,
        concurrency: Int = 8,
        onProgress: (fetched: Int, total: Int) -> Unit = { _, _ -> },
        retryOnCount: Boolean = false,
    ): SyncResult {
        // A failed fingerprint lookup only disables the unchanged check.
        val freshFp = try {
            // The same value drives the unchanged check and becomes the fingerprint passed to
            // onStage and returned.
            client.getNewest()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // All four conditions must hold; an empty snapshot (trackCount 0) or an unknown
        // fingerprint always runs a full sync.
        if (skipIfUnchanged && freshFp != null
            && snapshot.trackCount > 0 && snapshot.fingerprint == freshFp
        ) {
            return SyncResult(noChange = true, newFingerprint = freshFp, itemCount = 0)
        }
        // The listener is opened only after the skip check, so a skipped sync never opens one.
        val opened = listener()

        // A non-null set also selects the album-list fallback and limits playlists to songs seen
        // in this sync; when null, playlists keep every song.
        val demand = if (client.server.password != null) java.util.HashSet<String>() else null

        // Batches can arrive from several concurrent workers, so this mutex serializes mapping,
        // the id set, the count and the listener call.
        val writeMutex = Mutex()
        var totalCount = 0

        try {
            val flush: suspend (List<org.json.JSONObject>) -> Unit = { batch ->
                writeMutex.withLock {
                    val songs = batch.map { mapper.toSong(it) }
                    if (demand != null) songs.forEach { demand.add(it.optString("id")) }
                    totalCount += songs.size
                    opened.onItemsFetched(songs)
                }
            }

            // The count lambda lets progress reports read the running total.
            syncSongsPaged(flush, { totalCount }, demand != null, concurrency, onProgress)

            // Fail when far fewer songs came back than the previous snapshot held.
            if (retryOnCount && !partial
                && snapshot.trackCount >= 200
                && totalCount * 2 < snapshot.trackCount
            ) {
                throw SyncError(SyncError.Code.INCOMPLETE, 0, "/search3")
            }

            // Runs after every song batch, so the id set is complete when playlists are filtered.
            collectAlbums(opened, partial, demand)
            opened.onStage(freshFp)

            return SyncResult(noChange = false, newFingerprint = freshFp, itemCount = totalCount)
        } catch (t: Throwable) {
            // NonCancellable lets onFailure run even when t is a cancellation.
            withContext(NonCancellable) { opened.onFailure(t) }
            throw t
        }
    }

    /**
     * Pages an empty `search3` query, four pages per round, dropping to 250 per page when
     * a request is slow. If `search3` returns nothing or is rejected, browses albums instead.
     */
    private suspend fun syncSongsPaged(
        deliver: suspend (List<org.json.JSONObject>) -> Unit,
        pendingCount: () -> Int,
        useAlbumList: Boolean,
        concurrency: Int,
        onProgress: (Int, Int) -> Unit,
    ) {
        var pageSize = 500
        var done = false
        var searchSupported = false
        try {
            // Probe page at offset 0 decides whether search works and whether the library fits in
            // one page.
            val first = searchSongBatch(0, pageSize)
            // An empty first page leaves searchSupported false, which triggers the fallback below.
            if (first.batchSize != 0) {
                dispatchBatch(deliver, onProgress, pendingCount, first)
                searchSupported = true
                if (first.batchSize < pageSize) {
                    done = true
                } else if (first.elapsedMs > 45_000L) {
                    pageSize = 250
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only errors the classifier accepts fall through to browsing; others abort the sync.
            if (!errorClassifier(e)) throw e
        }

        // Starts after the 500-song probe even if the page size dropped. Example at 250: one round
        // requests 500, 750, 1000 and 1250, then offset grows by 1000.
        var offset = 500
        while (searchSupported && !done) {
            // Captured so all four requests and the short-page test use one size for the round.
            val roundPageSize = pageSize
            // The four requests run concurrently; a failure in any of them fails the round and the
            // sync.
            val batches = coroutineScope {
                (0 until 4).map { i ->
                    async { searchSongBatch(offset + i * roundPageSize, roundPageSize) }
                }.awaitAll()
            }
            var slowest = 0L
            for (batch in batches) {
                if (batch.elapsedMs > slowest) slowest = batch.elapsedMs
                // After an empty or short page, later pages of the same round still count toward
                // slowest but are not delivered.
                if (done) continue
                if (batch.batchSize == 0) {
                    done = true
                    continue
                }
                dispatchBatch(deliver, onProgress, pendingCount, batch)
                if (batch.batchSize < roundPageSize) done = true
            }
            offset += roundPageSize * 4
            // The page size drops to 250 once and never grows back.
            if (!done && slowest > 45_000L && pageSize > 250) pageSize = 250
        }

        // An error in a later round propagates rather than falling back.
        if (!searchSupported) {
            if (useAlbumList) {
                syncPagedSongs(deliver, concurrency)
            } else {
                syncArtists(deliver, concurrency, onProgress)
            }
        }
    }

    // batchSize is the raw array length (0 when absent) and drives the paging decisions.
    private class SongBatch(
        val batch: List<org.json.JSONObject>,
        val batchSize: Int,
        val elapsedMs: Long,
    )

    private suspend fun searchSongBatch(offset: Int, size: Int): SongBatch {
        /**
         * Timing wraps the retries, so elapsed includes failed attempts and backoff sleeps.
         */
        val requestStart = clock()
        val response = retryWithBackoff {
            client.search3(
                query = "\"\"",
                artistCount = 0,
                albumCount = 0,
                songCount = size,
                songOffset = offset,
                timeoutMs = 90_000L,
            )
        }
        /**
         * A missing song array counts as size 0, which ends paging.
         */
        val songArr = response.optJSONArray("song")
        val rawBatch = SubsonicMapper.toJsonObjects(songArr)
        return SongBatch(rawBatch, songArr?.length() ?: 0, clock() - requestStart)
    }

    private suspend fun dispatchBatch(
        deliver: suspend (List<org.json.JSONObject>) -> Unit,
        onProgress: (Int, Int) -> Unit,
        pendingCount: () -> Int,
        result: SongBatch,
    ) {
        deliver(result.batch)
        // Zero total since search paging has no known total.
        onProgress(pendingCount(), 0)
    }

    /** Pages the album list 500 at a time and delivers each album's songs. */
    private suspend fun syncPagedSongs(
        deliver: suspend (List<org.json.JSONObject>) -> Unit,
        concurrency: Int,
    ) {
        // Example: 1200 albums read pages at offsets 0, 500 and 1000; the 200-album last page
        // stops the loop.
        var offset = 0
        while (true) {
            val albums = retryWithBackoff { client.getAlbumList(type = "newest", size = 500, offset = offset) }
            val albumRefs = SubsonicMapper.toJsonObjects(albums)
            // Albums in a page are fetched in parallel; flush serializes their delivery.
            mapWithLimit(albumRefs, concurrency) { album ->
                val id = JsonCoercion.INSTANCE.toJsonString(album.opt("id"))
                val detail = retryWithBackoff { client.getAlbum(id) }
                val songs = SubsonicMapper.toJsonObjects(detail?.optJSONArray("song"))
                deliver(songs)
            }
            if (albums.length() < 500) break
            offset += 500
        }
    }

    /**
     * Browses artists via `getArtists` → album ids → albums via `getAlbum`.
     * Albums shared by several artists are fetched once, with at most [concurrency]
     * requests in flight.
     */
    private suspend fun syncArtists(
        deliver: suspend (List<org.json.JSONObject>) -> Unit,
        concurrency: Int,
        onProgress: (Int, Int) -> Unit,
    ) {
        val artistsResp = client.getArtists()
        val artistEntries = mutableListOf<String>()
        for (idx in SubsonicMapper.toJsonObjects(artistsResp)) {
            for (artist in SubsonicMapper.toJsonObjects(idx.optJSONArray("artist"))) {
                artistEntries.add(mapper.displayName(artist))
            }
        }

        // Responses come back in the same order as artistEntries.
        val artistResponses = mapWithLimit(artistEntries, concurrency) { aid -> client.getArtist(aid) }

        val albumIds = mutableListOf<String>()
        // add returns false for a repeat, so albumIds keeps first-seen order without duplicates.
        val seenAlbumIds = java.util.HashSet<String>()
        for (artistBody in artistResponses) {
            for (album in SubsonicMapper.toJsonObjects(artistBody?.optJSONArray("album"))) {
                val albumIdRaw = album.opt("id")
                // Ids that isTruthy rejects are skipped.
                if (!JsonCoercion.INSTANCE.isTruthy(albumIdRaw)) continue
                val albumId = JsonCoercion.INSTANCE.toJsonString(albumIdRaw)
                if (seenAlbumIds.add(albumId)) albumIds.add(albumId)
            }
        }

        // Atomic because workers finish concurrently; every album, including empty ones, advances
        // progress.
        val fetched = java.util.concurrent.atomic.AtomicInteger(0)
        val total = albumIds.size
        mapWithLimit(albumIds, concurrency) { albumId ->
            val album = client.getAlbum(albumId)
            val songs = SubsonicMapper.toJsonObjects(album?.optJSONArray("song"))
            if (songs.isNotEmpty()) {
                deliver(songs)
            }
            onProgress(fetched.incrementAndGet(), total)
        }
    }

    private suspend fun collectAlbums(
        opened: SyncListener,
        partial: Boolean,
        demand: MutableSet<String>?,
    ) {
        // A partial sync skips playlists, so nothing is delivered below.
        val playlists = if (partial) emptyList()
            else SubsonicMapper.toJsonObjects(client.getPlaylists())

        val collectedSongs = mutableListOf<org.json.JSONObject>()
        // Playlists load one at a time.
        val results = playlists.mapNotNull { shallow ->
            // A playlist that fails to load is skipped.
            val full = try {
                client.getPlaylist(JsonCoercion.INSTANCE.toJsonString(shallow.opt("id")))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            } ?: return@mapNotNull null
            val parsed = mapper.toPlaylist(full)
            // Kept songs are delivered again as one batch but are not added to the returned count.
            val kept = parsed.songs.filter { demand == null || demand.contains(it.optString("id")) }
            collectedSongs.addAll(kept)
            mapper.toSyncPlaylist(parsed, kept)
        }
        // Empty lists are not reported.
        if (collectedSongs.isNotEmpty()) opened.onItemsFetched(collectedSongs)
        if (results.isNotEmpty()) opened.onItemsSynced(results)
    }

    /**
     * Runs [block] up to [attempts] times, sleeping 1 s, 2 s, ... between failures.
     * Cancellation is rethrown at once.
     */
    private suspend fun <R> retryWithBackoff(attempts: Int = 3, block: suspend () -> R): R {
        var lastErr: Exception? = null
        // With the default 3 attempts, waits are 1 s then 2 s, with no sleep after the last
        // failure.
        repeat(attempts) { attempt ->
            try {
                return block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastErr = e
                if (attempt < attempts - 1) sleep(1_000L * (attempt + 1))
            }
        }
        throw lastErr!!
    }

    /** Runs [transform] over [items] on [limit] workers; results keep the input order. */
    private suspend fun <T, R> mapWithLimit(
        items: List<T>,
        limit: Int,
        transform: suspend (T) -> R,
    ): List<R> {
        // Results are stored by input index, which keeps output order independent of finish order.
        val results = arrayOfNulls<Any?>(items.size)
        val cursor = AtomicInteger(0)
        coroutineScope {
            // Workers share the cursor; each claims the next index atomically until items run out,
            // and coroutineScope waits for all of them.
            repeat(limit) {
                launch {
                    while (true) {
                        val idx = cursor.getAndIncrement()
                        if (idx >= items.size) break
                        results[idx] = transform(items[idx])
                    }
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return results.toList() as List<R>
    }

    public companion object {
        /** True for errors meaning `search3` can't be used, so the sync browses albums instead. */
        public fun errorClassifier(e: Throwable): Boolean =
            when (e) {
                is SubsonicException -> when (e.code) {
                    "API_ERROR" -> true
                    "HTTP_ERROR" -> e.errorCode in 400..499
                    else -> false
                }
                else -> false
            }
    }
}
