package com.jalvirix.server.subsonic

import app.sync.PendingOpSender
import app.sync.SyncResult
import com.jalvirix.librarydb.db.PendingOpEntity
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * [PendingOpSender] for the Subsonic flavor. Maps a queued [PendingOpEntity]
 * onto the matching [SubsonicClient] call against the server identified
 * by `op.serverId`.
 *
 * Results fall into three buckets: success, permanent failure, and
 * retryable error.
 *
 *  - **Rating conversion.** The payload's rating is rounded and clamped
 *    into Subsonic's integer 0..5; a NaN rating counts as 0.
 *  - **Scrobble's playedAt is optional.** A non-finite value or one
 *    `<= 0.0` becomes null and lets the server stamp the time.
 *
 * Error mapping:
 *
 *  - [SubsonicException] with a 4xx HTTP status other than 401, 408 and
 *    429 is a permanent failure; so is an API error with one of the
 *    permanent Subsonic error codes. Everything else is retryable.
 *  - [SyncError] is a network / server problem -> retryable error bucket.
 */
class SubsonicPendingOpSender(
    private val saved: ProfileProvider,
    private val http: () -> ServerSyncClient,
    private val salts: SaltProvider,
) : PendingOpSender {

    override fun isServerUsable(serverId: String, provider: String): Boolean =
        provider == "subsonic"

    override fun send(op: PendingOpEntity): SyncResult {
        // Unknown kinds are permanent failures, so they are never retried.
        if (op.kind != "rating" && op.kind != "scrobble") {
            return SyncResult.Failure("unsupported: ${op.kind}")
        }
        // A profile lookup that throws counts the same as having no profile.
        val current = try { saved.current() } catch (e: Exception) { null }
            ?: return SyncResult.Error("server not available")
        val (currentServerId, currentConfig) = current
        // An op queued for another server stays retryable, so it waits until that server is the
        // current profile again.
        if (currentServerId != op.serverId) {
            return SyncResult.Error("server not available")
        }
        // A payload that does not parse is treated as absent rather than failing the op.
        val payload = op.payload?.let { runCatching { JSONObject(it) }.getOrNull() }

        return try {
            val client = SubsonicClient(currentConfig, http(), salts)
            val songId = op.remoteId
            when (op.kind) {
                "rating" -> {
                    val rating = JsonCoercion.INSTANCE.toDouble(payload?.opt("rating"))
                    val safeRating = if (rating.isNaN()) 0.0 else rating
                    // Round, then clamp into 0..5.
                    val int = kotlin.math.max(0.0, kotlin.math.min(5.0, JsonCoercion.INSTANCE.roundHalfUp(safeRating))).toInt()
                    runBlocking {
                        client.setRating(songId, int)
                    }
                }
                "scrobble" -> {
                    val playedAt = JsonCoercion.INSTANCE.toDouble(payload?.opt("playedAt"))
                    // The magnitude check is false for NaN and both infinities, so only finite
                    // values above zero are sent as a time; anything else sends null.
                    val timeMs = if (kotlin.math.abs(playedAt) <= Double.MAX_VALUE && playedAt > 0.0) {
                        JsonCoercion.INSTANCE.formatNumber(playedAt)
                    } else null
                    runBlocking {
                        client.scrobble(songId, timeMs)
                    }
                }
            }
            SyncResult.Success
        } catch (e: Exception) {
            mapError(e)
        }
    }

    companion object {
        /** Subsonic API error codes that are treated as permanent failures. */
        private val PERMANENT_ERROR_CODES = setOf(10, 50, 70)

        /** 4xx HTTP statuses that stay retryable. */
        private val RETRYABLE_HTTP_STATUSES = setOf(401, 408, 429)

        fun mapError(e: Throwable): SyncResult {
            if (e is SubsonicException) {
                // The status check runs before the error-code check, so a non-retryable 4xx fails
                // permanently whatever its code.
                if (e.errorCode in 400 until 500 && e.errorCode !in RETRYABLE_HTTP_STATUSES) {
                    return SyncResult.Failure("HTTP ${e.errorCode}")
                }
                if (e.code == "API_ERROR" && e.statusCode in PERMANENT_ERROR_CODES) {
                    return SyncResult.Failure("Subsonic error ${e.statusCode}")
                }
                return SyncResult.Error(e.message ?: "send failed")
            }
            if (e is SyncError) {
                return SyncResult.Error(e.summary)
            }
            // Any other exception stays retryable.
            return SyncResult.Error("send failed")
        }
    }
}
