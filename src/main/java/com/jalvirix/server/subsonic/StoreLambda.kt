/*
 * Suspend function object that passes each fetched chunk to the sync's song-batch processing,
 * together with the shared mutex, id set, counter and listener.
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.SyncListener
import kotlinx.coroutines.sync.Mutex
import kotlin.jvm.internal.Ref

internal class StoreLambda(
    private val mutex: Mutex,
    private val ids: Set<Any?>,
    private val counter: Ref.IntRef,
    private val listener: SyncListener,
    private val sync: SubsonicLibrarySync,
) : suspend (List<Any?>) -> Unit {
    suspend fun invokeTyped(chunk: List<Any?>) {
        sync.invokeProcessSongBatch(mutex, ids, counter, listener, chunk)
    }

    override suspend fun invoke(chunk: List<Any?>) = invokeTyped(chunk)
}
