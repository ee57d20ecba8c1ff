/*
 * Coordinates Apple Music authorization: it loads a user token and developer token from the vault
 * plus timing and storefront from the profile store, refreshes the developer token when
 * DeveloperTokenProvider calls for it, and fills in a missing storefront through an
 * AppleMusicClient. Refreshes run as one shared coroutine job, so concurrent callers await the
 * same fetch. A shared CachedState holds the last successful refresh time, the last failed attempt
 * time, a backoff deadline and the last developer token that was refused, and every entry point
 * checks the backoff first. A 401 soon after a refresh clears the session and pauses authorization
 * for 30 minutes instead of refreshing again.
 */
package app.applemusic

import com.jalvirix.applemusic.rest.AppleMusicConnectError
import com.jalvirix.applemusic.rest.AppleMusicError
import com.jalvirix.applemusic.rest.WorkerError
import com.jalvirix.serversync.ServerSyncClient
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Apple Music authorization and cloud-client coordinator.
 *
 * The user token and the developer token are kept in the vault; storefront and
 * token timing are kept in the profile store.
 */
class AuthManager(
    private val vault: KeyValueStore,
    private val profile: PrefsStore,
    private val http: ServerSyncClient,
    /** Mints a fresh developer token. */
    private val fetchDeveloperToken: suspend () -> DeveloperTokenProvider.DeveloperToken,
    private val tokensChanged: () -> Unit = {},
    private val signOut: () -> Unit = {},
    private val rate: SyncState = SyncState.getDefault(),
    private val sleep: suspend (Long) -> Unit = { delay(it) },
    private val random: () -> Double = { Math.random() },
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    // Mutable snapshot of one session; the developer token, its timing and the storefront are
    // updated in place by the refresh paths, while the user token is fixed when the object is
    // built.
    class Credentials(
        var developerToken: String,
        val userToken: String,
        var storefront: String,
        var developerExpiresAt: Long,
        var userExpiresAt: Long,
        var refreshedAt: Long,
    ) {
        // keep the tokens out of debug output.
        override fun toString() = "Cfg(<redacted>)"
    }

    data class ClientOptions(val maxRetries: Int = 5)

    data class ConnectResult(val serverId: String, val storefront: String)

    // Mutable holder shared with a client's callbacks, so a refresh on a 401 can swap in new
    // credentials that the retried request then reads.
    class ConfigRef(var cfg: Credentials)

    // single-flight developer-token refresh, plus a cooldown after a refused
    // token so repeated 401s are not hammered into a loop.
    private val state = CachedState()

    // Last started refresh, reused while active and cleared by an awaiting caller once it has
    // completed; always read and written under synchronized(this).
    private var refreshJob: Deferred<Credentials>? = null
    // Refresh jobs run here rather than in the caller's scope, so cancelling one awaiting caller
    // does not cancel a fetch others share; SupervisorJob keeps one failed fetch from cancelling
    // the scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // persist the tokens (the user token only when asked) and the token timing.
    private fun storeTokens(d: Credentials, withUser: Boolean) {
        // Empty tokens are skipped so a cleared token never overwrites a stored one; the profile
        // update runs either way.
        if (d.developerToken.isNotEmpty()) vault.put("developerToken", d.developerToken)
        if (withUser && d.userToken.isNotEmpty()) vault.put("userToken", d.userToken)
        profile.update { withCredentials(d, it) }
    }

    private fun withCredentials(d: Credentials, current: PrefsStore.StoreData) = current.copy(
        d.storefront, d.refreshedAt, d.developerExpiresAt, d.userExpiresAt,
        current.lastSyncAt, current.lastCheckAt, current.isPlaylistSongsInLibrary,
    )

    // drop a developer token Apple just rejected so the next check re-mints.
    private fun clearStaleToken(d: Credentials): Credentials {
        // Applies only when a refused token is remembered and equals the loaded one; the token and
        // both expiry fields are zeroed before the refresh check runs.
        if (state.storefrontCache.isNotEmpty() && d.developerToken == state.storefrontCache) {
            d.developerToken = ""
            d.developerExpiresAt = 0L
            d.userExpiresAt = 0L
        }
        return d
    }

    // The last argument is the remaining pause in milliseconds, clamped at zero; with backoffUntil
    // 1000 ms ahead of now it is 1000.
    private fun backoffError() = AppleMusicError(
        "Apple Music authorization paused after a refused token",
        401,
        "auth_backoff",
        maxOf(0L, state.backoffUntil - now()),
    )

    // Handles a 401 that a refresh cannot cure: pauses all authorization for 30 minutes, remembers
    // the token so it is not sent again, and drops it from memory and the vault. A vault error is
    // ignored so the pause still takes effect.
    private fun clearSession(ref: ConfigRef) {
        state.backoffUntil = now() + 30 * 60_000
        val s = ref.cfg.developerToken
        if (s.isNotEmpty()) {
            // An already empty token leaves the previously remembered one in place.
            state.storefrontCache = s
        }
        ref.cfg.developerToken = ""
        try {
            vault.remove("developerToken")
        } catch (_: Exception) {
        }
        tokensChanged()
    }

    // Each external removal has its own try, so one failure still lets the rest and the in-memory
    // reset run.
    fun signOutAll() {
        try {
            vault.remove("userToken")
        } catch (_: Exception) {
        }
        try {
            vault.remove("developerToken")
        } catch (_: Exception) {
        }
        try {
            signOut()
        } catch (_: Exception) {
        }
        profile.clear()
        state.lastRefreshedAt = 0
        state.lastAttemptAt = 0
        state.backoffUntil = 0
        state.storefrontCache = ""
    }

    // Null means no user token is stored; vault failures surface as AppleMusicError with code
    // "vault" rather than as null. The developer token may come back empty, leaving the refresh
    // decision to fetchValidToken.
    fun loadCredentials(): Credentials? {
        val userToken = try {
            vault.get("userToken")
        } catch (_: Exception) {
            throw AppleMusicError("vault unavailable", 0, "vault", 0L)
        }
        if (userToken.isNullOrEmpty()) return null
        val developerToken = try {
            vault.get("developerToken") ?: ""
        } catch (_: Exception) {
            throw AppleMusicError("vault unavailable", 0, "vault", 0L)
        }
        val stored = profile.read()
        // userExpiresAt is filled from the stored devTokenIssuedAt, matching
        // fetchDeveloperTokenInto, which writes the developer token's issue time into that field.
        return Credentials(
            developerToken = developerToken, userToken = userToken,
            storefront = stored.storefront,
            developerExpiresAt = stored.devTokenExpiresAt,
            userExpiresAt = stored.devTokenIssuedAt,
            refreshedAt = stored.connectedAt,
        )
    }

    /** Mint a fresh developer token and persist it. */
    private suspend fun fetchDeveloperTokenInto(cfg: Credentials): Credentials {
        val dt = try {
            fetchDeveloperToken()
        } catch (e: Throwable) {
            // Only real failures start the five-minute retry cooldown checked in fetchValidToken;
            // cancellation leaves the stamp untouched.
            if (e !is CancellationException) state.lastAttemptAt = now()
            throw e
        }
        cfg.developerToken = dt.developerToken
        cfg.developerExpiresAt = dt.expiresAt
        cfg.userExpiresAt = dt.issuedAt
        storeTokens(cfg, false)
        // Success clears the failure stamp and records the time that onUnauthorized compares
        // against its two-minute window.
        state.lastRefreshedAt = now()
        state.lastAttemptAt = 0L
        // A token that differs from the remembered refused one clears that memory; if the same
        // refused token comes back, it stays blocked.
        if (cfg.developerToken != state.storefrontCache) {
            state.storefrontCache = ""
        }
        tokensChanged()
        return cfg
    }

    // Single-flight: a caller that finds an active job awaits it and receives the Credentials
    // object the starting caller passed in, now updated, not its own.
    private suspend fun refreshDeveloperToken(cfg: Credentials): Credentials {
        if (state.backoffUntil > now()) throw backoffError()
        val job = synchronized(this) {
            refreshJob?.takeIf { it.isActive } ?: scope.async { fetchDeveloperTokenInto(cfg) }
                .also { refreshJob = it }
        }
        try {
            return job.await()
        } finally {
            synchronized(this) {
                // Only a finished job that is still the current one is cleared, so a newer job
                // started meanwhile is kept.
                if (refreshJob === job && job.isCompleted) refreshJob = null
            }
        }
    }

    // Looks up the storefront through a client built on these credentials, sets refreshedAt if it
    // was never set, and persists without rewriting the user token.
    private suspend fun refreshUserToken(d: Credentials): Credentials {
        val ref = ConfigRef(d)
        val client = createConnection(ref)
        val storefront = client.getStorefront()
        ref.cfg.storefront = storefront
        if (ref.cfg.refreshedAt == 0L) ref.cfg.refreshedAt = now()
        storeTokens(ref.cfg, false)
        return ref.cfg
    }

    /** Returns null when no user token is stored. */
    suspend fun fetchValidToken(): Credentials? {
        if (state.backoffUntil > now()) throw backoffError()
        val loaded = loadCredentials() ?: return null
        var d = clearStaleToken(loaded)
        if (DeveloperTokenProvider.needsRefresh(
                d.developerToken, d.developerExpiresAt, d.userExpiresAt, now()
            )
        ) {
            val usable = DeveloperTokenProvider.isUsable(
                d.developerToken, d.developerExpiresAt, now()
            )
            // Example: an attempt failed at time t and it is now t plus 3 minutes with the token
            // still usable, so the cached token is returned without a fetch; after t plus 5
            // minutes a refresh is tried again.
            if (usable && state.lastAttemptAt != 0L && now() - state.lastAttemptAt < 5 * 60_000) {
                return d
            }
            // a refresh failure must not strand a still-valid cached token
            try {
                d = refreshDeveloperToken(d)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // With no usable token the refresh error reaches the caller.
                if (!usable) throw e
            }
        }

        // The storefront lookup runs only when both tokens are present and the storefront is
        // missing.
        if (d.storefront.isNotEmpty() || d.userToken.isEmpty() || d.developerToken.isEmpty()) {
            return d
        }
        return refreshUserToken(d)
    }

    // getTokens runs for each request: it fails fast during backoff and sends an empty developer
    // token in place of a refused one. onUnauthorized returns whether the request should be
    // retried.
    fun createConnection(ref: ConfigRef, options: ClientOptions = ClientOptions()): AppleMusicClient {
        return AppleMusicClient(
            http = http,
            getTokens = {
                if (state.backoffUntil > now()) throw backoffError()
                val s = ref.cfg.developerToken
                AuthTokens(
                    if (s.isEmpty() || s == state.storefrontCache) "" else s,
                    ref.cfg.userToken,
                )
            },
            rate = rate, sleep = sleep, random = random, now = now,
            maxRetries = options.maxRetries,
            onUnauthorized = {
                if (state.lastRefreshedAt != 0L && now() - state.lastRefreshedAt < 2 * 60_000) {
                    // A 401 within two minutes of a successful refresh, for example 90 seconds
                    // later, means a fresh token was refused, so the session is cleared instead of
                    // minting again; an older token gets one refresh.
                    clearSession(ref)
                    false
                } else {
                    try {
                        // The new credentials go into the shared ref so getTokens sends them on
                        // the retry.
                        ref.cfg = refreshDeveloperToken(ref.cfg)
                        true
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        false
                    }
                }
            },
            refreshTokens = { clearSession(ref) },
        )
    }

    /**
     * Bootstrap auth. A saved session whose storefront is still missing is
     * completed silently; otherwise mint a developer token, run the Apple Music
     * user authorization via the caller, look up the storefront, persist, and return.
     */
    suspend fun connect(userToken: suspend () -> String): ConnectResult {
        // A stored session missing only its storefront is completed through fetchValidToken.
        // Failures become AppleMusicConnectError, keeping access-denied and backoff codes and
        // using "STOREFRONT" otherwise.
        val existing = loadCredentials()
        try {
            if (existing != null && existing.storefront.isEmpty()) {
                val valid = fetchValidToken()
                if (valid != null && valid.storefront.isNotEmpty()) {
                    return ConnectResult(AppleMusicMapper.toSourceId(valid.storefront), valid.storefront)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val code = if (e is AppleMusicError && (e.isAccessDenied || e.code == "auth_backoff")) e.code
            else "STOREFRONT"
            throw AppleMusicConnectError(code, "storefront unavailable")
        }

        // A fresh developer token is minted here regardless of the stored one; a WorkerError's
        // code is passed through.
        val developer = try {
            fetchDeveloperToken()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw AppleMusicConnectError((e as? WorkerError)?.code ?: "DEVELOPER_TOKEN", "developer token unavailable")
        }
        val stored = profile.read()
        val devCred = Credentials(
            developerToken = developer.developerToken, userToken = "",
            storefront = stored.storefront,
            developerExpiresAt = developer.expiresAt,
            userExpiresAt = developer.issuedAt, refreshedAt = stored.connectedAt,
        )
        storeTokens(devCred, false)
        // Starting a new connect lifts any backoff, forgets the refused token and stamps the
        // refresh time used by onUnauthorized.
        state.lastRefreshedAt = now()
        state.backoffUntil = 0
        state.storefrontCache = ""
        tokensChanged()

        // The caller's own AppleMusicConnectError passes through, other exceptions become
        // "UNKNOWN", and an empty token is rejected.
        val token = try {
            userToken()
        } catch (e: CancellationException) {
            throw e
        } catch (e: AppleMusicConnectError) {
            throw e
        } catch (e: Exception) {
            throw AppleMusicConnectError("UNKNOWN", "authorization failed")
        }
        if (token.isEmpty()) throw AppleMusicConnectError("TOKEN_FETCH_ERROR")

        // The storefront starts blank so the lookup below decides it, and refreshedAt marks this
        // connection.
        val ref = ConfigRef(Credentials(
            developerToken = devCred.developerToken, userToken = token, storefront = "",
            developerExpiresAt = devCred.developerExpiresAt,
            userExpiresAt = devCred.userExpiresAt, refreshedAt = now(),
        ))
        // The only call that writes the user token to the vault.
        storeTokens(ref.cfg, true)
        tokensChanged()

        val storefront = try {
            createConnection(ref).getStorefront()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw AppleMusicConnectError(
                if (e is AppleMusicError && e.isAccessDenied) e.code else "STOREFRONT",
                "storefront unavailable",
            )
        }
        // Persisted without the user token, which was stored just above.
        ref.cfg.storefront = storefront
        storeTokens(ref.cfg, false)
        return ConnectResult(AppleMusicMapper.toSourceId(storefront), storefront)
    }

    // Each field is volatile, so writes are visible across threads, but updates to different
    // fields are not atomic with one another.
    private class CachedState {
        @Volatile
        var backoffUntil: Long = 0
        @Volatile
        var lastAttemptAt: Long = 0
        @Volatile
        var lastRefreshedAt: Long = 0
        @Volatile
        var storefrontCache: String = ""
    }
}
