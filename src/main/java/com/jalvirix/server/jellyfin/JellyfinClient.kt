package com.jalvirix.server.jellyfin

import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import app.jellyfin.JellyfinConnectionStatus
import app.jellyfin.JellyfinCredentials
import app.jellyfin.JsonValues
import kotlin.math.max
import kotlin.math.min
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Jellyfin HTTP client. Every request carries the MediaBrowser `Authorization`
 * header and is executed through [http] with a 20 second timeout.
 */
class JellyfinClient(
    private val http: ServerSyncClient,
    private val deviceId: () -> String,
) {
    /** One page of /Items results. */
    class ItemsPage(val items: JSONArray, val totalRecordCount: Long)

    /**
     * The device id is read again on every call, so every header uses its current value.
     */
    fun buildAuthHeader(token: String): String =
        buildAuthorization(deviceId(), token)

    private fun parseAuthResponse(path: String, res: Response): LoginResult {
        if (!res.isSuccessful) {
            // A 401 at login means the credentials were rejected, so it is returned as a Failed
            // result rather than thrown as an AUTH_EXPIRED SyncError.
            return LoginResult.Failed(res.code, if (res.code == 401) "auth_failed" else "http_error")
        }
        val text = res.body?.string() ?: ""
        /**
         * An empty body is not parsed. A body that is not JSON throws a SERVER SyncError from
         * parseJsonBody instead of returning Failed.
         */
        val parsed = if (text.isEmpty()) null else parseJsonBody(text, path)
        val token = JsonValues.INSTANCE.stringify(JsonValues.INSTANCE.optValue(parsed, "AccessToken"))
        val user = parsed?.optJSONObject("User")
        val userId = JsonValues.INSTANCE.stringify(JsonValues.INSTANCE.optValue(user, "Id"))
        /**
         * A 2xx response only counts as a login when both AccessToken and User.Id are present. An
         * empty body leaves both empty and also lands here as no_token.
         */
        if (token.isEmpty() || userId.isEmpty()) return LoginResult.Failed(res.code, "no_token")
        val serverId = JsonValues.INSTANCE.stringify(JsonValues.INSTANCE.optValue(parsed, "ServerId"))
        return LoginResult.Ok(token, userId, serverId)
    }

    /**
     * Parse a response body as a JSON object:
     *  - non-2xx → throws a typed [SyncError].
     *  - 204 → null.
     *  - object body → JSONObject.
     *  - top-level array / scalar → empty JSONObject.
     *  - empty body → null.
     */
    private fun parseJsonResponse(path: String, res: Response): JSONObject? {
        if (!res.isSuccessful) throw toSyncError(res.code, path)
        // This is checked before reading the body, so a 204 never reaches the JSON parser.
        if (res.code == 204) return null
        val text = res.body?.string() ?: ""
        if (text.isEmpty()) return null
        return parseJsonBody(text, path)
    }

    /**
     * A null response or a missing Items key yields an empty array rather than null.
     */
    private fun extractItems(obj: JSONObject?): JSONArray =
        obj?.optJSONArray("Items") ?: JSONArray()

    /**
     * Issues a single request to the Jellyfin server API (`<baseUrl><path>`)
     * with the MediaBrowser auth header, returning parsed JSON or null.
     *
     * Throws a typed [SyncError] on auth expiry (401), other HTTP failures, or
     * when the URL cannot be parsed. [path] is percent-encoded before use.
     */
    suspend fun sendRequest(
        credentials: JellyfinCredentials,
        path: String,
        query: List<Pair<String, String>> = emptyList(),
        method: String = "GET",
        body: String? = null,
    ): JSONObject? {
        val qs = JsonValues.INSTANCE.buildQueryString(query)
        // Only the path is percent-encoded, since the query string is built separately. The "?" is
        // added only when there are query parameters.
        val full = credentials.baseUrl + JsonValues.INSTANCE.percentEncode(path) + if (qs.isEmpty()) "" else "?$qs"
        val res = http.executeFollowingRedirects(
            buildRequest(full, method, credentials.token, body), 20_000L,
        ) { parseJsonResponse(path, it) }
        return res
    }

    /** Builds the `OkHttp` request; a body-less non-GET request gets an empty JSON body. */
    private fun buildRequest(
        fullUrl: String,
        method: String,
        token: String,
        body: String?,
    ): Request {
        val headers = Headers.Builder().add("Accept", "application/json")
        if (body != null) headers.add("Content-Type", "application/json")
        // This sets rather than adds the header, so only one Authorization value is ever sent.
        headers["Authorization"] = buildAuthHeader(token)
        // An unparseable URL is reported as UNREACHABLE with http 0 and an empty path, not as a
        // server error.
        val url = fullUrl.toHttpUrlOrNull() ?: throw SyncError(SyncError.Code.UNREACHABLE, 0, "")
        val builder = Request.Builder().url(url).headers(headers.build())
        // OkHttp rejects a null body for methods such as POST, so a body-less non-GET request gets
        // an empty JSON body. OkHttp also rejects any body on GET, so callers must not pass a body
        // with GET.
        if (body != null) builder.method(method, body.encodeToByteArray().toRequestBody(JSON_MEDIA_TYPE))
        else if (method != "GET") builder.method(method, ByteArray(0).toRequestBody(JSON_MEDIA_TYPE))
        else builder.get()
        return builder.build()
    }

    /**
     * Authenticates against a Jellyfin server with a username + password and
     * returns the resulting token, user id, and the server's own `ServerId`.
     * The base URL is normalized via [normalizeBaseUrl].
     */
    suspend fun authenticate(
        baseUrl: String,
        username: String,
        password: String,
    ): LoginResult {
        val base = normalizeBaseUrl(baseUrl)
        val body = "{\"Username\":${JsonValues.INSTANCE.quoteJsonString(username)},\"Pw\":${JsonValues.INSTANCE.quoteJsonString(password)}}"
        // The token is empty before login, so the Authorization header carries no Token part.
        val req = buildRequest(base + "/Users/AuthenticateByName", "POST", "", body)
        return http.executeFollowingRedirects(req, 20_000L) { parseAuthResponse("/Users/AuthenticateByName", it) }
    }

    /** Connection dry-run: fetches `/System/Info` only to verify reachability + auth. */
    suspend fun checkConnection(credentials: JellyfinCredentials): JellyfinConnectionStatus {
        val info = sendRequest(credentials, "/System/Info")
        val serverName = JsonValues.INSTANCE.stringify(JsonValues.INSTANCE.optValue(info, "ServerName"))
        // The server counts as reachable only when /System/Info returns a truthy Id. A missing
        // ServerName falls back to "Jellyfin".
        return JellyfinConnectionStatus(
            JsonValues.INSTANCE.isTruthy(JsonValues.INSTANCE.optValue(info, "Id")),
            serverName.ifEmpty { "Jellyfin" },
            JsonValues.INSTANCE.stringify(JsonValues.INSTANCE.optValue(info, "Version")),
        )
    }

    /** Fetches the authenticated user's Audio item count in the `"count:N"` form. */
    suspend fun getAudioCount(credentials: JellyfinCredentials): String {
        // Limit=0 asks only for TotalRecordCount without returning any items.
        val query = listOf(
            "userId" to credentials.userId,
            "IncludeItemTypes" to "Audio",
            "Recursive" to "true",
            "Limit" to "0",
        )
        val data = sendRequest(credentials, "/Items", query)
        return "count:${getTotalRecordCount(data)}"
    }

    private fun getTotalRecordCount(data: JSONObject?): Long {
        val v = JsonValues.INSTANCE.optValue(data, "TotalRecordCount")
        // A missing or falsy count becomes 0, and NaN also becomes 0. toLong truncates, so 12.9
        // gives 12.
        val n = if (JsonValues.INSTANCE.isTruthy(v)) JsonValues.INSTANCE.toNumber(v) else 0.0
        val safe = if (n.isNaN()) 0.0 else n
        return safe.toLong()
    }

    /**
     * One page of the authenticated user's Audio items, paged server-side.
     * Includes MediaSources for the codec/format column.
     */
    suspend fun fetchAudioItems(credentials: JellyfinCredentials, startIndex: Int, limit: Int): ItemsPage {
        val query = listOf(
            "userId" to credentials.userId,
            "IncludeItemTypes" to "Audio",
            "Recursive" to "true",
            "Fields" to "Genres,AlbumId,ParentIndexNumber,IndexNumber,AlbumPrimaryImageTag,MediaSources",
            "SortBy" to "AlbumArtist,Album,ParentIndexNumber,IndexNumber,SortName",
            "SortOrder" to "Ascending",
            "StartIndex" to startIndex.toString(),
            "Limit" to limit.toString(),
        )
        val data = sendRequest(credentials, "/Items", query)
        return ItemsPage(extractItems(data), getTotalRecordCount(data))
    }

    suspend fun getPlaylists(credentials: JellyfinCredentials): JSONArray {
        val query = listOf("userId" to credentials.userId, "IncludeItemTypes" to "Playlist", "Recursive" to "true")
        val data = sendRequest(credentials, "/Items", query)
        return extractItems(data)
    }

    suspend fun getPlaylistItems(credentials: JellyfinCredentials, playlistId: String): JSONArray {
        val path = "/Playlists/${playlistId}/Items"
        val query = listOf(
            "userId" to credentials.userId,
            "Fields" to "Genres,AlbumId,ParentIndexNumber,IndexNumber,AlbumPrimaryImageTag,MediaSources",
        )
        val data = sendRequest(credentials, path, query)
        return extractItems(data)
    }

    /** @param rating desired rating in [0,5]; doubled, rounded and clamped to Jellyfin's 0-10 scale. */
    suspend fun setRating(credentials: JellyfinCredentials, itemId: String, rating: Double) {
        // Doubles a 0–5 rating onto the 0–10 scale, then clamps and truncates to an Int: 6.0
        // becomes 12 and is stored as 10, and -1.0 becomes -2 and is stored as 0.
        val jfRating = max(0.0, min(10.0, JsonValues.INSTANCE.roundHalfUp(rating * 2))).toInt()
        val path = "/UserItems/${JsonValues.INSTANCE.encodeQueryComponent(itemId)}/UserData"
        sendRequest(
            credentials, path,
            query = listOf("userId" to credentials.userId),
            method = "POST",
            body = "{\"Rating\":$jfRating}",
        )
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()

        /** Parses a body as JSON; a top-level array or scalar yields an empty object, anything else is a server error. */
        private fun parseJsonBody(body: String, path: String): JSONObject {
            val trimmed = JsonValues.INSTANCE.trimJsonWhitespace(body)
            try {
                if (trimmed.startsWith("{")) return JSONObject(trimmed)
                // The array is parsed only to validate it, so a malformed array still raises a
                // SERVER error.
                if (trimmed.startsWith("[")) return JSONArray(trimmed).let { JSONObject() } // top-level array → empty
                // Bare literals such as null, true, 42 or -1.5e3 are treated as valid but yield an
                // empty object.
                if (trimmed == "null" || trimmed == "true" || trimmed == "false" ||
                    trimmed.startsWith("\"") || trimmed.matches(Regex("^-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?$"))
                ) return JSONObject() // top-level scalar → empty
                // Any other body becomes a SERVER SyncError with http 0.
                throw JSONException("not JSON")
            } catch (e: JSONException) {
                throw SyncError(SyncError.Code.SERVER, 0, path)
            }
        }

        /** Builds the MediaBrowser `Authorization` header value. */
        fun buildAuthorization(deviceId: String, token: String): String {
            val parts = mutableListOf(
                "Client=\"NostalgicPod\"",
                "Device=\"NostalgicPod\"",
                "DeviceId=\"$deviceId\"",
                "Version=\"1.0.0\"",
            )
            // With an empty token the header is sent without Token="…".
            if (token.isNotEmpty()) parts.add("Token=\"$token\"")
            return "MediaBrowser ${parts.joinToString(", ")}"
        }

        /**
         * Normalizes a user-supplied Jellyfin base URL: trims whitespace, defaults a scheme-less host to
         * `http://`, and parses it as an `http`/`https` URL. Returns the base
         * with any query/fragment stripped and trailing slashes removed; throws [IllegalArgumentException]
         * when [baseUrl] is empty or does not parse to an HTTP URL.
         */
        fun normalizeBaseUrl(baseUrl: String): String {
            val trimmed = JsonValues.INSTANCE.trimJsonWhitespace(baseUrl)
            require(trimmed.isNotEmpty()) { "Jellyfin server URL is required" }
            val raw = if (Regex("^https?://", RegexOption.IGNORE_CASE).containsMatchIn(trimmed)) trimmed else "http://$trimmed"
            val url = raw.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Jellyfin server URL")
            return url.newBuilder().query(null).fragment(null).build().toString().trimEnd('/')
        }

        /** Maps an HTTP status to a typed [SyncError]. */
        fun toSyncError(status: Int, path: String): SyncError =
            if (status == 401) SyncError(SyncError.Code.AUTH_EXPIRED, 401, path)
            else SyncError(SyncError.Code.SERVER, status, path)
    }
}
