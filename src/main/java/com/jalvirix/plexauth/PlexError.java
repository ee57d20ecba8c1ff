/*
 * Exception describing a failed Plex HTTP call. It carries the status code, host, endpoint and a
 * retry delay, and classifies the status for retry and re-authentication decisions. A status of 0,
 * the default for the shorter constructors, marks a failure with no HTTP status and is treated as
 * retryable.
 */
package com.jalvirix.plexauth;

import java.util.Set;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PlexError extends Exception {
    /**
     * Statuses that mean the token must be renewed: 401, 403 and 498. Both isAuthError and
     * Companion.getAuthCodes read this set.
     */
    public static final Set<Integer> authErrorCodes;
    public static final Companion Companion = new Companion(null);
    private final String endpoint;
    private final String host;
    private final long retryAfterMs;
    private final int retryCount;
    private final int statusCode;

    static {
        Set set = SetsKt.setOf(new Integer[]{401, 403, 498});
        authErrorCodes = set;
    }

    public PlexError(String message) {
        this(message, 0, "", "", 0L, 0);
    }

    public PlexError(String message, int statusCode, String host) {
        this(message, statusCode, host, "", 0L, 0);
    }

    public PlexError(String message, int statusCode, String host, String endpoint) {
        this(message, statusCode, host, endpoint, 0L, 0);
    }

    public PlexError(String message, int statusCode, String host, String endpoint, long retryAfterMs) {
        this(message, statusCode, host, endpoint, retryAfterMs, 0);
    }

    public PlexError(String message, int statusCode, String host, String endpoint, long retryAfterMs, int retryCount) {
        super(message);
        this.statusCode = statusCode;
        this.host = host;
        this.endpoint = endpoint;
        this.retryAfterMs = retryAfterMs;
        this.retryCount = retryCount;
    }

    /**
     * Kotlin default-argument bridge: mask bits 2, 4, 8, 16 and 32 replace statusCode, host,
     * endpoint, retryAfterMs and retryCount with 0 or an empty string. The message is always taken
     * as passed.
     */
    public PlexError(String message, int statusCode, String host, String endpoint, long retryAfterMs, int retryCount, int mask, DefaultConstructorMarker constructorMarker) {
        this(message, (mask & 2) != 0 ? 0 : statusCode, (mask & 4) != 0 ? "" : host, (mask & 8) != 0 ? "" : endpoint, (mask & 16) != 0 ? 0L : retryAfterMs, (mask & 32) != 0 ? 0 : retryCount);
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final String getHost() {
        return this.host;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final long getRetryAfterMs() {
        return this.retryAfterMs;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final Set<Integer> getAuthCodes() {
            return PlexError.authErrorCodes;
        }
    }

    /**
     * True for 0, 408, 425 and any status of 500 or more. So 404 gives false and 503 true, and 429
     * gives false here because throttling is only counted by isRetryableOrThrottled.
     */
    public final boolean isRetryable() {
        int it = this.statusCode;
        if (it != 0 && it != 408 && it != 425) {
            return it >= 500;
        }
        return true;
    }

    public final boolean isAuthError() {
        return PlexError.authErrorCodes.contains(Integer.valueOf(this.statusCode));
    }

    /**
     * Same rule as isRetryable plus 429, so a rate-limited call is also treated as retryable.
     */
    public final boolean isRetryableOrThrottled() {
        int it = this.statusCode;
        if (it != 0 && it != 408 && it != 425 && it != 429) {
            return it >= 500;
        }
        return true;
    }

    /**
     * Shows only the message and status; host, endpoint and retry values are left out.
     */
    public String toString() {
        return "PlexError(" + getMessage() + ", " + this.statusCode + ')';
    }
}
