/*
 * Carries a Subsonic failure with a code string, a numeric error code, a status code, a message
 * and the endpoint involved. The masked constructor fills in defaults for the fields whose bit is
 * set.
 */
package com.jalvirix.server.subsonic;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Error reported for a Subsonic endpoint, with its code and numeric details. */
public final class SubsonicException extends Exception {
    private final String code;
    private final int errorCode;
    private final int statusCode;
    private final String endpoint;

    public SubsonicException(String code, int errorCode, int statusCode, String message, String endpoint) {
        super(message);
        this.code = code;
        this.errorCode = errorCode;
        this.statusCode = statusCode;
        this.endpoint = endpoint;
    }

    public SubsonicException(String code, int errorCode, int statusCode, String message, String endpoint, int mask, DefaultConstructorMarker marker) {
        // Bit 2 resets errorCode to 0, bit 4 resets statusCode to -1 and bit 16 resets endpoint to
        // "". For example, mask 6 keeps only the given code, message and endpoint.
        this(code, (mask & 2) != 0 ? 0 : errorCode, (mask & 4) != 0 ? -1 : statusCode, message, (mask & 16) != 0 ? "" : endpoint);
    }

    public final String getCode() {
        return this.code;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    @Override
    public String toString() {
        return "SubsonicException(" + this.code + " " + this.errorCode + ")";
    }
}
