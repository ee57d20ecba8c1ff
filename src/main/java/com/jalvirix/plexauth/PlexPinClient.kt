/*
 * Runs a PIN-based sign-in against the Plex account service, then reads the signed-in user's
 * resources and profile. createPin asks for a strong PIN. buildAuthUrl and computeExpiry turn that
 * PIN into a browser link and a deadline, and pollForAuthToken reads the PIN again until a token
 * appears or the deadline passes. Every request goes through requestPlexJson, which maps transport
 * and HTTP failures to PlexError and parses the body as an object or an array. Time and waiting
 * come only from the injected now and sleep functions.
 */
package com.jalvirix.plexauth

import com.jalvirix.serversync.SyncError
import okhttp3.HttpUrl
import org.json.JSONArray
import org.json.JSONObject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min

class PlexPinClient(
    private val transport: PlexClient,
    private val now: () -> Long,
    private val sleep: suspend (Long) -> Unit,
) {
    /**
     * An empty body or an array body yields an empty object, so callers must check each field
     * before using it.
     */
    suspend fun createPin(): JSONObject =
        requestPlexJson("/api/v2/pins", query = listOf("strong" to "true"), method = "POST") as? JSONObject
            ?: JSONObject()

    /**
     * Each pass reads the PIN, and a non-empty authToken or auth_token ends the loop. A 404 or 410
     * means the PIN is gone and throws pin_expired at once. Other retryable errors emit
     * pin_poll_retry and wait, while non-retryable ones propagate. The method returns an empty
     * string only when cancelled; running out of time throws pin_expired.
     */
    suspend fun pollForAuthToken(
        pinId: String,
        deadline: Long,
        isCancelled: () -> Boolean = { false },
        onEvent: (String, Int, String) -> Unit = { _, _, _ -> },
    ): String {
        var attempt = 0
        while (now() < deadline && !isCancelled()) {
            try {
                val json = requestPlexJson("/api/v2/pins/${PlexClient2.encodePathSegment(pinId)}") as? JSONObject
                val token = JsonHelper.instance.toStringValue(JsonHelper.instance.truthyOr(json?.opt("authToken"), json?.opt("auth_token")))
                if (token.isNotEmpty()) return token
            } catch (error: PlexError) {
                if (error.statusCode == 404 || error.statusCode == 410) {
                    throw pinExpiredError(error)
                }
                if (!error.isRetryable) throw error
                onEvent("pin_poll_retry", error.statusCode, error.host.ifEmpty { "plex.tv" })
            }
            val remaining = deadline - now()
            if (remaining <= 0L) break
            // Attempts 0 to 3 wait 1000, 2000, 4000 and 5000 ms, and later attempts stay at 5000.
            // The wait is clipped to the time left, so attempt 2 with 1500 ms remaining sleeps
            // 1500.
            val delayMs = backoffDelays[min(attempt, backoffDelays.lastIndex)]
            sleep(min(delayMs, remaining))
            attempt += 1
        }
        // Checked again after the loop so that a cancelled poll returns quietly instead of
        // throwing pin_expired.
        if (isCancelled()) return ""
        throw pinExpiredError(null)
    }

    @Throws(PlexError::class)
    suspend fun fetchResources(token: String): JSONArray {
        // The clients host is tried first, and only a retryable failure reaches the second
        // request.
        val resources = try {
            requestPlexJson(
                "/api/v2/resources",
                baseUrl = PLEX_CLIENTS,
                query = listOf(
                    "includeHttps" to "1",
                    "includeRelay" to "1",
                    "includeIPv6" to "1",
                ),
                token = token,
            )
        } catch (error: PlexError) {
            // Retryable failures on clients.plex.tv fall back to plex.tv
            if (!error.isRetryable) throw error
            requestPlexJson(
                "/api/v2/resources",
                baseUrl = PLEX_TV,
                query = listOf(
                    "includeHttps" to "1",
                    "includeRelay" to "1",
                    "includeIPv6" to "1",
                ),
                token = token,
            )
        }
        // Accepts a top-level array or an object wrapping resources. Anything else, including the
        // null from an empty body, gives an empty array.
        return when (resources) {
            is JSONArray -> resources
            is JSONObject -> resources.optJSONArray("resources") ?: JSONArray()
            else -> JSONArray()
        }
    }

    suspend fun fetchUser(token: String): JSONObject =
        requestPlexJson("/api/v2/user", token = token) as? JSONObject ?: JSONObject()

    /**
     * Returns null for an empty 2xx body, otherwise a JSONObject or a JSONArray.
     */
    private suspend fun requestPlexJson(
        path: String,
        baseUrl: String = PLEX_TV,
        query: List<Pair<String, String>> = emptyList(),
        method: String = "GET",
        token: String = "",
    ): Any? {
        val endpoint = transport.buildUrl(baseUrl, path, query)
            ?: throw PlexError("Plex account request failed", 0, "plex.tv", path)
        val responseHost = endpoint.hostWithPort()
        val response = try {
            transport.send(method, endpoint, token, "", emptyMap(), 20_000) as HttpResponse
        } catch (error: CancellationException) {
            throw error
        } catch (error: SyncError) {
            throw PlexError("Plex account request failed", 0, responseHost, endpoint.encodedPath)
        }
        if (response.statusCode !in 200..299) {
            // Prefers errors[0].code, then a top-level code. A non-JSON body or a missing code
            // gives 0. For example, {"errors":[{"code":1001}]} yields 1001.
            val plexCode = runCatching {
                val json = if (response.body.isEmpty()) null else JSONObject(response.body)
                val firstError = json?.optJSONArray("errors")?.optJSONObject(0)
                val code = when {
                    firstError != null && !JsonHelper.instance.toDouble(firstError.opt("code"), false).isNaN() ->
                        JsonHelper.instance.toDouble(firstError.opt("code"), false)
                    json != null && !JsonHelper.instance.toDouble(json.opt("code"), false).isNaN() ->
                        JsonHelper.instance.toDouble(json.opt("code"), false)
                    else -> 0.0
                }
                if (code.isNaN()) 0 else code.toInt()
            }.getOrDefault(0)
            throw PlexError(
                "Plex account HTTP ${response.statusCode}",
                response.statusCode,
                responseHost,
                endpoint.encodedPath,
                PlexClient.Companion.parseRetryAfter(response.getHeader("retry-after"), now()),
                plexCode,
            )
        }
        if (response.body.isEmpty()) return null
        // An object parse is tried before an array parse; if neither succeeds, a PlexError with
        // status 0 is thrown.
        return json(response.body) ?: runCatching { JSONArray(response.body) }.getOrNull()
            ?: throw PlexError("Plex account response is not JSON", 0, responseHost, endpoint.encodedPath)
    }

    private fun json(text: String): JSONObject? =
        runCatching { JSONObject(text) }.getOrNull()

    private fun pinExpiredError(source: PlexError?): PlexError =
        PlexError(
            "pin_expired",
            source?.statusCode ?: 0,
            source?.host?.takeIf { it.isNotEmpty() } ?: "plex.tv",
            "/api/v2/pins/:id",
        )

    /**
     * Default ports are left out: https on 443 gives plex.tv, while https on 8443 gives
     * plex.tv:8443.
     */
    private fun HttpUrl.hostWithPort(): String {
        val defaultPort = if (isHttps) 443 else 80
        return if (port == defaultPort) host else "$host:$port"
    }

    companion object {
        // The system property npod.plextv.url points both account hosts elsewhere (a stand-in).
        private val PLEX_TV get() = System.getProperty("npod.plextv.url") ?: "https://plex.tv"
        private val PLEX_CLIENTS get() = System.getProperty("npod.plextv.url") ?: "https://clients.plex.tv"

        private val backoffDelays = longArrayOf(1000, 2000, 4000, 5000)

        fun buildAuthUrl(clientId: String, code: String): String {
            // Empty input throws IllegalArgumentException. Each key and value is form-encoded, so
            // the brackets in the product key are escaped, and the query sits after the # fragment
            // marker.
            require(clientId.isNotEmpty() && code.isNotEmpty()) { "Plex PIN data is required" }
            val query = listOf(
                "clientID" to clientId,
                "code" to code,
                "context[device][product]" to "IxviTor",
            ).joinToString("&") { "${UrlUtils.INSTANCE.formEncode(it.first)}=${UrlUtils.INSTANCE.formEncode(it.second)}" }
            return "https://app.plex.tv/auth#?$query"
        }

        fun computeExpiry(pin: JSONObject, now: Long): Long {
            // Falls back from expiresIn to expires_in and then to 120 seconds; a NaN result also
            // gives 120, and values below 1 are raised to 1.
            val expiresIn = JsonHelper.instance.toDouble(JsonHelper.instance.truthyOr(pin.opt("expiresIn"), JsonHelper.instance.truthyOr(pin.opt("expires_in"), 120)), false)
                .takeIf { !it.isNaN() }?.coerceAtLeast(1.0) ?: 120.0
            // Caps the lifetime at 120 s. For example, expiresIn 1800 adds 120000 ms, and 0.5 adds
            // 1000 ms.
            val ttlMs = (expiresIn * 1000).coerceAtMost(120000.0)
            return now + ttlMs.toLong()
        }
    }
}
