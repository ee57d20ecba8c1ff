/*
 * Sends queued rating operations to Apple Music and reports each as Success, Error or Failure.
 * send blocks on a coroutine, resolves a client for the op's server, reads the payload rating, and
 * either sets or deletes the remote rating. The shared lastFailedAt timestamp skips client lookups
 * for a minute after a failed lookup. toResult sorts AppleMusicError values by code, then by HTTP
 * status.
 */
package com.jalvirix.applemusic

import app.applemusic.AppleMusicClient
import app.applemusic.JsonValues
import app.sync.PendingOpSender
import app.sync.SyncResult as SendResult
import com.jalvirix.applemusic.rest.AppleMusicError
import com.jalvirix.librarydb.db.PendingOpEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

class AppleMusicSyncHandler(
    private val resolveClient: suspend (serverId: String) -> AppleMusicClient,
) : PendingOpSender {

    // Time of the last failed client lookup, 0 when the last lookup succeeded
    @Volatile private var lastFailedAt: Long = 0L
    var clock: () -> Long = System::currentTimeMillis

    override fun isServerUsable(serverId: String, provider: String): Boolean =
        provider == "applemusic"

    override fun send(op: PendingOpEntity): SendResult = runBlocking {
        if (op.kind != "rating") return@runBlocking SendResult.Failure("unsupported: ${op.kind}")
        if (op.remoteId.isEmpty()) return@runBlocking SendResult.Failure("no remote id")

        val failedAt = lastFailedAt
        if (failedAt != 0L) {
            val elapsed = clock() - failedAt
            // A negative elapsed time, from a clock that moved backwards, falls outside the range,
            // so the lookup is tried again; e.g. failed at 1000 and now 30000 gives 29000 and
            // returns early.
            if (elapsed in 0 until 60_000L) return@runBlocking SendResult.Error("Apple Music not connected")
        }

        val client = try {
            resolveClient(op.serverId)
        } catch (_: AppleMusicError) {
            null
        } ?: run {
            lastFailedAt = clock()
            return@runBlocking SendResult.Error("Apple Music not connected")
        }
        // Any successful lookup ends the cooldown.
        lastFailedAt = 0L

        // round(double) -> Long, clamped to 0..5
        val raw = op.payload?.let { runCatching { JSONObject(it).opt("rating") }.getOrNull() }
        val d = JsonValues.asDouble(raw)
        val stars = JsonValues.round(if (d.isNaN()) 0.0 else d).coerceIn(0L, 5L)

        try {
            // 5 stars sets the rating; anything less clears it
            if (stars.toInt() == 5) client.setRating(op.remoteId, 1)
            else client.deleteRating(op.remoteId)
            SendResult.Success
        } catch (e: AppleMusicError) {
            toResult(e)
        }
    }

    companion object {
        private val retryStatusCodes = setOf(401, 408, 429)

        /**
         * Listed codes always give Error; other 4xx statuses except 401, 408 and 429 give Failure,
         * e.g. 404 gives "HTTP 404", while 429 and 5xx give Error.
         */
        fun toResult(e: AppleMusicError): SendResult {
            return when {
                e.code == "rate_limited" || e.code == "network" || e.code == "server" ->
                    SendResult.Error(e.message ?: "send failed")
                e.status in 400..499 && e.status !in retryStatusCodes ->
                    SendResult.Failure("HTTP ${e.status}")
                else -> SendResult.Error(e.message ?: "send failed")
            }
        }
    }
}
