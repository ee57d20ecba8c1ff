/*
 * Turns a failed Play Integrity task into an IntegrityException on the waiting coroutine, keeping
 * the original exception as the cause.
 */
package com.jalvirix.playintegrity

import com.google.android.gms.tasks.OnFailureListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resumeWithException

internal class FailureCallback(
    private val continuation: CancellableContinuation<String>,
) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        // Skips the resume if the coroutine was already cancelled or resumed, since a second
        // resume would throw.
        if (continuation.isActive) {
            continuation.resumeWithException(
                IntegrityTokens.IntegrityException(
                    "Play Integrity request failed (${exception.javaClass.simpleName})",
                    exception,
                )
            )
        }
    }
}
