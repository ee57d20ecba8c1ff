/*
 * Suspend function object that ignores the scope it receives and reports the captured throwable to
 * the listener's onFailure.
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.SyncListener
import kotlinx.coroutines.CoroutineScope

internal class ErrorLambda(
    private val listener: SyncListener,
    private val throwable: Throwable,
) : suspend (CoroutineScope) -> Unit {
    suspend fun invokeTyped(scope: CoroutineScope) {
        listener.onFailure(throwable)
    }

    override suspend fun invoke(scope: CoroutineScope) = invokeTyped(scope)
}
