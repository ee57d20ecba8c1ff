/*
 * Mirrors tracks and playlists from a sync source into a SyncCoordinator store within one session
 * opened by create. onItemsFetched normalizes and parses incoming songs into a buffer,
 * flushBatches writes it in chunks of 500, and onStage writes the remainder and commits. onFailure
 * discards the buffer and cancels the session instead. A mutex orders every callback, and the
 * closed and failure flags stop further work once the session ends or a write fails.
 */
package com.jalvirix.serversync

import app.mapper.TrackMapper
import app.sync.CommitResult
import app.sync.Playlist
import app.sync.StagedTrack
import app.sync.SyncCoordinator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

class ServerSync private constructor(
    private val repository: SyncCoordinator,
    private val ownerId: String,
    private val sourceName: String,
    private val accountName: String,
) : SyncListener {
    companion object {
        /**
         * Opens the session with beginSync, whose returned account name keys every later store
         * call.
         */
        suspend fun create(repository: SyncCoordinator, ownerId: String, sourceName: String): ServerSync {
            // The store call runs on Dispatchers.IO.
            val accountName = withContext(Dispatchers.IO) {
                repository.beginSync(ownerId, sourceName)
            }
            return ServerSync(repository, ownerId, sourceName, accountName)
        }
    }

    @Volatile
    private var pendingCount = 0

    // Set by flushBatches when a batch write fails. onStage, onItemsSynced and
    // onItemsFetched rethrow it so a failed flush stops the sync.
    @Volatile
    private var failure: Throwable? = null

    // True once onStage or onFailure has finished; later onItemsSynced and
    // onItemsFetched calls are rejected and onFailure skips the cancel.
    @Volatile
    private var closed = false

    // Serializes all callbacks so no batch flush interleaves with a commit or cancel.
    private val mutex = Mutex()

    private val pendingItems = mutableListOf<StagedTrack>()

    override suspend fun onStage(stageName: String): CommitResult = mutex.withLock {
        failure?.let { throw it }
        flushBatches(drain = true)
        // NonCancellable lets the commit finish even if the caller is cancelled mid-call, so
        // closed is only set after a completed sync.
        val commitResult = withContext(NonCancellable) {
            withIoContext {
                repository.sync(ownerId, accountName, stageName)
            }
        }
        closed = true
        commitResult
    }

    override suspend fun onFailure(error: Throwable) {
        // Cleanup must run even when the failure is a cancellation, so the lock and cancel run
        // under NonCancellable. The buffer is cleared even on a closed session. The reason is cut
        // to 500 characters, and errors from cancelSync are swallowed so closed is still set.
        withContext(NonCancellable) {
            mutex.withLock {
                pendingItems.clear()
                if (closed) return@withLock
                val reason = (error as? SyncError)?.summary ?: error.javaClass.simpleName
                runCatching {
                    withIoContext {
                        repository.cancelSync(ownerId, accountName, reason.take(500))
                    }
                }
                closed = true
            }
        }
    }

    override suspend fun onItemsSynced(items: List<StagePlaylist>) {
        mutex.withLock {
            failure?.let { throw it }
            if (closed) throw IllegalStateException("session closed")
            // Playlists with an empty id are dropped. Errors thrown here propagate but are not
            // stored in failure.
            val playlists = items.mapNotNull { it.toPlaylist() }
            playlists.chunked(500).forEach { batch ->
                withIoContext { deleteBatch(batch) }
            }
        }
    }

    override suspend fun onItemsFetched(items: List<JSONObject>) {
        mutex.withLock {
            failure?.let { throw it }
            if (closed) throw IllegalStateException("session closed")

            // A song is skipped if its normalized id or remoteId is empty or parseTrack returns
            // null.
            for (raw in items) {
                val normalized = SongNormalizer.INSTANCE.normalizeSong(raw)
                val id = normalized.optString("id")
                if (id.isEmpty()) continue
                normalized.optString("remoteId").takeIf { it.isNotEmpty() } ?: continue
                val track = TrackMapper.INSTANCE.parseTrack(normalized, ownerId) ?: continue
                pendingItems.add(track)
                pendingCount += 1
            }

            flushBatches(drain = false)
        }
    }

    private suspend fun flushBatches(drain: Boolean) {
        // With 1,234 buffered tracks, drain=false writes 500 and 500 and keeps 234, while
        // drain=true also writes the last 234.
        while (pendingItems.size >= 500 || (drain && pendingItems.isNotEmpty())) {
            val count = minOf(500, pendingItems.size)
            val batch = ArrayList(pendingItems.subList(0, count))
            // The batch leaves the buffer before the write, so a failed batch is not retried;
            // failure then blocks later callbacks.
            pendingItems.subList(0, count).clear()
            try {
                withIoContext {
                    upsertBatch(batch)
                }
            } catch (e: Throwable) {
                // Remember the failure so later callbacks rethrow it too.
                failure = e
                throw e
            }
        }
    }

    private fun upsertBatch(items: ArrayList<StagedTrack>) {
        repository.replaceTracks(ownerId, accountName, items)
    }

    private fun deleteBatch(items: List<Playlist>) {
        repository.replacePlaylists(ownerId, accountName, items)
    }

    // Runs a blocking store call on Dispatchers.IO.
    private suspend fun <T> withIoContext(block: () -> T): T = withContext(Dispatchers.IO) { block() }

    private fun StagePlaylist.toPlaylist(): Playlist? {
        val id = playlistId.takeIf { it.isNotEmpty() } ?: return null
        // A non-null remoteTrackIds is used as is. Otherwise only trackIds with the session prefix
        // are kept, stripped of it: with sourceName "s" and ownerId "o", "remote:s:o:42" becomes
        // "42".
        val ids = remoteTrackIds ?: trackIds.orEmpty()
            .filter { it.startsWith("remote:$sourceName:$ownerId:") }
            .map { it.substringAfter("remote:$sourceName:$ownerId:") }
        // An empty or null name becomes "Playlist", and empty track ids are removed.
        return Playlist(
            id = id,
            name = name?.takeIf { it.isNotEmpty() } ?: "Playlist",
            remoteTrackIds = ids.filter { it.isNotEmpty() },
        )
    }
}
