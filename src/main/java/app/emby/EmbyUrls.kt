package app.emby

import app.jellyfin.JsonValues
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/** URL building of the Emby client; the query and path encoding are the Jellyfin client's (one API family). */
object EmbyUrls {
    /** `k=v&…` with null values left out. */
    fun buildQuery(pairs: List<Pair<String, String?>>): String = JsonValues.INSTANCE.buildQueryString(pairs)

    /** Percent-encodes a path, keeping its slashes. */
    fun buildPath(path: String): String = JsonValues.INSTANCE.percentEncode(path)

    /**
     * The trimmed base URL with a scheme (http by default), without query, fragment or trailing
     * slashes; throws [IllegalArgumentException] when it is empty or does not parse.
     */
    fun normalizeBase(baseUrl: String): String {
        val trimmed = baseUrl.trim()
        require(trimmed.isNotEmpty()) { "Emby server URL is required" }
        val raw = if (Regex("^https?://", RegexOption.IGNORE_CASE).containsMatchIn(trimmed)) trimmed else "http://$trimmed"
        val url = raw.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid Emby server URL")
        return url.newBuilder().query(null).fragment(null).build().toString().trimEnd('/')
    }

    fun buildUrl(base: String, relativePath: String, query: List<Pair<String, String?>> = emptyList()): String {
        val qs = buildQuery(query)
        return base + buildPath(relativePath) + if (qs.isEmpty()) "" else "?$qs"
    }
}

/** One stored playlist of a server: its local id and the remote ids of its tracks. */
data class PlaylistWithItems(val id: String, val trackIds: List<String>)
