package com.jalvirix.serversync

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.io.use

/**
 * HTTP client for server sync.
 *
 * It follows redirects itself, only to the same host (see [canFollowRedirect]) and at most five
 * times; any other redirect is reported as [SyncError.Code.REDIRECT_BLOCKED]. Timeouts are per-call.
 */
class ServerSyncClient(
    private val client: OkHttpClient,
    private val userAgent: String,
) {
    suspend fun <T> get(url: String, headers: Map<String, String> = emptyMap(), timeoutMs: Long = 20_000L, block: (Response) -> T): T {
        // An unparseable URL is reported as UNREACHABLE with code 0 and an empty URL.
        val parsed = url.toHttpUrlOrNull() ?: throw SyncError(SyncError.Code.UNREACHABLE, 0, "")
        val request =
            Request.Builder()
                .url(parsed)
                .get()
                .apply { headers.forEach { (k, v) -> header(k, v) } }
                .build()
        return executeFollowingRedirects(request, timeoutMs, block)
    }

    /**
     * Executes a caller-built request (any method/body/headers), following the redirects allowed by
     * [canFollowRedirect], and hands the final response to [block] on the IO dispatcher.
     */
    suspend fun <T> executeFollowingRedirects(request: Request, timeoutMs: Long = 20_000L, block: (Response) -> T): T {
        var current = withDefaultHeaders(request)
        var hops = 0
        return try {
            var response = executeCall(current, timeoutMs)
            while (response.isRedirect) {
                // Taken before current moves on, so a blocked redirect reports the URL that sent
                // it.
                val initial = current.url.redact()
                val location = response.header("Location")
                val code = response.code
                // The redirect response is closed before the next hop is made, so it does not hold
                // a connection while the next one is opened.
                response.close()
                val next = location?.let { current.url.resolve(it) }
                // The hop count rises only when Location resolves, so five redirects are followed
                // and the sixth is blocked.
                if (next == null || ++hops > 5 || !canFollowRedirect(current.url, next)) {
                    throw SyncError(SyncError.Code.REDIRECT_BLOCKED, code, initial)
                }
                current = redirectRequest(current, next, code)
                response = executeCall(current, timeoutMs)
            }
            // The response is closed once block returns or throws.
            withContext(Dispatchers.IO) { response.use(block) }
        } catch (e: SyncError) {
            throw e
        } catch (e: IOException) {
            throw SyncError(SyncError.Code.UNREACHABLE, 0, current.url.redact())
        }
    }

    private suspend fun executeCall(request: Request, timeoutMs: Long): Response {
        val call = client.newCall(request)
        // This covers the whole call and replaces the client's 15-second callTimeout for this
        // call.
        call.timeout().timeout(timeoutMs, TimeUnit.MILLISECONDS)
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(
                object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        // If the coroutine was already cancelled, the response is closed here
                        // because nobody else will receive it.
                        if (continuation.isActive) continuation.resume(response) else response.close()
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        // A failure after cancellation is dropped; the cancelled coroutine already
                        // ended.
                        if (continuation.isActive) {
                            continuation.resumeWithException(SyncError(SyncError.Code.UNREACHABLE, 0, request.url.redact()))
                        }
                    }
                },
            )
        }
    }

    private fun withDefaultHeaders(request: Request): Request =
        request.newBuilder()
            .apply {
                // Headers the caller set are kept; defaults only fill gaps.
                if (request.header("Accept") == null) header("Accept", "application/json")
                if (request.header("User-Agent") == null) header("User-Agent", userAgent)
            }
            .build()

    /**
     * This returns a new client; the current one keeps its interceptors unchanged.
     */
    fun withInterceptor(interceptor: Interceptor): ServerSyncClient =
        ServerSyncClient(client.newBuilder().addInterceptor(interceptor).build(), userAgent)

    companion object {
        private fun buildUserAgent(context: Context): String {
            val version =
                try {
                    @Suppress("DEPRECATION")
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (_: Exception) {
                    null
                }
            // A missing or unreadable version gives the bare name without a slash.
            return if (version.isNullOrEmpty()) "IxviTor" else "IxviTor/$version"
        }

        /**
         * Builds the client. OkHttp's own redirect following is turned off because
         * [executeFollowingRedirects] applies its own redirect policy.
         */
        fun create(userAgent: String, vararg interceptors: Interceptor): ServerSyncClient {
            val builder =
                OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .callTimeout(15, TimeUnit.SECONDS)
                    // No read/write timeouts; each call sets its own timeout.
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .writeTimeout(0, TimeUnit.MILLISECONDS)
                    .apply { interceptors.forEach { addInterceptor(it) } }
                    // Raise the per-host limit on concurrent requests.
                    .dispatcher(Dispatcher().apply { maxRequestsPerHost = 8 })
            return ServerSyncClient(builder.build(), userAgent)
        }

        @Volatile
        private var instance: ServerSyncClient? = null

        fun getOrCreate(context: Context): ServerSyncClient {
            // Double-checked locking, with the field marked @Volatile, so only one instance is
            // built across threads.
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                val created = create(userAgent = buildUserAgent(context))
                instance = created
                return created
            }
        }

        /**
         * Allows a redirect only to the same host (ignoring case), never from HTTPS to plain HTTP,
         * and, when the scheme stays the same, only to the same port.
         */
        fun canFollowRedirect(from: HttpUrl, to: HttpUrl): Boolean {
            if (!from.host.equals(to.host, ignoreCase = true)) return false
            if (from.isHttps && !to.isHttps) return false
            // A scheme change can only be HTTP to HTTPS here, so the port may change, for example
            // from 80 to 443.
            return if (from.scheme == to.scheme) from.port == to.port else true
        }

        /**
         * Builds the request that follows a [code] redirect to [next]. On 301/302/303 a request that
         * is neither GET nor HEAD becomes a GET without body and without its body headers; otherwise
         * the method and body are kept.
         */
        fun redirectRequest(r: Request, next: HttpUrl, code: Int): Request =
            r.newBuilder()
                .url(next)
                .apply {
                    // 307 and 308 fall outside this range and keep the method and body.
                    if (code in 301..303 && r.method != "GET" && r.method != "HEAD") {
                        method("GET", null)
                        removeHeader("Content-Type").removeHeader("Content-Length")
                    }
                }
                .build()
    }
}
