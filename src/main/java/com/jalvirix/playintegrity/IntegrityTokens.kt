/*
 * Requests a Play Integrity token bound to a nonce from a suspend function, bridging the task
 * callback API into a cancellable coroutine. On success the token response passes through
 * SuccessAdapter to TokenCallback, which resumes the coroutine with the token string. On failure,
 * FailureCallback resumes it with an IntegrityException. Anything thrown while building or sending
 * the request is wrapped the same way.
 */
package com.jalvirix.playintegrity

import android.content.Context
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityManagerFactory
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

/**
 * Suspend wrapper over Play Integrity's callback API: requests an integrity token bound to a nonce.
 */
object IntegrityTokens {

    class IntegrityException(message: String, cause: Throwable?) : Exception(message, cause)

    suspend fun Context.requestIntegrityToken(
        nonce: String,
        cloudProjectNumber: Long,
    ): String {
        require(nonce.isNotEmpty()) { "nonce is required" }
        return suspendCancellableCoroutine { cont ->
            try {
                val builder = IntegrityTokenRequest.builder().setNonce(nonce)
                // A project number of zero or below is left unset on the request.
                if (cloudProjectNumber > 0L) {
                    builder.setCloudProjectNumber(cloudProjectNumber)
                }
                val task = IntegrityManagerFactory.create(applicationContext).requestIntegrityToken(builder.build())
                val onToken = TokenCallback(cont)
                task.addOnSuccessListener(SuccessAdapter(onToken)).addOnFailureListener(FailureCallback(cont))
            } catch (e: Exception) {
                // Guards against resuming a coroutine that was already cancelled.
                if (cont.isActive) {
                    cont.resumeWithException(
                        IntegrityException("Play Integrity error (${e.javaClass.simpleName})", e)
                    )
                }
            }
        }
    }
}
