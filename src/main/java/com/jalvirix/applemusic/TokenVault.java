/*
 * Reads the Apple Music developer and user tokens from a secure vault through a static cache
 * shared by all instances. A read first checks the cache, then asks the vault with one retry and
 * stores non-blank values only if no invalidation happened meanwhile. When both vault attempts
 * throw, the last known value is used. read() combines the two results into Present, Busy or
 * Absent, and the companion's invalidation raises a shared generation that makes older cache
 * entries stale.
 */
package com.jalvirix.applemusic;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import app.applemusic.PrefsStore;

import kotlin.text.StringsKt;

import com.jalvirix.securevault.SecureVault;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class TokenVault implements TokenSource {
    /**
     * Takes a key and returns the token or null; readToken treats any exception from it as a
     * failed read.
     */
    private final Function1 vaultGet;
    private final Function0 storefrontGet;
    /**
     * Keyed by "developerToken" and "userToken". Locking this map also guards lastKnownTokens and
     * the generation increments.
     */
    private static final HashMap<String, TokenVault.CachedToken> tokenCache = new HashMap<>();
    /**
     * Last non-blank value per key, kept past the 60-second window, and used only when the vault
     * read throws twice.
     */
    private static final HashMap<String, String> lastKnownTokens = new HashMap<>();
    /**
     * Volatile because readToken reads it outside the lock before calling the vault.
     */
    private static volatile int cacheGeneration;
    public static final TokenVault.Companion Companion = new TokenVault.Companion();

    public TokenVault(Function1 vaultGet, Function0 storefrontGet) {
        Intrinsics.checkNotNullParameter(vaultGet, "vaultGet");
        Intrinsics.checkNotNullParameter(storefrontGet, "storefrontGet");
        this.vaultGet = vaultGet;
        this.storefrontGet = storefrontGet;
    }

    @Override
    public String getStorefront() {
        try {
            // Any exception from the storefront lookup gives null.
            return (String) this.storefrontGet.invoke();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getDeveloperToken() {
        TokenVault.TokenResult it = this.readToken("developerToken");
        TokenVault.TokenResult.Present present =
                it instanceof TokenVault.TokenResult.Present ? (TokenVault.TokenResult.Present) it : null;
        return present != null ? present.getToken() : null;
    }

    @Override
    public String getUserToken() {
        TokenVault.TokenResult it = this.readToken("userToken");
        TokenVault.TokenResult.Present present =
                it instanceof TokenVault.TokenResult.Present ? (TokenVault.TokenResult.Present) it : null;
        return present != null ? present.getToken() : null;
    }

    @Override
    public TokenState read() {
        TokenVault.TokenResult dev = this.readToken("developerToken");
        TokenVault.TokenResult usr = this.readToken("userToken");
        if (dev instanceof TokenVault.TokenResult.Present && usr instanceof TokenVault.TokenResult.Present) {
            TokenVault.TokenResult.Present devPresent = (TokenVault.TokenResult.Present) dev;
            TokenVault.TokenResult.Present usrPresent = (TokenVault.TokenResult.Present) usr;
            // fromCache is true only if at least one token came from the last-known fallback,
            // since regular cache hits report false.
            return new TokenState.Present(devPresent.getToken(), usrPresent.getToken(),
                    devPresent.getFromCache() || usrPresent.getFromCache());
        }
        TokenVault.TokenResult.Unavailable unavailable = TokenVault.TokenResult.Unavailable.INSTANCE;
        // Busy needs each token to be Present or Absent. For example, a present developer token
        // with a user read that failed and had no earlier value gives Busy, while a vault that
        // returns nothing for either key gives Absent.
        if (!Intrinsics.areEqual(dev, unavailable) && !Intrinsics.areEqual(usr, unavailable)) {
            return TokenState.Busy.instance;
        }
        return TokenState.Absent.instance;
    }

    /**
     * Cached values are reused for 60 seconds within one cache generation. A failed vault read is retried
     * once; if both attempts fail, the last known value is returned as coming from the cache.
     */
    private final TokenVault.TokenResult readToken(String key) {
        // elapsedRealtime is monotonic, so changes to the wall clock cannot stretch or cut the
        // 60-second window.
        long now = SystemClock.elapsedRealtime();
        synchronized (tokenCache) {
            TokenVault.CachedToken cached = tokenCache.get(key);
            if (cached != null) {
                // An entry stored at 10,000 ms is a hit up to 69,999 ms and a miss from 70,000 ms
                // on. An entry from an older generation is ignored at any age.
                if (now - cached.getTimestamp() < 60000L && cached.getGeneration() == cacheGeneration) {
                    return new TokenVault.TokenResult.Present(cached.getValue(), false);
                }
            }
        }

        // Captured before the vault read, so an invalidation during a slow read keeps the stale
        // result out of the cache.
        int generation = cacheGeneration;
        boolean vaultFailed;
        String value;
        try {
            // The vault is read outside the lock, so two threads can read the same key at the same
            // time without blocking each other.
            value = (String) this.vaultGet.invoke(key);
            vaultFailed = false;
        } catch (Exception e) {
            try {
                value = (String) this.vaultGet.invoke(key);
                vaultFailed = false;
            } catch (Exception retryError) {
                vaultFailed = true;
                value = null;
            }
        }
        // Null and whitespace-only values both count as no token.
        if (value == null || StringsKt.isBlank(value)) {
            value = null;
        }

        synchronized (tokenCache) {
            // The fallback ignores age and generation. invalidate(key) removes it, but
            // invalidateAll leaves it in place.
            if (vaultFailed) {
                String previous = lastKnownTokens.get(key);
                Log.w("AppleMusicTokens", "vault read failed (transient), "
                        + (previous != null ? "using the last value" : "no earlier value"));
                return previous != null
                        ? new TokenVault.TokenResult.Present(previous, true)
                        : TokenVault.TokenResult.Absent.INSTANCE;
            }

            // If the generation moved, nothing is stored, but the value read is still returned to
            // the caller.
            if (generation == cacheGeneration) {
                if (value != null) {
                    tokenCache.put(key, new TokenVault.CachedToken(value, now, generation));
                    lastKnownTokens.put(key, value);
                } else {
                    // A vault answer with no value clears the fallback, so later failed reads for
                    // this key give Absent.
                    lastKnownTokens.remove(key);
                }
            }
        }

        // Unavailable means the vault answered with no value, while Absent means the vault failed
        // and no earlier value existed.
        return value != null
                ? new TokenVault.TokenResult.Present(value, false)
                : TokenVault.TokenResult.Unavailable.INSTANCE;
    }

    public TokenVault(Context context) {
        // Reads vault entries under the "applemusic" namespace with the application context, and
        // reads the storefront from the plugin preferences.
        this(key -> readVaultValue(context, (String) key), () -> readStorefront(context));
    }

    private static final String readVaultValue(Context context, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SecureVault vault = SecureVault.INSTANCE;
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        return vault.getValue(applicationContext, "applemusic", key);
    }

    private static final String readStorefront(Context context) {
        return PrefsStore.Companion.fromContext(context).getSdkStorefront();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Raising the generation also stops reads already in progress from storing their results.
         * Last-known values survive.
         */
        public final void invalidateAll() {
            synchronized (TokenVault.tokenCache) {
                TokenVault.cacheGeneration++;
                TokenVault.tokenCache.clear();
            }
        }

        public final void invalidate(String key) {
            Intrinsics.checkNotNullParameter(key, "key");
            synchronized (TokenVault.tokenCache) {
                // Raising the shared generation makes every cached key stale, not just this one,
                // but only this key loses its fallback.
                TokenVault.cacheGeneration++;
                TokenVault.tokenCache.remove(key);
                TokenVault.lastKnownTokens.remove(key);
            }
        }
    }

    /**
     * One cached token, with the elapsedRealtime time it was stored and the generation seen when
     * its read began.
     */
    private static final class CachedToken {
        private final String value;
        private final long timestamp;
        private final int generation;

        public CachedToken(String value, long timestamp, int generation) {
            Intrinsics.checkNotNullParameter(value, "value");
            this.value = value;
            this.timestamp = timestamp;
            this.generation = generation;
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        public final int getGeneration() {
            return this.generation;
        }

        public final String getValue() {
            return this.value;
        }
    }

    /**
     * Outcome of one key read: Present with its token, Absent when the vault failed with no
     * fallback, or Unavailable when the vault had no value.
     */
    private abstract static class TokenResult {
        private TokenResult() {
        }

        public static final class Absent extends TokenVault.TokenResult {
            public static final TokenVault.TokenResult.Absent INSTANCE = new TokenVault.TokenResult.Absent();

            private Absent() {
                super();
            }
        }

        public static final class Present extends TokenVault.TokenResult {
            private final String token;
            private final boolean fromCache;

            public Present(String token, boolean fromCache) {
                Intrinsics.checkNotNullParameter(token, "token");
                this.token = token;
                this.fromCache = fromCache;
            }

            public final boolean getFromCache() {
                return this.fromCache;
            }

            public final String getToken() {
                return this.token;
            }
        }

        public static final class Unavailable extends TokenVault.TokenResult {
            public static final TokenVault.TokenResult.Unavailable INSTANCE = new TokenVault.TokenResult.Unavailable();

            private Unavailable() {
                super();
            }
        }
    }
}
