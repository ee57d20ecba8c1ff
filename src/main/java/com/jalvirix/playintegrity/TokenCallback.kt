package com.jalvirix.playintegrity

import k7.c_2
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class TokenCallback(
    private val continuation: CancellableContinuation<String>,
) : (c_2) -> Unit {
    override fun invoke(result: c_2) {
        // Only the first outcome resumes; results arriving after cancellation or another resume
        // are dropped.
        if (continuation.isActive) {
            continuation.resume(result.a())
        }
    }
}
