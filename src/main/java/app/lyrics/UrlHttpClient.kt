/*
 * Fetches a URL with 10-second connect and read timeouts and reads the body as UTF-8 text, using
 * the error stream when the status is outside 200..299. It returns the status code with that text.
 */
package app.lyrics

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * [HttpClient] backed by [HttpURLConnection]. Bodies larger than
 * 2,000,000 bytes fail with an [IOException].
 */
class UrlHttpClient : HttpClient {
    @Throws(IOException::class)
    override fun fetch(url: String): HttpReply {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.setRequestProperty("User-Agent", "IxviTor (Android)")
            connection.setRequestProperty("Accept", "application/json")
            val code = connection.responseCode
            // The error stream can be null, for example when there is no body, and orEmpty then
            // turns the missing text into an empty string.
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            val text = stream?.use { input ->
                val buffer = ByteArrayOutputStream()
                val chunk = ByteArray(8 * 1024)
                while (true) {
                    val read = input.read(chunk)
                    if (read < 0) break
                    buffer.write(chunk, 0, read)
                    // The size is checked after each chunk of up to 8 KiB is written, so a body
                    // may be buffered to just over 2,000,000 bytes before the throw.
                    if (buffer.size() > 2_000_000) throw IOException("response too large")
                }
                buffer.toString(Charsets.UTF_8.name())
            }.orEmpty()
            return HttpReply(code, text)
        } finally {
            // Disconnect runs even when reading throws.
            connection.disconnect()
        }
    }
}
