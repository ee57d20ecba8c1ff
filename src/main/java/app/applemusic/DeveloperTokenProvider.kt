package app.applemusic

import com.jalvirix.applemusic.rest.WorkerError
import com.jalvirix.serversync.ServerSyncClient
import com.jalvirix.serversync.SyncError
import java.util.Base64
import java.util.concurrent.CancellationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * The Apple Music developer-token flow. The worker mints a developer token (a JWT) through
 * `/applemusic/nonce` then `/applemusic/devtoken`.
 *
 * Without a dev key the request is gated by a Play Integrity verdict bound to the server-issued nonce; with a
 * dev key (`x-npod-dev`) that step is skipped. The shared key goes in `x-npod-key`, and the v2 request also
 * carries a `proof` string computed over the nonce.
 */
object DeveloperTokenProvider {

    private val JSON_MEDIA_TYPE = "application/json".toMediaType()

    data class DeveloperToken(val developerToken: String, val expiresAt: Long, val issuedAt: Long) {
        // Keeps the token out of logs.
        override fun toString(): String = "Fresh(<redacted>)"
    }

    /**
     * The shared cache-validity check: a cached token is reusable only when there IS a token, its expiry is
     * known, and its expiry is MORE than [marginMillis] after [now] — a token that expires inside the refresh
     * margin must be re-minted, never reused. Pure.
     */
    fun isUsable(token: String?, expiresAt: Long, now: Long, marginMillis: Long = 60_000L): Boolean {
        val exp = getExpiry(token, expiresAt)
        // The comparison is strict. With exp 160,000, now 100,000 and margin 60,000, the token is
        // not usable.
        return exp != 0L && (exp - now) > marginMillis
    }

    /**
     * The shared JWT-expiry read: the explicit [expiresAt] when set, else the token's own `exp` claim,
     * else 0 (unknown). Pure.
     */
    fun getExpiry(token: String?, expiresAt: Long): Long {
        if (token.isNullOrEmpty()) return 0L
        // An empty token yields 0 even when expiresAt is set. Otherwise an explicit expiresAt
        // overrides the JWT claim.
        if (expiresAt != 0L) return expiresAt
        return readExpiry(token)
    }

    fun readExpiry(token: String?): Long = readClaim(token, "exp")

    /** A numeric JWT payload claim (seconds) in millis, or 0 when absent or unreadable. */
    private fun readClaim(token: String?, claim: String): Long {
        if (token == null) return 0L
        val parts = token.split(".")
        if (parts.size != 3) return 0L
        return try {
            // Base64url JWT segments omit padding, so the length is rounded up to a multiple of 4.
            // For example, 22 characters gain "==" to make 24.
            val raw = Base64.getUrlDecoder().decode(parts[1].padEnd((parts[1].length + 3) / 4 * 4, '='))
            val value = JsonValues.INSTANCE.toDouble(JSONObject(String(raw, Charsets.UTF_8)).opt(claim))
            // Claims are in seconds and become millis: 2000 becomes 2,000,000. A missing,
            // non-finite, zero or negative value all read as 0, meaning unknown.
            if (value.isFinite() && value > 0) (value * 1_000).toLong() else 0L
        } catch (_: Exception) {
            0L
        }
    }

    /** Should the minted token be re-minted. A token with no known expiry is always due; one with an iat→exp
     *  span refreshes at the HALF-LIFE; a token without a usable iat (none, or iat≥exp) falls back to
     *  refresh-ahead via [defaultRefreshAheadMillis] (1 day). Pure. */
    fun needsRefresh(
        token: String?,
        expiresAt: Long,
        issuedAt: Long,
        now: Long,
        defaultRefreshAheadMillis: Long = 86_400_000L,
    ): Boolean {
        if (token.isNullOrEmpty()) return true
        val exp = getExpiry(token, expiresAt)
        if (exp == 0L) return true
        val iat = issuedAt.takeIf { it != 0L } ?: readIssuedAt(token)
        // With iat 1,000,000 and exp 3,000,000, refresh is due once now reaches 2,000,000. The
        // division is in doubles, so an odd span is not truncated.
        return if (iat != 0L && iat < exp) now >= iat + (exp - iat) / 2.0
        else (exp - now) < defaultRefreshAheadMillis
    }

    fun readIssuedAt(token: String?): Long = readClaim(token, "iat")

    /** Mints a developer token (v2 PI path / dev bypass). [integrity] requests a Play Integrity verdict bound to
     *  `nonce`, or returns null where integrity is unavailable. The response is parsed via explicit
     *  `opt`/defaults. */
    @Suppress("LongParameterList")
    suspend fun fetchDeveloperToken(
        client: ServerSyncClient,
        baseUrl: String,
        integrity: suspend (nonce: String) -> String?,
        nonce: () -> String,
        npodKey: String,
        devKey: String,
        versionCode: Int,
        computeProof: (nonce: String) -> String,
    ): DeveloperToken {
        if (baseUrl.isEmpty()) throw WorkerError("Apple Music token service not configured", "no_worker", null)
        val base = baseUrl.trimEnd('/')
        val base0 = hashMapOf("Content-Type" to "application/json")
        if (npodKey.isNotEmpty()) base0["x-npod-key"] = npodKey

        // On the dev path this local nonce goes into both proof and body. On the PI path it is
        // replaced, so proof, body and verdict all share one nonce.
        var nonceVal = nonce()
        var integrityToken = ""
        if (devKey.isEmpty()) {
            // PI-gated path: request the server nonce (falling back to a local one), attest against it,
            // else mint nothing.
            val serverNonce = requestNonce(client, base, base0) ?: nonce()
            nonceVal = serverNonce
            integrityToken = try { integrity(serverNonce) } catch (e: Exception) {
                // Rethrow cancellation (CancellationException extends Exception) so a mid-flight cancel propagates
                // rather than being swallowed into a no_integrity WorkerError.
                if (e is CancellationException) throw e
                null
            }.orEmpty()
            // An empty verdict string is refused the same as null or a thrown error.
            if (integrityToken.isEmpty()) throw WorkerError("Play Integrity unavailable", "no_integrity", null)
        }
        val headers = HashMap(base0)
        if (devKey.isNotEmpty()) headers["x-npod-dev"] = devKey

        val proof = try { computeProof(nonceVal) } catch (e: Exception) {
            if (e is CancellationException) throw e
            throw WorkerError("Apple Music version key unavailable", "no_proof", null)
        }
        val body = JSONObject()
            .put("integrityToken", integrityToken)
            .put("nonce", nonceVal)
            .put("v", 2)
            .put("versionCode", versionCode)
            .put("proof", proof)
            .toString()

        val (status, json) = try {
            client.executeFollowingRedirects(buildPost("$base/applemusic/devtoken", headers, body)) { r -> r.toTokenResponse() }
        } catch (_: SyncError) {
            throw WorkerError("developer token request failed (network)", "network", null)
        }
        val token = json?.opt("token")?.takeIf { JsonValues.INSTANCE.isTruthy(it) }?.let { JsonValues.INSTANCE.stringify(it) }
        // A 2xx reply without a truthy token is still refused. The error code is the body's
        // "error", else "http_<status>".
        if (json == null || status !in 200..299 || token == null) {
            val err = json?.opt("error")?.takeIf { JsonValues.INSTANCE.isTruthy(it) }?.let { JsonValues.INSTANCE.stringify(it) }
                ?: "http_$status"
            throw WorkerError("developer token refused ($err)", err, status)
        }
        // The body's expiresAt is used as given, with no seconds-to-millis conversion. Only when
        // it is 0, non-finite or absent does the JWT exp claim apply.
        val expiry = JsonValues.INSTANCE.toDouble(json.opt("expiresAt")).takeIf { it.isFinite() && it != 0.0 }?.toLong()
            ?: readExpiry(token)
        // issuedAt lets needsRefresh apply the half-life rule.
        return DeveloperToken(token, expiry, readIssuedAt(token))
    }

    /** Server-issued nonce, or null on any failure (the caller falls back to a local one). Cancellation still
     *  propagates. */
    private suspend fun requestNonce(
        client: ServerSyncClient,
        base: String,
        headers: Map<String, String>,
    ): String? = try {
        client.executeFollowingRedirects(buildPost("$base/applemusic/nonce", headers, "{}")) { r -> r.parseNonce() }
    } catch (e: Exception) {
        // Any failure swallows to null, except a mid-flight CancellationException, which is rethrown so a
        // cancelled mint unwinds its coroutine.
        if (e is CancellationException) throw e
        null
    }

    private fun Response.parseNonce(): String? {
        if (code !in 200..299) return null
        val n = parseJsonOrNull(body?.string())?.opt("nonce")
        // A non-string or empty nonce gives null, which sends the caller to the local fallback.
        return (n as? String)?.takeIf { it.isNotEmpty() }
    }

    private fun Response.toTokenResponse(): Pair<Int, JSONObject?> =
        code to parseJsonOrNull(body?.string())

    private fun parseJsonOrNull(text: String?): JSONObject? {
        try {
            // A null, blank or malformed body all give null instead of throwing.
            if (text != null && !text.isBlank()) return JSONObject(text)
        } catch (_: Exception) {
        }
        return null
    }

    private fun buildPost(url: String, headers: Map<String, String>, body: String): Request =
        Request.Builder().url(url)
            .post(body.toByteArray().toRequestBody(JSON_MEDIA_TYPE))
            .apply { headers.forEach { (k, v) -> addHeader(k, v) } }
            .build()

}
