/*
 * Wraps a PlexClient transport with typed Plex Media Server calls for audio playlists, music
 * sections, paged library and playlist items, server identity and ratings. Every public call goes
 * through sendRequest. It builds the URL, optionally checks the server's /identity against the
 * expected machine identifier, sends the request and parses the body. Transport failures and
 * non-2xx statuses become PlexError. Trust state lives in the transport's guard, which
 * verifyServer updates and sendRequest consults.
 */
package com.jalvirix.plexauth

import com.jalvirix.serversync.SyncError
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.max
import kotlin.math.min

@Suppress("unused")
class PlexClient2(private val transport: PlexClient) {

    companion object {
        // Percent-encodes every byte except ASCII letters, digits and "-_.!~*'()".
        fun encodePathSegment(s: String): String {
            val unreserved = "-_.!~*'()"
            val sb = StringBuilder()
            for (b in s.toByteArray(Charsets.UTF_8)) {
                val v = b.toInt() and 0xFF
                val ch = v.toChar()
                if (v < 0x80 && (ch.isLetterOrDigit() || ch in unreserved)) {
                    sb.append(ch)
                } else {
                    sb.append('%')
                    // High nibble then low nibble as hex. For example "a b" becomes "a%20b", since
                    // the space byte 0x20 splits into 2 and 0, and a character like é yields one
                    // escape per UTF-8 byte.
                    sb.append(("0123456789ABCDEF"[v shr 4])); sb.append("0123456789ABCDEF"[v and 0xF])
                }
            }
            return sb.toString()
        }
    }

    /**
     * Read through the transport on every access, so this client shares trust state with it
     * instead of holding its own.
     */
    private val cache: PlexTokenGuard get() = transport.guard

    /**
     * The body is a JSONObject, the raw string when it is not valid JSON, or null when empty. The
     * HttpResponse is kept so headers stay readable.
     */
    private class ApiResponse(val body: Any?, val response: HttpResponse)

    /**
     * Yields an empty object when the body is not a JSON object or lacks MediaContainer, so list
     * readers return empty lists rather than failing.
     */
    private fun mediaContainer(response: ApiResponse): JSONObject =
        ((response.body as? JSONObject)?.opt("MediaContainer") as? JSONObject) ?: JSONObject()

    private fun metadataList(response: ApiResponse): List<JSONObject> =
        JsonHelper.instance.getObjectList(mediaContainer(response), "Metadata")

    // Prefers the total-size header, then the container's totalSize, then its size, then the fallback.
    private fun totalSize(response: ApiResponse, fallback: Long): Long {
        val container = mediaContainer(response)
        val header = response.response.getHeader("x-plex-container-total-size")
        /**
         * An empty header becomes NaN and falls through, as do negative or infinite values. With
         * no header and a totalSize of 250, the result is 250.
         */
        val headerValue = if (header.isEmpty()) Double.NaN else JsonHelper.instance.toDouble(header, false)
        val containerValue = JsonHelper.instance.toDouble(container.opt("totalSize"), !container.has("totalSize"))
        if (!headerValue.isNaN() && !headerValue.isInfinite() && headerValue >= 0) return headerValue.toLong()
        if (!containerValue.isNaN() && !containerValue.isInfinite() && containerValue >= 0) return containerValue.toLong()
        val sizeValue = JsonHelper.instance.toDouble(container.opt("size"), !container.has("size"))
        if (!sizeValue.isNaN() && !sizeValue.isInfinite()) return sizeValue.toLong()
        /**
         * Callers pass start plus the items received, so start 100 with 50 items gives 150.
         */
        return fallback
    }

    suspend fun getPlaylists(request: SectionRequest, timeoutMs: Long = 20000): List<JSONObject> {
        val response = sendRequest(request, "/playlists", "GET",
            listOf("playlistType" to "audio"), emptyMap(), timeoutMs, true)
        return metadataList(response)
    }

    suspend fun verifyServer(serverUrl: String, token: String): PlexIdentity {
        val response = sendRequest(SectionRequest(serverUrl, "", token),
            "/identity", "GET", emptyList(), emptyMap(), 20000, false)
        val identity = JsonHelper.instance.toStringValue(mediaContainer(response).opt("machineIdentifier"))
        val ok = identity.isNotEmpty()
        // When sendRequest calls this, token carries the expected machine identifier. The guard
        // therefore records the URL only when the reported identifier equals it. An empty
        // identifier returns ok false without marking.
        if (ok && token.isNotEmpty() && identity == token) {
            transport.buildUrl(serverUrl.trim('/'), "/identity", emptyList())?.let { cache.markVerified(it, identity) }
        }
        return PlexIdentity(ok, identity)
    }

    suspend fun getArtists(request: SectionRequest): List<PlexSection> {
        val response = sendRequest(request, "/library/sections", "GET",
            emptyList(), emptyMap(), 20000, true)
        val directories = JsonHelper.instance.getObjectList(mediaContainer(response), "Directory")
        return directories.filter { (it as JSONObject).opt("type") == "artist" }
            .map {
                val j = it as JSONObject
                val json = JsonHelper.instance
                // Takes updatedAt, falling back to scannedAt and then 0 through truthyOr. A value
                // that is not a number ends as 0L, the title defaults to "Music" and the uuid to
                // empty.
                val updatedAt = json.truthyOr(json.truthyOr(j.opt("updatedAt"), j.opt("scannedAt")), 0)
                PlexSection(json.toStringValue(j.opt("key")),
                    json.toStringValue(json.truthyOr(j.opt("title"), "Music")),
                    json.toStringValue(json.truthyOr(j.opt("uuid"), "")),
                    json.toNumber(json.toDouble(updatedAt, false)) ?: 0L)
            }
    }

    suspend fun getPlaylistItems(request: SectionRequest, playlistKey: String, start: Int, size: Int,
                                 timeoutMs: Long = 90000): PlexPage {
        // Paging goes in container headers, not the query. The key is escaped so slashes or spaces
        // stay inside one path segment.
        val response = sendRequest(request, "/playlists/${encodePathSegment(playlistKey)}/items", "GET",
            emptyList(), mapOf("X-Plex-Container-Start" to start.toString(),
                "X-Plex-Container-Size" to size.toString()), timeoutMs, true)
        val items = metadataList(response)
        return PlexPage(items, totalSize(response, start.toLong() + items.size))
    }

    suspend fun getLibraryItems(request: SectionRequest, sectionKey: String, start: Int, size: Int,
                                timeoutMs: Long = 90000): PlexPage {
        val response = sendRequest(request, "/library/sections/${encodePathSegment(sectionKey)}/all",
            "GET", listOf("type" to "10", "includeMeta" to "1"),
            mapOf("X-Plex-Container-Start" to start.toString(),
                "X-Plex-Container-Size" to size.toString()), timeoutMs, true)
        val items = metadataList(response)
        return PlexPage(items, totalSize(response, start.toLong() + items.size))
    }

    suspend fun rateItem(request: SectionRequest, ratingKey: String, rating: Int) {
        // Doubles and rounds, then clamps to 0..10: rating 3 sends 6, rating 7 gives 14 and sends
        // 10, and -1 sends 0.
        val clamped = max(0, min(10, Math.round(rating.toDouble() * 2).toInt()))
        sendRequest(request, "/:/rate", "PUT",
            listOf("identifier" to "com.plexapp.plugins.library",
                "key" to ratingKey, "rating" to clamped.toString()),
            emptyMap(), 20000, true)
    }

    private suspend fun sendRequest(request: SectionRequest, endpoint: String, method: String,
                                    query: List<Pair<String, String>>, headers: Map<String, String>,
                                    timeoutMs: Long, requireVerifiedServer: Boolean): ApiResponse {
        // Whitespace and then slashes are trimmed, so a trailing "/" is gone before buildUrl
        // appends the endpoint. An empty base or a relative endpoint is rejected before any
        // network use.
        val serverUrl = request.baseUrl.trim().trim('/')
        if (serverUrl.isEmpty() || !endpoint.startsWith("/"))
            throw PlexError("Invalid Plex endpoint", 0, "Plex Media Server", endpoint)
        val url = transport.buildUrl(serverUrl, endpoint, query)
            ?: throw PlexError("Invalid Plex endpoint", 0, "Plex Media Server", endpoint)
        // Servers not yet trusted are checked against their /identity before the request is sent.
        if (requireVerifiedServer && request.token.isNotEmpty() &&
            !cache.isTrusted(url, request.machineIdentifier)) {
            // A token with no expected machine identifier cannot be checked, so the request fails
            // instead of reaching an unchecked server.
            if (request.machineIdentifier.isEmpty())
                throw PlexError("Plex network request failed", 0, "Plex Media Server", endpoint)
            val identity = try {
                verifyServer(serverUrl, request.machineIdentifier)
            } catch (error: PlexError) {
                throw PlexError(error.message ?: "Plex network request failed",
                    error.statusCode, "Plex Media Server", endpoint, error.retryAfterMs)
            }
            // A server reporting a different identifier is refused even though the probe itself
            // succeeded.
            if (identity.machineIdentifier != request.machineIdentifier)
                throw PlexError("Plex network request failed", 0, "Plex Media Server", endpoint)
        }
        val response = try {
            transport.send(method, url, request.token, request.machineIdentifier, headers, timeoutMs) as HttpResponse
        } catch (e: CancellationException) {
            throw e
        } catch (e: SyncError) {
            throw PlexError("Plex network request failed", 0, "Plex Media Server", endpoint)
        }
        val body = if (response.body.isEmpty()) null else
            runCatching { JSONObject(response.body) }.getOrNull() ?: response.body
        // Any status outside 200..299 throws, carrying a retry-after value parsed relative to the
        // current time. Only 2xx responses reach the caller.
        if (response.statusCode !in 200..299)
            throw PlexError("Plex HTTP ${response.statusCode}", response.statusCode,
                "Plex Media Server", endpoint,
                PlexClient.Companion.parseRetryAfter(response.getHeader("retry-after"), System.currentTimeMillis()))
        return ApiResponse(body, response)
    }
}
