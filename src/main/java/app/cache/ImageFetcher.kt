package app.cache

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

// Downloads an image over HttpURLConnection and follows redirects itself:
// a redirect has to stay on the same host (http may go to https there),
// unless allowCrossHostHttps lets an https to https redirect change the host.
class ImageFetcher(
    private val timeoutMillis: Int = 20_000,
    /**
     * if true, a redirect from https to https may go to another host
     */
    private val allowCrossHostHttps: Boolean = false,
) : Fetcher {

    /**
     * Allows at most MAX_REDIRECTS redirects, so four requests in all; a fourth 3xx ends the loop
     * with "too many redirects".
     */
    override fun fetch(url: String, maxBytes: Int): ByteArray {
        var current = url
        repeat(MAX_REDIRECTS + 1) {
            val u = try {
                URL(current)
            } catch (e: Exception) {
                throw IOException("bad url")
            }
            if (u.protocol != "http" && u.protocol != "https") {
                throw IOException("bad scheme")
            }
            val conn = u.openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = timeoutMillis
                conn.readTimeout = timeoutMillis
                conn.instanceFollowRedirects = false // handle redirects ourselves
                conn.setRequestProperty("Accept", "image/*")
                val code = conn.responseCode
                // Every 3xx, including codes that normally carry no Location, must name a target
                // or the fetch fails.
                if (code in 300..399) {
                    val loc = conn.getHeaderField("Location")
                        ?: throw IOException("redirect without location")
                    val next = try {
                        URL(u, loc) // resolve relative redirects
                    } catch (e: Exception) {
                        throw IOException("bad redirect")
                    }
                    // A redirect to any scheme other than http or https fails here, since neither
                    // check accepts it.
                    val sameHost = isSameOrigin(u, next)
                    val httpsHopAllowed = allowCrossHostHttps && u.protocol == "https" &&
                        next.protocol == "https"
                    if (!sameHost && !httpsHopAllowed) {
                        throw IOException("redirect to another host") // only hop hosts when its https to https and allowed
                    }
                    current = next.toString()
                    // Acts as continue; the finally still disconnects this hop first.
                    return@repeat
                }
                if (code !in 200..299) throw IOException("http $code")
                // An unknown length is -1 and passes, and readLimited then enforces the cap while
                // reading.
                if (conn.contentLengthLong > maxBytes) throw IOException("too large")
                return conn.inputStream.use { readLimited(it, maxBytes) }
            } finally {
                conn.disconnect()
            }
        }
        throw IOException("too many redirects")
    }

    companion object {
        private const val MAX_REDIRECTS = 3

        fun readLimited(input: InputStream, limit: Int): ByteArray {
            val out = ByteArrayOutputStream()
            val buf = ByteArray(64 * 1024)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                // Checked before writing, so the result never exceeds limit; exactly limit bytes
                // is accepted.
                if (out.size() + n > limit) throw IOException("too large")
                out.write(buf, 0, n)
            }
            return out.toByteArray()
        }

        fun isSameOrigin(a: URL, b: URL): Boolean {
            if (!a.host.equals(b.host, ignoreCase = true)) return false
            // Ports are not compared on an http to https upgrade, so that hop may also change
            // port.
            if (a.protocol != b.protocol) {
                // allow http to https on same host
                return a.protocol == "http" && b.protocol == "https"
            }
            // Ports compare as given, so an omitted port (-1) and an explicit default port count
            // as different.
            return a.port == b.port
        }
    }
}
