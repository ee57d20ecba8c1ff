/*
 * Sends queued rating operations to a Plex server and blocks the calling thread until the send
 * finishes. The rating is read from the operation's JSON payload and rounded. It is then tried
 * with each stored token in turn, and the first success ends the attempt. Errors that won't go
 * away on retry become Failure, and the rest become Error.
 */
package com.jalvirix.plexauth

import com.jalvirix.librarydb.db.PendingOpEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import app.sync.PendingOpSender
import app.sync.SyncResult
import java.util.concurrent.CancellationException

class PlexOpSender(
    private val api: () -> PlexClient2,
    private val credentials: (serverId: String) -> PlexCredentials?,
) : PendingOpSender {

    /**
     * Only the provider is checked; the server id is ignored.
     */
    override fun isServerUsable(
        serverId: String,
        provider: String,
    ): Boolean = provider == "plex"

    override fun send(op: PendingOpEntity): SyncResult =
        runBlocking { sendRating(op) }

    suspend fun sendRating(op: PendingOpEntity): SyncResult {
        if (op.kind != "rating") {
            return SyncResult.Failure("unsupported: ${op.kind}")
        }
        // Cancellation is rethrown so it still propagates, and any other lookup failure becomes an
        // Error rather than a Failure.
        val creds = try {
            credentials(op.serverId)
        } catch (c: CancellationException) {
            throw c
        } catch (e: Exception) {
            return SyncResult.Error("vault unavailable")
        }
        // Blank tokens are dropped, and null credentials give an empty list.
        val tokens = creds?.tokens
            ?.filter { it.isNotEmpty() }
            .orEmpty()
        if (creds == null || creds.baseUrl.isEmpty() || tokens.isEmpty()) {
            return SyncResult.Error("server not available")
        }
        // A missing payload, bad JSON or an absent key all give 0.0. For example, 3.5 becomes 4,
        // and 7.2 is clamped to 5.
        val value = runCatching {
            JSONObject(op.payload ?: "{}").optDouble("rating", 0.0)
        }.getOrDefault(0.0)
        // Round to a whole rating in 0..5
        val n = if (value.isNaN()) 0 else
            kotlin.math.floor(value + 0.5)
                .toInt()
                .coerceIn(0, 5)
        // Auth failures move on to the next token; any other error ends the attempt
        var lastAuth: PlexError? = null
        for (token in tokens) {
            try {
                val client = api()
                val req = SectionRequest(
                    baseUrl = creds.baseUrl,
                    token = token,
                    machineIdentifier = creds.machineIdentifier,
                )
                client.rateItem(req, op.remoteId, n)
                return SyncResult.Success
            } catch (e: PlexError) {
                if (e.isAuthError()) {
                    lastAuth = e
                } else {
                    return e.toSendError()
                }
            }
        }
        // This line is reached only when every token failed with an auth error, so it reports the
        // last one.
        return lastAuth.toSendError()
    }

    // Client errors other than auth, timeout and rate limiting are not worth retrying
    private fun PlexError?.toSendError(): SyncResult {
        // A 404 counts as permanent and gives Failure("HTTP 404"). A 408, a 429, a 503 or a null
        // error (status 0) gives Error.
        val status = this?.statusCode ?: 0
        val permanent = status in 400..499 &&
            status !in PlexError.authErrorCodes &&
            status != 408 &&
            status != 429
        val message = this?.message ?: "send failed"
        return if (permanent) {
            SyncResult.Failure("HTTP $status")
        } else {
            SyncResult.Error(message)
        }
    }
}
