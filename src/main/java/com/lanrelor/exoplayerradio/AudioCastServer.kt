package com.lanrelor.exoplayerradio

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayInputStream
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap

/**
 * Lightweight local HTTP server for Cast audio. Only URIs that were registered and passed the
 * private-storage check are served to the receiver.
 */
class AudioCastServer(
    private val context: Context,
    private val transcoder: AlacWavConverter?,
) : NanoHTTPD(0) /*pick a free port*/ {
    companion object Codec {
        private const val TAG = "NPodCastServer"
        private const val DEFAULT_AUDIO_MIME = "audio/mpeg"
        private const val TRANSCODE_PIPE_SIZE = 256 * 1024
        private const val TRANSCODE_THREAD_NAME = "NPodAlacCast"

        private fun toHex(b: Byte): CharSequence = "%02x".format(b)

        /** A suffix range "bytes=-N" asks for the last N bytes, as "bytes=(length-N)-" does. */
        private fun fromSuffix(spec: List<String>, length: Long): List<String> =
            if (spec[0].isEmpty()) listOf("${(length - (spec.getOrNull(1)?.toLongOrNull() ?: length)).coerceAtLeast(0L)}") else spec

        private fun randomToken(): String {
            val b = ByteArray(16)
            SecureRandom().nextBytes(b)
            // 16 random bytes become 32 lowercase hex characters.
            return b.joinToString("") { toHex(it) }
        }

        /** Encode a URI for the /audio?src= param — base64url-no-wrap so it survives query strings. */
        fun encodeUri(uri: String): String =
            Base64.encodeToString(uri.toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP)

        /** Decode the /audio?src= param back to the URI the app registered. Throws on malformed input. */
        fun decodeUri(b64: String): String =
            String(Base64.decode(b64, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
    }

    /** Per-session secret embedded in every URL handed to the receiver; a request path without it
     *  is answered like a missing route. */
    private val token = randomToken()

    /** Every song registered for read-only sharing with the receiver. */
    private val registered = ConcurrentHashMap.newKeySet<String>()

    /** Builds a [PathGuard] from this context the first time it is needed. */
    private val pathPolicy by lazy {
        // Both lists are canonicalized so they compare against the canonical paths computed in
        // register(). listOfNotNull drops roots that are null on this device.
        val privateRoots =
            PathGuard.Companion.withCanonicalPaths(
                listOfNotNull(
                    context.applicationInfo.dataDir,
                    context.dataDir.path,
                    context.filesDir.parent,
                    context.applicationInfo.deviceProtectedDataDir,
                ),
            )
        val mediaRoots =
            PathGuard.Companion.withCanonicalPaths(
                listOf(
                    File(context.filesDir, "audio").path,
                    File(context.filesDir, "artwork").path,
                ),
            )
        PathGuard(privateRoots, mediaRoots)
    }

    /** Embedded art served at /artdata?key=... */
    private val artwork = ConcurrentHashMap<String, ByteArray>()

    /** Cache embedded album art in memory; returns the key for token-scoped URL. */
    fun cacheArtwork(bytes: ByteArray): String {
        // Identical bytes always map to the same key, so caching the same art again overwrites one
        // entry.
        val key = Integer.toHexString(Arrays.hashCode(bytes))
        artwork[key] = bytes
        return key
    }

    /** Register an audio URI the receiver may fetch. Returns false when the path policy refuses it. */
    fun register(uri: String): Boolean {
        // Only file: URIs get a canonical path. Every other scheme reaches the policy with null.
        val canonicalPath =
            if (uri.startsWith("file:", ignoreCase = true)) {
                try {
                    Uri.parse(uri).path?.let(::File)?.canonicalPath
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        // A refused URI is never added, so serve() keeps answering 404 for it.
        if (!pathPolicy.isAllowedUri(uri, canonicalPath)) {
            Log.w(TAG, "refused to expose a private uri to the receiver")
            return false
        }
        registered.add(uri)
        return true
    }

    /** Base URL the Cast receiver should load from, or null when no LAN address is available. */
    fun getServerUrl(): String? {
        val ip = getLanIp() ?: return null
        // The token is the first path segment, so every URL the receiver builds from this base
        // carries it.
        return "http://$ip:$listeningPort/$token"
    }

    fun getLanIp(): String? =
        try {
            // Takes the first IPv4 address on an up, non-loopback interface. IPv6 addresses are
            // skipped.
            NetworkInterface.getNetworkInterfaces().asSequence()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.asSequence() }
                .filterIsInstance<Inet4Address>()
                .firstOrNull { !it.isLoopbackAddress }
                ?.hostAddress
        } catch (e: Exception) {
            Log.w(TAG, "lanIp failed", e)
            null
        }

    override fun serve(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        try {
            // A path without the session token gets the same 404 as an unknown route.
            val localRoute =
                PathGuard.Companion.stripToken(session.uri, token)
                    ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found")

            // Embedded-art endpoint.
            if (localRoute == "/artdata") {
                // A missing or unknown key answers 404 "no art".
                val key = session.parameters["key"]?.firstOrNull()
                val embedded = key?.let { artwork[it] }
                return if (embedded != null) {
                    newFixedLengthResponse(
                        NanoHTTPD.Response.Status.OK,
                        "image/jpeg",
                        ByteArrayInputStream(embedded),
                        embedded.size.toLong(),
                    )
                } else {
                    newFixedLengthResponse(
                        NanoHTTPD.Response.Status.NOT_FOUND,
                        "text/plain",
                        "no art"
                    )
                }
            }
            if (localRoute == "/transcode") return serveTranscode(session)
            if (localRoute != "/audio")
                return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found")
            val srcB64 =
                session.parameters["src"]?.firstOrNull()
                    ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "missing src")
            // A missing or blank mime hint falls back to audio/mpeg.
            val hintedMime =
                session.parameters["mime"]?.firstOrNull()?.takeIf { it.isNotBlank() } ?: DEFAULT_AUDIO_MIME

            // An undecodable src becomes `null`, which cannot match a registered URI, returning 404.
            val requestedUri =
                try {
                    Codec.decodeUri(srcB64)
                } catch (e: Exception) {
                    null
                }
            if (requestedUri == null || requestedUri !in registered) {
                return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found")
            }
            val uri = Uri.parse(requestedUri)

            var totalLength = -1L
            try {
                // File.length() is 0 for a missing file, so such a request skips the range branch.
                // FileInputStream then throws and the outer catch answers 500.
                if (uri.scheme == "file") {
                    totalLength = java.io.File(uri.path ?: "").length()
                } else {
                    // AssetFileDescriptor may report an unknown length. totalLength then stays
                    // negative, disabling ranges.
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { totalLength = it.length }
                }
            } catch (e: Exception) {
                Log.w(TAG, "length probe failed for $uri", e)
            }

            // Parse a single "bytes=a-b" / "bytes=a-" range.
            val rangeHeader = session.headers["range"]
            // Ranges are honoured only when the length is known and positive. Otherwise the header
            // is ignored and the whole stream is sent below.
            if (rangeHeader != null && totalLength > 0 && rangeHeader.startsWith("bytes=")) {
                val spec = rangeHeader.removePrefix("bytes=").split("-")
                    .let { fromSuffix(it, totalLength) }
                val start = spec.getOrNull(0)?.toLongOrNull() ?: 0L
                // The end is clamped to the last byte. With totalLength 1000, "bytes=100-" and
                // "bytes=100-5000" both give 100-999.
                val end = (spec.getOrNull(1)?.toLongOrNull() ?: (totalLength - 1)).coerceAtMost(totalLength - 1)
                if (start > end || start >= totalLength) {
                    return newFixedLengthResponse(
                        NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE,
                        "text/plain",
                        "bad range"
                    )
                        .apply { addHeader("Content-Range", "bytes */$totalLength") }
                }
                val stream =
                    openStream(uri)
                        ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "unreadable")
                // A single skip may move fewer bytes than asked, so keep skipping until done or
                // until skip reports no progress.
                var toSkip = start
                while (toSkip > 0) {
                    val s = stream.skip(toSkip)
                    if (s <= 0) break
                    toSkip -= s
                }
                // Both ends are inclusive: 100-999 gives len 900.
                val len = end - start + 1
                return newFixedLengthResponse(
                    NanoHTTPD.Response.Status.PARTIAL_CONTENT,
                    hintedMime,
                    stream,
                    len,
                )
                    .apply {
                        addHeader("Content-Range", "bytes $start-$end/$totalLength")
                        addHeader("Accept-Ranges", "bytes")
                    }
            }

            val stream =
                openStream(uri)
                    ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "unreadable")
            val response =
                if (totalLength > 0) {
                    newFixedLengthResponse(NanoHTTPD.Response.Status.OK, hintedMime, stream, totalLength)
                } else {
                    // A length of -1 (unknown) or 0 falls back to chunked transfer, with no
                    // Content-Length.
                    newChunkedResponse(NanoHTTPD.Response.Status.OK, hintedMime, stream)
                }
            return response.apply { addHeader("Accept-Ranges", "bytes") }
        } catch (e: Exception) {
            // Log and answer 500 rather than let a single malformed request escape the worker thread.
            Log.w(TAG, "serve failed", e)
            return newFixedLengthResponse(
                NanoHTTPD.Response.Status.INTERNAL_ERROR,
                "text/plain",
                "error",
            )
        }
    }

    private fun openStream(uri: Uri): java.io.InputStream? =
        if (uri.scheme == "file") {
            java.io.FileInputStream(uri.path ?: "")
        } else {
            // A null stream from the resolver is answered with 404 "unreadable".
            context.contentResolver.openInputStream(uri)
        }

    /**
     * Stream a locally decoded WAV of a registered source. Supports a single "bytes=a-b" Range.
     * The bounded output pipe keeps decoding decoupled from HTTP pacing without materialising the
     * whole WAV.
     */
    private fun serveTranscode(session: NanoHTTPD.IHTTPSession): NanoHTTPD.Response {
        val converter =
            transcoder
                ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "no transcoder")
        val srcB64 =
            session.parameters["src"]?.firstOrNull()
                ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "missing src")
        val src =
            try {
                // A non-local return inside try is not an exception, so an unregistered source
                // still answers 404. Only a decode failure reaches the catch and answers 400.
                val decoded = String(Base64.decode(srcB64, Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
                decoded.takeIf { it in registered }
                    ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "not found")
            } catch (_: Exception) {
                null
            } ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "bad src")
        val total =
            converter.getWavLength(src)
                ?: return newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "unprobeable")

        var start = 0L
        // Without a Range header the response covers the whole WAV: start 0, len equals total.
        var end = total - 1
        val rangeHeader = session.headers["range"]
        val isRange = rangeHeader != null && rangeHeader.startsWith("bytes=")
        if (isRange) {
            val spec = rangeHeader!!.removePrefix("bytes=").split("-")
                .let { fromSuffix(it, total) }
            start = spec.getOrNull(0)?.toLongOrNull() ?: 0L
            end = (spec.getOrNull(1)?.toLongOrNull() ?: (total - 1)).coerceAtMost(total - 1)
            if (start > end || start >= total) {
                return newFixedLengthResponse(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", "bad range")
                    .apply { addHeader("Content-Range", "bytes */$total") }
            }
        }

        // The pipe holds at most 256 KiB. The decode thread blocks once it is full, until the HTTP
        // side drains it.
        val pipeIn = java.io.PipedInputStream(TRANSCODE_PIPE_SIZE)
        val pipeOut = java.io.PipedOutputStream(pipeIn) // connected: decoded WAV flows from the thread below
        val len = end - start + 1
        // The decode thread writes only bytes start..start+len-1 of the WAV, matching the
        // announced length.
        Thread({
            try {
                converter.decodeTo(src, pipeOut, start, len)
            } catch (e: Throwable) {
                // decode may end early; log it and close the pipe
                android.util.Log.d("NPodCastServer", "transcode stream ended: ${e.message}")
            } finally {
                // Closing the writer gives the reader end-of-stream. Without it the response would
                // wait on a pipe nobody writes.
                runCatching { pipeOut.close() }
            }
        }, TRANSCODE_THREAD_NAME).start()

        // Serve a ranged response when a range was asked for.
        val partial = isRange
        val response =
            newFixedLengthResponse(
                if (partial) NanoHTTPD.Response.Status.PARTIAL_CONTENT else NanoHTTPD.Response.Status.OK,
                "audio/wav",
                pipeIn,
                len,
            )
        response.addHeader("Accept-Ranges", "bytes")
        if (partial) response.addHeader("Content-Range", "bytes $start-$end/$total")
        return response
    }
}
