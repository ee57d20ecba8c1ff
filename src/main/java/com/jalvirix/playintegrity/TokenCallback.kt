/*
 * Resumes the waiting coroutine with the token string taken from a successful integrity response.
 */
package com.jalvirix.playintegrity

import com.google.android.play.core.integrity.IntegrityTokenResponse
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class TokenCallback(
    private val continuation: CancellableContinuation<String>,
) : (IntegrityTokenResponse) -> Unit {
    override fun invoke(result: IntegrityTokenResponse) {
        // Does nothing if the coroutine was cancelled first, since resuming it twice would throw.
        if (continuation.isActive) {
            continuation.resume(result.token())
        }
    }
}
