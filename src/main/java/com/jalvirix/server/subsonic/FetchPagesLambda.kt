/*
 * Suspend function object that runs four song-batch searches in parallel in the given scope. They
 * start at counter.element, sit pageSize apart, and their results come back in offset order.
 */
package com.jalvirix.server.subsonic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.jvm.internal.Ref

internal class FetchPagesLambda(
    private val counter: Ref.IntRef,
    private val pageSize: Int,
    private val sync: SubsonicLibrarySync,
) : suspend (CoroutineScope) -> List<Any?> {
    // Requests four consecutive pages at once and waits for all of them.
    suspend fun invokeTyped(scope: CoroutineScope) = (0 until 4).map { i ->
        val offset: Int = counter.element + (i * pageSize)
        // UNDISPATCHED runs each search on the caller's thread until its first suspension.
        // Example: counter 1000 and pageSize 250 give offsets 1000, 1250, 1500 and 1750.
        scope.async(start = CoroutineStart.UNDISPATCHED) {
            sync.invokeSearchSongBatch(offset, pageSize)
        }
    }.awaitAll()

    override suspend fun invoke(scope: CoroutineScope) = invokeTyped(scope)
}
