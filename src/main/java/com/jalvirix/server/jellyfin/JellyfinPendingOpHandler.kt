/*
 * Sends one queued rating op to a Jellyfin server and turns the outcome into a SyncResult. send
 * checks the op kind and that the stored profile's serverId matches, then reads a token, builds
 * credentials from the normalized base URL, and blocks on JellyfinClient.setRating. toResult sorts
 * SyncError statuses into a permanent Failure or a retryable Error.
 */
package com.jalvirix.server.jellyfin

import com.jalvirix.librarydb.db.PendingOpEntity
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import app.jellyfin.JellyfinCredentials
import app.jellyfin.JellyfinProfileStore
import app.jellyfin.JsonValues
import app.jellyfin.TokenStore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import app.sync.PendingOpSender
import app.sync.SyncResult
import kotlin.math.max
import kotlin.math.min

/**
 * Drains provider-tagged `jellyfin` rating ops through the [JellyfinClient]: a 4xx (other than
 * 401/408/429) is a permanent rejection; any other failure is retryable.
 */
class JellyfinPendingOpHandler(
    private val profiles: JellyfinProfileStore,
    private val tokens: TokenStore,
    private val http: () -> ServerSyncClient,
) : PendingOpSender {

    /**
     * Only the provider is checked; serverId is ignored here and matched against the profile later
     * in send.
     */
    override fun isServerUsable(serverId: String, provider: String): Boolean = provider == "jellyfin"

    override fun send(op: PendingOpEntity): SyncResult {
        // Any kind other than rating is a Failure, so it is treated as permanently rejected rather
        // than retried.
        if (op.kind != "rating") return SyncResult.Failure("unsupported: ${op.kind}")
        // A stored profile for a different server gives the same retryable Error as having no
        // profile.
        val profile = profiles.getProfile()?.takeIf { it.serverId == op.serverId }
            ?: return SyncResult.Error("server not available")
        // An exception from the token store becomes null, so it ends in the same Error as a
        // missing token.
        val token = try {
            tokens.get()
        } catch (e: Exception) {
            null
        } ?: return SyncResult.Error("server not available")
        val credentials = try {
            JellyfinCredentials(JellyfinClient.normalizeBaseUrl(profile.baseUrl), token, profile.userId)
        } catch (e: IllegalArgumentException) {
            return SyncResult.Error("server not available")
        }
        val rating = parseRating(op.payload)
        return try {
            // runBlocking blocks the calling thread until setRating finishes or throws.
            runBlocking {
                JellyfinClient(http(), profiles::getOrCreateDeviceId).setRating(credentials, op.remoteId, rating)
            }
            SyncResult.Success
        } catch (e: SyncError) {
            toResult(e)
        } catch (e: Exception) {
            SyncResult.Error(e::class.java.simpleName)
        }
    }

    companion object {
        // A 4xx other than these codes is a permanent server rejection; any other failure is
        // retryable.
        private val retryableStatusCodes = setOf(401, 408, 429)

        fun toResult(e: SyncError): SyncResult {
            val status = e.status
            // Examples: 404 gives Failure("HTTP 404"), 401 gives Error("Jellyfin HTTP 401"), and
            // status 0 gives Error("unreachable").
            return if (status in 400..499 && status !in retryableStatusCodes) {
                SyncResult.Failure("HTTP $status")
            } else {
                SyncResult.Error(if (status > 0) "Jellyfin HTTP $status" else "unreachable")
            }
        }

        /**
         * An unparsable payload makes raw null; after rounding, any value above 5 becomes 5.0 and
         * any negative value becomes 0.0.
         */
        fun parseRating(payload: String?): Double {
            val raw = runCatching { JSONObject(payload ?: "{}").opt("rating") }.getOrNull()
            val value = JsonValues.INSTANCE.toNumber(raw)
            // NaN and -0.0 both become 0.0 before rounding and clamping to 0..5.
            return max(0.0, min(5.0, JsonValues.INSTANCE.roundHalfUp(if (value.isNaN() || value == 0.0) 0.0 else value)))
        }
    }
}
