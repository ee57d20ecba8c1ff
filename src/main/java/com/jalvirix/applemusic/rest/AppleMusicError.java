/*
 * Exception for a failed Apple Music API call, holding the message plus an HTTP status, a code
 * string and a retryAfter value, and reporting access denial when the code is unauthorized or
 * forbidden.
 */
package com.jalvirix.applemusic.rest;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** A failed Apple Music API call. */
public final class AppleMusicError extends Exception {
    private final String code;
    private final long retryAfter;

    /** HTTP status; 0 by default. */
    private final int status;

    public AppleMusicError(String message, int status, String code, long retryAfter) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(code, "code");
        this.status = status;
        this.code = code;
        this.retryAfter = retryAfter;
    }

    public AppleMusicError(String message, int status, String code, long retryAfter, int mask, DefaultConstructorMarker marker) {
        // Each set mask bit swaps one argument for its default: bit 2 gives status 0, bit 4 gives
        // code "error" and bit 8 gives retryAfter 0; e.g. mask 6 keeps only message and
        // retryAfter.
        this(message, (mask & 2) != 0 ? 0 : status, (mask & 4) != 0 ? "error" : code, (mask & 8) != 0 ? 0L : retryAfter);
    }

    /** True when the code is "unauthorized" or "forbidden". */
    public final boolean isAccessDenied() {
        return Intrinsics.areEqual(this.code, "unauthorized") || Intrinsics.areEqual(this.code, "forbidden");
    }

    public final String getCode() {
        return this.code;
    }

    public final long getRetryAfter() {
        return this.retryAfter;
    }

    public final int getStatus() {
        return this.status;
    }
}
