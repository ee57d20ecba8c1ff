/*
 * Wraps the Apple Music REST endpoints for storefront, library playlists, songs and ratings over a
 * shared HTTP client, and turns each call into a paced, retried request. Public calls go through
 * fetchAllPages or fetchSinglePage into requestWithRetry, which loops over doRequest and maps each
 * status to a result or an AppleMusicError. doRequest waits until rate.timestamp, reads tokens,
 * builds headers and body, and holds a permit from rate.buffer around the HTTP call. The shared
 * SyncState is read before every request and pushed forward on 429, so callers sharing it slow
 * down together. Companion helpers parse bodies, Retry-After values and next-link offsets, and
 * patch library entries.
 */
package app.applemusic

import com.jalvirix.applemusic.rest.AppleMusicError
import com.jalvirix.serversync.ServerSyncClient
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * HTTP client for the Apple Music REST API over a host [SyncClient].
 *
 * Every request carries the developer token from [getTokens] and, for user-scoped requests,
 * the user token. Requests are paced by [rate] and retried with backoff on network errors,
 * 429 and 5xx responses, up to [maxRetries] times.
 */
@Suppress("unused")
class AppleMusicClient(
    private val http: ServerSyncClient,
    /** Supplies the developer token and the user token. */
    private val getTokens: suspend () -> AuthTokens,
    private val rate: SyncState = SyncState.getDefault(),
    private val sleep: suspend (Long) -> Unit = { delay(it) },
    private val random: () -> Double = { nextRandom() },
    private val now: () -> Long = System::currentTimeMillis,
    private val maxRetries: Int = 5,
    private val baseDelayMillis: Long = 1_000L,
    private val maxDelayMillis: Long = 60_000L,
    private val concurrency: Int = 2,
    private val maxWaitMillis: Long = 30_000L,
    /** Invoked on the first 401; returning true retries the request once. */
    private val onUnauthorized: (suspend () -> Boolean)? = null,
    /** Invoked on a 401 that persists after that retry; its failures are ignored. */
    private val refreshTokens: (suspend () -> Unit)? = null,
    private val baseUrl: String = System.getProperty("npod.applemusic.url", "https://api.music.apple.com"),
) {

    // One page of results: items are the data objects, total is meta.total when it is a finite
    // number, and nextOffset is the offset query value of the next link, or null.
    data class Page(val items: List<JSONObject>, val total: Int?, val nextOffset: Int?)

    // Status plus the raw Retry-After header; body is parsed only for 2xx statuses other than 202
    // and 204, otherwise null.
    private class HttpResponse(val status: Int, val retryAfter: String?, val body: JSONObject?)

    suspend fun getStorefront(): String {
        val response = requestWithRetry("/v1/me/storefront", "GET", emptyList(), null, userToken = true)
        /**
         * Takes the id of the first data element; a null response or an id that
         * JsonValues.hasValue rejects raises no_storefront.
         */
        val first = response?.optJSONArray("data")?.optJSONObject(0)?.opt("id")
        if (!JsonValues.hasValue(first)) {
            throw AppleMusicError("no storefront", 0, "no_storefront", 0L)
        }
        /**
         * Returned lowercased, e.g. an id of US becomes us.
         */
        return JsonValues.asString(first).lowercase()
    }

    // No item cap and no progress callback; a 404 raises not_found because allowNotFound is false.
    suspend fun getPlaylists(): List<JSONObject> =
        fetchAllPages("/v1/me/library/playlists", emptyList(), 100, false, Int.MAX_VALUE, null)

    suspend fun getPlaylistTracks(playlistId: String): List<JSONObject> {
        // The id is path-encoded so characters such as slashes stay inside one segment.
        val path = "/v1/me/library/playlists/${JsonValues.encodePathSegment(playlistId)}/tracks"
        val query = listOf("include" to "catalog")
        // A 404 on the first page yields an empty list, since allowNotFound reaches only that
        // page; each track then passes through normalizeEntry.
        return fetchAllPages(path, query, 100, true, Int.MAX_VALUE, null)
            .map { normalizeEntry(it) }
    }

    // onPage receives each page's items, the running item count and the total from the first page.
    suspend fun getLibrarySongs(onPage: (suspend (List<JSONObject>, Int, Int?) -> Unit)?): List<JSONObject> =
        fetchAllPages("/v1/me/library/songs", listOf("include" to "catalog"), 100, false, Int.MAX_VALUE, onPage)

    suspend fun setRating(catalogId: String, rating: Int): JSONObject? {
        // Any rating below zero sends -1; zero and positive values send 1, e.g. rating 0 gives
        // value 1.
        val value = if (rating < 0) -1 else 1
        val body = JSONObject()
            .put("type", "rating")
            .put("attributes", JSONObject().put("value", value))
        // Returns the parsed response body, or null on 202, 204 or an empty or unparseable body.
        return requestWithRetry(
            "/v1/me/ratings/library-songs/${JsonValues.encodePathSegment(catalogId)}",
            "PUT",
            emptyList(),
            body,
            userToken = true,
        )
    }

    suspend fun deleteRating(catalogId: String) {
        // A 404 counts as success, so deleting a rating that does not exist does not throw.
        requestWithRetry(
            "/v1/me/ratings/library-songs/${JsonValues.encodePathSegment(catalogId)}",
            "DELETE",
            emptyList(),
            null,
            userToken = true,
            allowNotFound = true,
        )
    }

    // Reads the total item count of library/<kind> from a one-item page.
    suspend fun getLibraryItems(kind: String): Int? =
        fetchSinglePage(
            "/v1/me/library/$kind",
            offset = 0,
            limit = 1,
            query = emptyList(),
            allowNotFound = false,
        ).total

    // --- Paging ---

    suspend fun fetchAllPages(
        path: String,
        query: List<Pair<String, Any?>> = emptyList(),
        pageSize: Int = 100,
        allowNotFound: Boolean = false,
        maxItems: Int = Int.MAX_VALUE,
        onPage: (suspend (List<JSONObject>, Int, Int?) -> Unit)? = null,
    ): List<JSONObject> {
        // The first page is always requested at offset 0 and decides whether the rest can be
        // fetched by offset in parallel.
        val first = fetchSinglePage(path, 0, pageSize, query, allowNotFound)
        val items = ArrayList(first.items)
        var fetchedCount = first.items.size
        if (onPage != null) onPage(first.items, fetchedCount, first.total)

        var nextOffset = first.nextOffset
        // Offsets already requested, so a repeated "next" link cannot loop.
        val seen = HashSet<Int>()
        seen.add(0)
        val total = first.total
        // Parallel fetching runs only when meta.total is known, the first page had items and more
        // remain. Example: total 250 and pageSize 100 give offsets 100 and 200, one batch with
        // concurrency 2.
        if (total != null && first.items.isNotEmpty() && total > fetchedCount) {
            val offsets = ArrayList<Int>()
            var off = pageSize
            // maxItems limits which offsets are requested; whole pages are added, so the result
            // can exceed it by up to one page.
            while (off < total && off < maxItems) {
                offsets.add(off)
                off += pageSize
            }
            // Each batch holds concurrency offsets, and at least one when concurrency is zero or
            // negative.
            for (batch in offsets.chunked(maxOf(1, concurrency))) {
                seen.addAll(batch)
                // coroutineScope waits for the whole batch; runCatching lets every fetch finish
                // before getOrThrow rethrows the first failing page in batch order.
                val pages = coroutineScope {
                    batch.map { start ->
                        async { runCatching { fetchSinglePage(path, start, pageSize, query, false) } }
                    }.awaitAll()
                }.map { it.getOrThrow() }
                // Pages are appended in offset order, and nextOffset ends as the last page's next
                // link, which the loop below may follow.
                for (page in pages) {
                    items.addAll(page.items)
                    fetchedCount += page.items.size
                    if (onPage != null) onPage(page.items, fetchedCount, total)
                    nextOffset = page.nextOffset
                }
            }
        }

        // Follow "next" links the total did not cover; an empty page ends the listing.
        while (nextOffset != null && !seen.contains(nextOffset) && items.size < maxItems) {
            // Marked before fetching so a later link back to this offset ends the loop.
            seen.add(nextOffset)
            val page = fetchSinglePage(path, nextOffset, pageSize, query, false)
            // An empty page stops paging even if it carried a next link.
            if (page.items.isEmpty()) return items
            items.addAll(page.items)
            fetchedCount += page.items.size
            if (onPage != null) onPage(page.items, fetchedCount, total)
            nextOffset = page.nextOffset
        }
        return items
    }

    suspend fun fetchSinglePage(
        path: String,
        offset: Int = 0,
        limit: Int = 100,
        query: List<Pair<String, Any?>> = emptyList(),
        allowNotFound: Boolean = false,
    ): Page {
        // Offset 0 becomes null, which buildUrl drops. Example: offset 200 and limit 100 append
        // limit=100&offset=200 after the caller's query.
        val params = query + listOf("limit" to limit, "offset" to (if (offset != 0) offset else null))
        val response = requestWithRetry(path, "GET", params, null, userToken = true, allowNotFound = allowNotFound)
        val data = response?.optJSONArray("data")
        // Non-object entries in data are skipped; a null response (allowed 404, 202, 204, empty
        // body) gives no items.
        val items: List<JSONObject> = if (data == null) emptyList() else buildList {
            for (i in 0 until data.length()) {
                val obj = data.optJSONObject(i)
                if (obj != null) add(obj)
            }
        }
        // NaN fails the comparison and infinity exceeds MAX_VALUE, so either leaves total null.
        val total = JsonValues.toNumber(response?.optJSONObject("meta")?.opt("total"))
            .takeIf { abs(it) <= Double.MAX_VALUE }?.toInt()
        return Page(items, total, parseOffset(response?.opt("next")))
    }

    // --- Low-level request + retry ---

    suspend fun requestWithRetry(
        path: String,
        method: String = "GET",
        query: List<Pair<String, Any?>> = emptyList(),
        body: JSONObject? = null,
        userToken: Boolean = true,
        allowNotFound: Boolean = false,
    ): JSONObject? {
        // Built once and reused for every attempt.
        val url = buildUrl(path, query)
        // Carries the method and redacted URL into every error message.
        val target = "$method ${url.toHttpUrl().redact()}"
        var attempt = 0
        var retriedUnauthorized = false
        // Set after a rate-limit/server-error backoff so the next attempt skips the limiter wait.
        var skipRateWait = false
        while (true) {
            // Network failures share the attempt counter with 429 and 5xx retries, so at most
            // maxRetries + 1 attempts are made in total.
            val res = try {
                doRequest(method, url, body, userToken, skipRateWait)
            } catch (e: AppleMusicError) {
                throw e // missing token / no user token: not retryable
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (attempt >= maxRetries) throw AppleMusicError("$target: network error", 0, "network", 0L)
                sleep(backoffDelay(attempt))
                attempt++
                continue
            }
            // Reset after any response, so only the attempt right after a backoff skips the
            // limiter wait.
            skipRateWait = false
            val status = res.status
            if (status in 200..299) {
                // 202 and 204 return null; other 2xx return the parsed body, which may also be
                // null.
                return if (status == 202 || status == 204) null else res.body
            }
            if (status == 404 && allowNotFound) return null

            if (status == 401 || status == 403) {
                // On the first 401, onUnauthorized decides whether to retry, and an exception from
                // it counts as false; that retry does not raise attempt. A 401 after it calls
                // refreshTokens and throws. A 403, a 401 without onUnauthorized, or a false result
                // throws at once.
                if (status == 401 && !retriedUnauthorized && onUnauthorized != null) {
                    val retry = runCatching { onUnauthorized() }.getOrDefault(false)
                    retriedUnauthorized = true
                    if (retry) continue
                } else if (status == 401 && retriedUnauthorized) {
                    try {
                        refreshTokens?.invoke()
                    } catch (e: Exception) {
                        // ignored: the request fails as unauthorized either way
                    }
                }
                throw AppleMusicError(
                    "$target: HTTP $status",
                    status,
                    if (status == 401) "unauthorized" else "forbidden",
                    0L,
                )
            }
            if (status in retryStatuses) {
                // A positive Retry-After wins over backoff, capped at maxDelayMillis; e.g.
                // Retry-After 120 gives 120000 ms, cut to 60000 by default.
                val retryMs = parseRetryAfter(res.retryAfter, now())
                if (attempt >= maxRetries) {
                    throw AppleMusicError(
                        "$target: HTTP $status",
                        status,
                        if (status == 429) "rate_limited" else "server",
                        retryMs,
                    )
                }
                val wait = if (retryMs > 0L) min(retryMs, maxDelayMillis) else backoffDelay(attempt)
                // Pushes the shared timestamp to now plus the wait and never moves it earlier, so
                // other requests sharing rate also hold off.
                if (status == 429) rate.timestamp = maxOf(rate.timestamp, now() + wait)
                sleep(wait)
                skipRateWait = true
                attempt++
                continue
            }
            // Any other status, including 404 without allowNotFound, fails without retry.
            throw AppleMusicError(
                "$target: HTTP $status",
                status,
                if (status == 404) "not_found" else "http",
                0L,
            )
        }
    }

    private suspend fun doRequest(
        method: String,
        url: String,
        body: JSONObject?,
        userToken: Boolean,
        skipRateWait: Boolean,
    ): HttpResponse {
        // Waits until rate.timestamp, but at most maxDelayMillis per call; a timestamp in the past
        // gives no wait.
        val wait = if (skipRateWait) 0L else rate.timestamp - now()
        if (wait > 0) sleep(minOf(wait, maxDelayMillis))

        // Tokens are read on every attempt, so tokens changed between attempts are used on the
        // retry.
        val providerTokens = getTokens()
        val devToken = providerTokens.accessToken
        // The developer token comes from accessToken and the user token from refreshToken; both
        // failures are AppleMusicError and pass straight through requestWithRetry without retry.
        if (devToken.isNullOrEmpty()) throw AppleMusicError("Apple Music developer token missing", 0, "no_developer_token", 0L)
        val userTok = providerTokens.refreshToken
        if (userToken && userTok.isNullOrEmpty()) {
            throw AppleMusicError("Apple Music user token missing", 401, "unauthorized", 0L)
        }

        val headers = Headers.Builder()
            .add("Authorization", "Bearer $devToken")
            .add("Accept", "application/json")
        // The !! holds because the check above throws when userToken is set and the token is null
        // or empty.
        if (userToken) headers.set("Music-User-Token", userTok!!)

        val builder = Request.Builder().url(url.toHttpUrl()).headers(headers.build())
        // JSON bodies are sent as UTF-8; without a body the method goes out with a null body.
        if (body != null) {
            builder.header("Content-Type", "application/json")
            val bytes = body.toString().toByteArray(Charsets.UTF_8)
            builder.method(method, bytes.toRequestBody("application/json".toMediaType()))
        } else {
            builder.method(method, null)
        }
        // A permit from rate.buffer is acquired before the call and released in finally, even when
        // the call throws or is cancelled.
        val permits = rate.buffer
        permits.acquire()
        try {
            // The final response after redirects is converted by toResponse within maxWaitMillis.
            return http.executeFollowingRedirects(builder.build(), maxWaitMillis) { r -> toResponse(r) }
        } finally {
            permits.release()
        }
    }

    private fun buildUrl(path: String, query: List<Pair<String, Any?>>): String {
        val queryText = buildString {
            var first = true
            for ((key, value) in query) {
                // Null values and values rendering as empty text are dropped, and lists become
                // comma-joined. Example: include=catalog, limit=100, offset=null gives
                // ?include=catalog&limit=100.
                if (value == null) continue
                val text = when (value) {
                    is String -> value
                    is List<*> -> value.joinToString(",")
                    else -> value.toString()
                }
                if (text.isEmpty()) continue
                append(if (first) "?" else "&")
                first = false
                append(JsonValues.encodeComponent(key))
                append("=")
                append(JsonValues.encodeComponent(text))
            }
        }
        // Trailing slashes on baseUrl are trimmed so a path starting with a slash does not produce
        // a double slash.
        return baseUrl.trimEnd('/') + path + queryText
    }

    fun backoffDelay(attempt: Int): Long {
        // The exponential value is capped first, then jittered between half and all of it.
        // Example: attempt 2 with base 1000 gives 4000, so 2000 up to about 4000 ms; from attempt
        // 6 the 60000 cap gives 30000 to 60000.
        val exp = min(maxDelayMillis.toDouble(), baseDelayMillis * 2.0.pow(attempt.toDouble()))
        val base = exp / 2
        return JsonValues.toRoundedLong(base + random() * base)
    }

    companion object {
        /**
         * Statuses retried with backoff; any other non-2xx status is handled or thrown at once.
         */
        private val retryStatuses = setOf(429, 500, 502, 503, 504)
        /**
         * Matches ids of the form a.<digits> and captures the digits.
         */
        private val indexPattern = Regex("^a\\.(\\d+)$")

        private fun nextRandom(): Double = Math.random()

        private fun toResponse(r: Response): HttpResponse {
            // Only 2xx bodies other than 202 and 204 are read, so error responses never have their
            // body parsed.
            val ok = r.code in 200..299 && r.code != 202 && r.code != 204
            return HttpResponse(
                status = r.code,
                retryAfter = r.header("retry-after"),
                body = if (ok) parseJsonBody(r) else null,
            )
        }

        private fun parseJsonBody(r: Response): JSONObject? {
            // Read failures, parse failures and blank bodies all become null instead of throwing.
            val text = try { r.body?.string() } catch (e: Exception) { null }
            if (text.isNullOrBlank()) return null
            return try { JSONObject(text) } catch (e: Exception) { null }
        }

        /** For an entry whose id has the form `a.<digits>`, whose playParams lack a catalogId and
         *  whose catalog relationship is empty, returns a copy with the digits as playParams.catalogId. */
        fun normalizeEntry(entry: JSONObject): JSONObject {
            val id = entry.opt("id")
            val idText = if (JsonValues.hasValue(id)) JsonValues.asString(id) else ""
            // Ids not matching return the same object; e.g. a.123 captures 123.
            val match = indexPattern.find(idText) ?: return entry
            val playParams = entry.optJSONObject("attributes")?.optJSONObject("playParams")
            val catalogs = entry.optJSONObject("relationships")?.optJSONObject("catalog")?.optJSONArray("data")
            val hasPopulatedRelationship = catalogs != null && catalogs.length() > 0
            if (playParams == null || JsonValues.hasValue(playParams.opt("catalogId")) || hasPopulatedRelationship) return entry

            // Copied by serialising and reparsing, so the caller's object is left unmodified;
            // getJSONObject cannot miss because playParams was found above.
            val patched = JSONObject(entry.toString())
            patched.getJSONObject("attributes").getJSONObject("playParams").put("catalogId", match.groupValues[1])
            return patched
        }

        fun parseRetryAfter(value: String?, now: Long): Long {
            // Accepts delay seconds or an HTTP date; e.g. 2.5 gives 2500 ms, a date 10 s after now
            // gives 10000, and past dates or unparseable text give 0.
            if (value.isNullOrEmpty()) return 0L
            val seconds = JsonValues.toNumber(value)
            // A value that JsonValues.toNumber reads as finite is taken as seconds, with negative
            // values clamped to 0; otherwise RFC 1123 date parsing is tried.
            if (java.lang.Double.isFinite(seconds)) return maxOf(0L, JsonValues.toRoundedLong(seconds * 1000))
            return try {
                maxOf(0L, ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli() - now)
            } catch (e: Exception) {
                0L
            }
        }

        fun parseOffset(value: Any?): Int? {
            if (value !is String || value.isEmpty()) return null
            return try {
                // Relative next links are resolved against a fixed base so only their offset
                // parameter matters; e.g. /v1/me/library/songs?offset=200 gives 200.
                val url = "https://api.music.apple.com".toHttpUrl().resolve(value) ?: return null
                val parsed = JsonValues.toNumber(url.queryParameter("offset"))
                // An offset that is not finite or is negative gives null, so fetchAllPages stops
                // following it.
                if (!abs(parsed).let { it <= Double.MAX_VALUE } || parsed < 0) null else parsed.toInt()
            } catch (e: Exception) {
                null
            }
        }
    }
}
