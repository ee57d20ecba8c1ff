package app.net

import app.cache.ImageFetcher
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * HTTP-backed [ArtworkResolver] using only `java.net`. Returns the payload as text, `null` for a
 * client-error status (400/404), or throws for transport failures and other non-2xx responses.
 *
 * Responses are capped at 512 KiB before they are decoded; the cap reuses [ImageFetcher]'s
 * stream reader.
 */
class HttpTextFetcher(
    private val timeoutMs: Int = 15_000
) : ArtworkResolver {

    override fun resolve(url: String): String? {
        val conn = (URL(url).openConnection() as HttpURLConnection)
        try {
            conn.connectTimeout = timeoutMs
            conn.readTimeout = timeoutMs
            conn.setRequestProperty("Accept", "application/json")
            val code = conn.responseCode
            // A 400 or 404 means this URL has no result rather than a failure. Returning null lets
            // callers tell it apart from the IOException thrown for other statuses.
            if (code == HttpURLConnection.HTTP_BAD_REQUEST ||
                code == HttpURLConnection.HTTP_NOT_FOUND
            ) {
                return null
            }
            if (code !in 200..299) throw IOException("http $code")
            // The body is capped at 512 KiB (524,288 bytes) before being decoded as UTF-8.
            val bytes = conn.inputStream.use { ImageFetcher.readLimited(it, 512 * 1024) }
            return String(bytes, Charsets.UTF_8)
        } finally {
            // Runs on every path, including the early null return and any thrown exception.
            conn.disconnect()
        }
    }
}
