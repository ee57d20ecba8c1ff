/*
 * Wraps an Emby server's REST API for a sync client by building authenticated requests, sending
 * them through ServerSyncClient with a 20-second timeout, and turning the JSON replies into typed
 * results. Each public fetch method composes a relative path and query pairs and then calls
 * sendRequest, which builds the URL from the server's base, adds the token header and hands the
 * response to parseResponse. HTTP and parse failures surface as SyncError codes that callers
 * branch on. Item lists come from the reply's "Items" array and counts from "TotalRecordCount".
 * Login sits in the companion because it runs before any token exists, and it returns an
 * AuthResult for HTTP errors instead of throwing.
 */
package com.jalvirix.server.emby

import app.emby.EmbyAuthHeader
import app.emby.EmbyInfo
import app.emby.EmbyServer
import app.emby.ItemBatch
import app.emby.JsonValues
import app.emby.EmbyUrls
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The Emby REST API client: auth-header construction, request building and
 * JSON parsing run here. Emby conventions kept: the 204/empty-body tolerance,
 * the 2xx scalar/array → `{}` leniency, and `Retry-After` in seconds.
 */
class EmbyApiClient(
    private val http: ServerSyncClient,
    private val server: EmbyServer,
) {

    /**
     * `GET /System/Info` — the server-identity read: `Id`, `ServerName`
     * (defaulting to "Emby") and `Version`.
     */
    suspend fun fetchServerInfo(): EmbyInfo {
        // A 204 or empty body yields a null response, so every opt below is null and the fallbacks
        // ("Emby", "") are what end up in EmbyInfo.
        val response = sendRequest("/System/Info")
        return EmbyInfo(
            JsonValues.INSTANCE.isTruthy(response?.opt("Id")),
            JsonValues.INSTANCE.asString(
                JsonValues.INSTANCE.truthyOr(response?.opt("ServerName"), "Emby"),
            ),
            JsonValues.INSTANCE.asString(
                JsonValues.INSTANCE.truthyOr(response?.opt("Version"), ""),
            ),
        )
    }

    /**
     * One page of audio items, sorted by album artist, album, disc and track.
     * The caller always supplies [limit]; there is no default.
     */
    suspend fun fetchAudioPage(
        startIndex: Int,
        limit: Int,
        parentId: String? = null,
    ): ItemBatch {
        // The user-scoped items endpoint; server.userId comes from the login result.
        val relativePath = "/Users/${server.userId}/Items"
        // The fixed SortBy order is what keeps successive StartIndex pages consistent, so changing
        // it between page requests would shift items across page boundaries.
        val query = listOf(
            "IncludeItemTypes" to "Audio",
            "Recursive" to "true",
            "Fields" to "Genres,AlbumId,ParentIndexNumber,IndexNumber," +
                "AlbumPrimaryImageTag,MediaSources,DateCreated",
            "SortBy" to "AlbumArtist,Album,ParentIndexNumber,IndexNumber,SortName",
            "SortOrder" to "Ascending",
            "ParentId" to parentId,
            "StartIndex" to startIndex.toString(),
            "Limit" to limit.toString(),
        )
        val response = sendRequest(relativePath, query)
        // Items and total come from the same reply, so the caller can stop paging once it has the
        // total. For example, a total of 250 with a limit of 100 means pages at start indexes 0,
        // 100 and 200.
        return ItemBatch(parseItems(response), totalRecordCount(response))
    }

    /** An audio request with `Limit: 0` → the `count:<n>` sentinel. */
    suspend fun fetchAudioCount(): String {
        // Limit 0 asks only for the count and returns no item bodies.
        val relativePath = "/Users/${server.userId}/Items"
        val query = listOf(
            "IncludeItemTypes" to "Audio",
            "Recursive" to "true",
            "Limit" to "0",
        )
        val response = sendRequest(relativePath, query)
        val total = totalRecordCount(response)
        // The Long is widened to Double because numberToString takes a Double.
        return "count:${JsonValues.INSTANCE.numberToString(total.toDouble())}"
    }

    /** The items of one playlist. */
    suspend fun fetchPlaylistItems(parentId: String): List<JSONObject> {
        // The playlist id goes into the path, while the user goes in the UserId query parameter.
        val relativePath = "/Playlists/$parentId/Items"
        val query = listOf(
            "UserId" to server.userId,
            "Fields" to "Genres,AlbumId,ParentIndexNumber,IndexNumber," +
                "AlbumPrimaryImageTag,MediaSources,DateCreated",
        )
        return parseItems(sendRequest(relativePath, query))
    }

    /** All playlists of the user. */
    suspend fun fetchPlaylists(): List<JSONObject> {
        val relativePath = "/Users/${server.userId}/Items"
        // There is no Limit or StartIndex here, so all playlists are expected in a single reply.
        val query = listOf(
            "IncludeItemTypes" to "Playlist",
            "Recursive" to "true",
        )
        return parseItems(sendRequest(relativePath, query))
    }

    /**
     * Sends one authenticated request to the server and parses the JSON
     * response; a malformed URL or request maps to `UNREACHABLE`.
     */
    suspend fun sendRequest(
        relativePath: String,
        query: List<Pair<String, String?>> = emptyList(),
        method: String = "GET",
        body: JSONObject? = null,
    ): JSONObject? {
        // Failures from both normalizeBase and buildUrl become UNREACHABLE with status 0, because
        // no HTTP exchange took place.
        val url = try {
            val base = EmbyUrls.normalizeBase(server.baseUrl)
            EmbyUrls.buildUrl(base, relativePath, query)
        } catch (e: IllegalArgumentException) {
            throw SyncError(SyncError.Code.UNREACHABLE, 0, relativePath)
        }

        // set replaces any earlier X-Emby-Token value. Content-Type is added only when a body
        // exists.
        val headers = Headers.Builder()
            .add("Accept", "application/json")
            .set("X-Emby-Token", server.token)
        if (body != null) headers.add("Content-Type", "application/json")

        // OkHttp's method() throws IllegalArgumentException for a GET with a body or a POST
        // without one, so a wrong method and body pairing also reports UNREACHABLE.
        val request = try {
            Request.Builder()
                .url(url)
                .headers(headers.build())
                .method(method, body?.toString()?.toByteArray(Charsets.UTF_8)?.toRequestBody(JSON_MEDIA_TYPE))
                .build()
        } catch (e: IllegalArgumentException) {
            throw SyncError(SyncError.Code.UNREACHABLE, 0, relativePath)
        }

        // Parsing runs inside the executor's callback, so the body is read while the response is
        // still open.
        return http.executeFollowingRedirects(request, REQUEST_TIMEOUT_MS) { response ->
            parseResponse(response, relativePath)
        }
    }

    /**
     * Response handling: errors map to [SyncError], 204 and empty bodies to
     * `null`, a top-level array or scalar to `{}`.
     */
    private fun parseResponse(response: Response, relativePath: String): JSONObject? {
        // The success check comes first, so a non-2xx response throws before the 204 check is
        // reached.
        if (!response.isSuccessful) throw toSyncError(response, relativePath)
        if (response.code == 204) return null
        // Reading the body consumes it. A missing body counts as empty and returns null.
        val raw = response.body?.string() ?: ""
        if (raw.isEmpty()) return null
        val parsed = try {
            val trimmed = raw.trim()
            when {
                trimmed.isEmpty() -> throw JSONException("empty")
                trimmed[0] == '{' -> JSONObject(raw)
                // The array is parsed only to validate it and is then discarded. A malformed array
                // throws JSONException, which becomes a SERVER error.
                trimmed[0] == '[' -> {
                    JSONArray(raw)
                    JSONObject()
                }
                // A bare scalar such as 42 or "ok" becomes {}, while a non-JSON body such as an
                // HTML page falls to the else branch.
                jsonPattern.matches(trimmed) -> JSONObject()
                else -> throw JSONException("not JSON")
            }
        } catch (e: JSONException) {
            // The real status is kept, so a 200 with an unparsable body reports SERVER with status
            // 200.
            throw SyncError(SyncError.Code.SERVER, response.code, relativePath)
        }
        return parsed
    }

    private fun toSyncError(response: Response, relativePath: String): SyncError {
        // 401 becomes AUTH_EXPIRED and 429 becomes RATE_LIMITED with a wait time. Any other
        // failure, such as 404 or 500, becomes SERVER with its own status.
        return when (response.code) {
            401 -> SyncError(SyncError.Code.AUTH_EXPIRED, HTTP_UNAUTHORIZED, relativePath)
            429 -> SyncError(
                SyncError.Code.RATE_LIMITED,
                429,
                relativePath,
                retryAfterMillis(response),
            )
            else -> SyncError(SyncError.Code.SERVER, response.code, relativePath)
        }
    }

    /** `Retry-After` as whole seconds → milliseconds, capped at one hour. */
    private fun retryAfterMillis(response: Response): Long {
        // A missing header, or an HTTP-date value that toLongOrNull rejects, gives 0.
        val raw = response.header("Retry-After")?.trim() ?: return 0
        val seconds = raw.toLongOrNull() ?: return 0
        // For example, "120" gives 120000 ms, "7200" is capped to 3600000 ms, and "-5" gives 0.
        return seconds.coerceIn(0, 3600) * 1000
    }

    private fun parseItems(response: JSONObject?): List<JSONObject> {
        // A null response or a missing "Items" array gives an empty list.
        val items = response?.optJSONArray("Items") ?: return emptyList()
        // An entry that is not an object becomes an empty JSONObject, so the list length always
        // equals the array length.
        return List(items.length()) { index -> items.optJSONObject(index) ?: JSONObject() }
    }

    /** The response's `TotalRecordCount`, or 0 when absent. */
    private fun totalRecordCount(response: JSONObject?): Long =
        JsonValues.INSTANCE.toDouble(JsonValues.INSTANCE.truthyOr(response?.opt("TotalRecordCount"), 0))?.toLong() ?: 0

    companion object {
        private const val HTTP_UNAUTHORIZED = 401
        private const val REQUEST_TIMEOUT_MS = 20_000L

        /**
         * This media type is shared by the request bodies of sendRequest and authenticateByName.
         */
        private val JSON_MEDIA_TYPE = "application/json".toMediaType()

        // Top-level JSON scalars (null, booleans, numbers, strings), so a bare
        // scalar body still parses to `{}` rather than an error.
        private val jsonPattern =
            """^(null|true|false|-?\d+(\.\d+)?([eE][+-]?\d+)?|"([^"\\]|\\.)*")$""".toRegex()

        /**
         * The login POST to `/Users/AuthenticateByName`. Returns the raw result
         * for the caller to validate.
         */
        suspend fun authenticateByName(
            client: ServerSyncClient,
            baseUrl: String,
            username: String,
            password: String,
            deviceId: String,
        ): AuthResult {
            // This call uses X-Emby-Authorization built from the device id instead of
            // X-Emby-Token, because no token exists yet.
            val relativePath = "/Users/AuthenticateByName"
            val url = try {
                val base = EmbyUrls.normalizeBase(baseUrl)
                EmbyUrls.buildUrl(base, relativePath)
            } catch (e: IllegalArgumentException) {
                throw SyncError(SyncError.Code.UNREACHABLE, 0, relativePath)
            }

            // The credentials go in the JSON body under the keys Username and Pw.
            val body = JSONObject()
                .put("Username", username)
                .put("Pw", password)

            val request = try {
                Request.Builder()
                    .url(url)
                    .header("Content-Type", "application/json")
                    .header("Accept", "application/json")
                    .header("X-Emby-Authorization", EmbyAuthHeader.build(deviceId))
                    .post(body.toString().toByteArray(Charsets.UTF_8).toRequestBody(JSON_MEDIA_TYPE))
                    .build()
            } catch (e: IllegalArgumentException) {
                throw SyncError(SyncError.Code.UNREACHABLE, 0, relativePath)
            }

            // This timeout equals REQUEST_TIMEOUT_MS but is written as a literal.
            return client.executeFollowingRedirects(request, 20_000L) { response ->
                parseAuthResult(relativePath, response)
            }
        }

        /** Login response handling: token, user id and server id. */
        private fun parseAuthResult(relativePath: String, response: Response): AuthResult {
            // Unlike parseResponse, an HTTP error here is returned rather than thrown, so the
            // caller can decide, for example, how to treat a 401 from bad credentials.
            if (!response.isSuccessful) return AuthResult.HttpError(response.code)
            val raw = response.body?.string() ?: ""
            val parsed = try {
                // An empty or non-object body throws JSONException, which becomes a SERVER error
                // carrying the success status.
                JSONObject(raw)
            } catch (e: JSONException) {
                throw SyncError(SyncError.Code.SERVER, response.code, relativePath)
            }
            val token = JsonValues.INSTANCE.asString(parsed.opt("AccessToken"))
            val user = parsed.optJSONObject("User")
            val userId = JsonValues.INSTANCE.asString(user?.opt("Id"))
            // Both the token and the user id are required, and missing either gives Unknown.
            // ServerId is passed through even when it is empty.
            if (token.isEmpty() || userId.isEmpty()) return AuthResult.Unknown
            return AuthResult.Success(token, userId, JsonValues.INSTANCE.asString(parsed.opt("ServerId")))
        }
    }
}
