/*
 * Wraps Subsonic REST calls: each public request method passes a method name and string parameters
 * to executeRequest, which signs the URL with SubsonicUrlBuilder and the SaltProvider, fetches it
 * through ServerSyncClient and hands the body to parseResponse. parseResponse checks the body,
 * unwraps the response envelope and turns a failed status into a SubsonicException. The accessors
 * then read nested objects or arrays out of the unwrapped response, and most list accessors
 * default to an empty JSONArray. getNewest and getOpenSubsonicExtensions build on other methods of
 * the class. The constructor dependencies are the only state the calls share.
 */
package com.jalvirix.server.subsonic

import com.jalvirix.serversync.ServerSyncClient
import java.util.concurrent.CancellationException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SubsonicClient(
    val server: ServerCredentials,
    private val http: ServerSyncClient,
    private val salts: SaltProvider,
) {
    suspend fun getAlbum(id: String, timeoutMs: Long = 20_000): JSONObject? =
        executeRequest("getAlbum", listOf("id" to id), timeoutMs).optJSONObject("album")

    suspend fun getAlbumList(
        type: String,
        size: Int,
        offset: Int? = null,
        timeoutMs: Long = 20_000,
    ): JSONArray {
        // A null offset becomes a null pair that filterNotNull removes, so only type and size are
        // sent; offset 40 adds "offset" to "40".
        val params = listOf(
            "type" to type,
            "size" to size.toString(),
            offset?.let { "offset" to it.toString() },
        ).filterNotNull()
        val response = executeRequest("getAlbumList2", params, timeoutMs)
        // A missing albumList2 object or album array gives an empty array, not null.
        return response.optJSONObject("albumList2")?.optJSONArray("album") ?: JSONArray()
    }

    suspend fun getArtist(id: String): JSONObject? =
        executeRequest("getArtist", listOf("id" to id)).optJSONObject("artist")

    suspend fun getArtists(): JSONArray {
        val response = executeRequest("getArtists")
        return response.optJSONObject("artists")?.optJSONArray("index") ?: JSONArray()
    }

    suspend fun getNewest(): String {
        // The token is "newest:" plus the first newest album's id, created and songCount joined by
        // colons, with "" as the fallback for id and created; a JSON null or absent songCount
        // leaves the last part empty, as in "newest:a1:x:"; no album gives "newest:empty".
        val newest = getAlbumList("newest", 1).optJSONObject(0) ?: return "newest:empty"
        return "newest:${JsonCoercion.INSTANCE.toJsonString(JsonCoercion.INSTANCE.firstPresent(newest.opt("id"), ""))}:" +
            "${JsonCoercion.INSTANCE.toJsonString(JsonCoercion.INSTANCE.firstPresent(newest.opt("created"), ""))}:" +
            "${newest.opt("songCount").takeIf { value -> value != null && value != JSONObject.NULL }?.let(JsonCoercion.INSTANCE::toJsonString).orEmpty()}"
    }

    suspend fun getMusicFolders(): JSONArray {
        val response = executeRequest("getMusicFolders")
        return response.optJSONObject("musicFolders")?.optJSONArray("musicFolder") ?: JSONArray()
    }

    suspend fun ping(timeoutMs: Long = 20_000): JSONObject = executeRequest("ping", timeoutMs = timeoutMs)

    suspend fun getPlaylist(id: String): JSONObject? =
        executeRequest("getPlaylist", listOf("id" to id)).optJSONObject("playlist")

    suspend fun getPlaylists(): JSONArray {
        val response = executeRequest("getPlaylists")
        return response.optJSONObject("playlists")?.optJSONArray("playlist") ?: JSONArray()
    }

    suspend fun search3(
        query: String,
        artistCount: Int,
        albumCount: Int,
        songCount: Int,
        songOffset: Int,
        timeoutMs: Long,
    ): JSONObject {
        val params = listOf(
            "query" to query,
            "artistCount" to artistCount.toString(),
            "albumCount" to albumCount.toString(),
            "songCount" to songCount.toString(),
            "songOffset" to songOffset.toString(),
        )
        val response = executeRequest("search3", params, timeoutMs)
        return response.optJSONObject("searchResult3") ?: JSONObject()
    }

    suspend fun getOpenSubsonicExtensions(): PingResponse {
        val ping = ping()
        // Servers without OpenSubsonic support fail this call; fall back to no extensions.
        val extensions = try {
            val response = executeRequest("getOpenSubsonicExtensions")
            response.optJSONArray("openSubsonicExtensions")
                ?: response.optJSONArray("extensions")
                ?: JSONArray()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            JSONArray()
        }
        // available is true only when ping's status is exactly "ok"; the other fields come from
        // ping, while extensions come from the separate call.
        return PingResponse(
            ping.optString("status") == "ok",
            JsonCoercion.INSTANCE.toJsonString(ping.opt("version")),
            JsonCoercion.INSTANCE.toJsonString(ping.opt("serverVersion")),
            JsonCoercion.INSTANCE.toJsonString(ping.opt("type")),
            extensions,
        )
    }

    suspend fun scrobble(id: String, time: String?): JSONObject {
        // listOfNotNull drops the time pair when time is null; submission is sent as "true" in
        // every case.
        val params = listOfNotNull(
            "id" to id,
            time?.let { "time" to it },
            "submission" to "true",
        )
        return executeRequest("scrobble", params)
    }

    suspend fun setRating(id: String, rating: Int): JSONObject =
        executeRequest("setRating", listOf("id" to id, "rating" to rating.toString()))

    suspend fun executeRequest(
        method: String,
        params: List<Pair<String, String>> = emptyList(),
        timeoutMs: Long = 20_000,
    ): JSONObject {
        // The signed URL carries authentication parameters, so only redactedEndpoint is put into
        // exceptions.
        val url = SubsonicUrlBuilder.INSTANCE.buildSignedUrl(server, method, params, salts)
        // Endpoint without query parameters, so credentials never end up in errors.
        val redactedEndpoint = "/rest/${SubsonicUrlBuilder.INSTANCE.ensureViewSuffix(method)}"
        // Any non-successful HTTP status becomes HTTP_ERROR carrying the status code and -1 in the
        // third argument, before the body is read.
        return http.get(url, timeoutMs = timeoutMs) { response ->
            if (!response.isSuccessful) {
                throw SubsonicException(
                    "HTTP_ERROR",
                    response.code,
                    -1,
                    "Subsonic HTTP ${response.code}",
                    redactedEndpoint,
                )
            }
            // A missing body is read as "", which parseResponse rejects as EMPTY_RESPONSE.
            parseResponse(response.body?.string().orEmpty(), redactedEndpoint)
        }
    }

    private fun parseResponse(raw: String, endpoint: String): JSONObject {
        val normalized = raw.trim()
        // Whitespace-only bodies and a literal null body both count as empty.
        if (normalized.isEmpty() || normalized == "null") {
            throw SubsonicException("EMPTY_RESPONSE", 0, -1, "Subsonic response is empty", endpoint)
        }
        val root = try {
            // Only an object root is parsed; an array or plain text throws here and is reported as
            // INVALID_JSON by the catch below.
            if (normalized.startsWith("{")) JSONObject(normalized) else throw JSONException("not an object")
        } catch (error: JSONException) {
            throw SubsonicException("INVALID_JSON", 0, -1, "Subsonic returned invalid JSON", endpoint)
        }
        // Unwrap the response envelope if present.
        val response = root.optJSONObject("subsonic-response")
            ?: root.optJSONObject("subsonicResponse")
            ?: root
        // A failed status becomes API_ERROR; the error code is read as a double and truncated, so
        // 40 stays 40, while a missing or unparseable code gives -1 and an empty message falls
        // back to "Subsonic request failed".
        if (response.opt("status") == "failed") {
            val error = response.optJSONObject("error")
            val message = JsonCoercion.INSTANCE.toJsonString(
                JsonCoercion.INSTANCE.firstPresent(error?.opt("message"), ""),
            ).ifEmpty { "Subsonic request failed" }
            throw SubsonicException(
                "API_ERROR",
                0,
                error?.opt("code")?.let(JsonCoercion.INSTANCE::toDoubleOrNull)?.toInt() ?: -1,
                message,
                endpoint,
            )
        }
        // Callers get the unwrapped object, so they read keys such as "album" straight from it.
        return response
    }
}
