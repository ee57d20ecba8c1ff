package com.jalvirix.playintegrity

import j7.b_2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureCallback(
    private val continuation: CancellableContinuation<String>,
) : b_2 {
    override fun a(exception: Exception) {
        if (continuation.isActive) {
            // Only the exception's class name goes into the message; the original stays reachable
            // as the cause.
            continuation.resumeWithException(
                IntegrityTokens.IntegrityException(
                    "Play Integrity request failed (${exception.javaClass.simpleName})",
                    exception,
                )
            )
        }
    }
}
