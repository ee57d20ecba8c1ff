/*
 * An exception that carries a failure category, a status, a retry delay and a shortened endpoint
 * path. The message is the code name, plus the status when it is positive. The constructor passes
 * the endpoint through sanitizeEndpoint, so getSummary and toString only ever show a trimmed path.
 * The companion's forResponse maps response statuses to codes: 401 and 403 become AUTH_EXPIRED,
 * 429 becomes RATE_LIMITED and keeps its retry delay, and every other status becomes SERVER.
 */
package com.jalvirix.serversync;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SyncError extends Exception {
    public static final Companion factory = new Companion(null);
    private final Code code;
    private final int status;
    private final long retryAfterMs;
    private final String endpoint;

    public enum Code {
        AUTH,
        AUTH_EXPIRED,
        UNREACHABLE,
        RATE_LIMITED,
        SERVER,
        INCOMPLETE,
        DISCONNECTED,
        MISSING_LIBRARIES,
        UNSUPPORTED,
        REDIRECT_BLOCKED
    }

    public SyncError(Code code) {
        this(code, 0, "", 0L);
    }

    public SyncError(Code code, int status, String endpoint) {
        this(code, status, endpoint, 0L);
    }

    public SyncError(Code code, int status, String endpoint, long retryAfterMs) {
        // Example: SERVER with status 500 gives the message "SERVER 500", while status 0 gives
        // just "SERVER".
        super(code.name() + (status > 0 ? " " + status : ""));
        this.code = code;
        this.status = status;
        this.retryAfterMs = retryAfterMs;
        this.endpoint = factory.sanitizeEndpoint(endpoint);
    }

    /**
     * Each set bit of mask swaps in a default: bit 2 sets status to 0, bit 4 sets an empty
     * endpoint, and bit 8 sets retryAfterMs to 0. The marker is ignored.
     */
    public SyncError(Code code, int status, String endpoint, long retryAfterMs, int mask, DefaultConstructorMarker marker) {
        this(code, (mask & 2) != 0 ? 0 : status, (mask & 4) != 0 ? "" : endpoint, (mask & 8) != 0 ? 0L : retryAfterMs);
    }

    public final Code getCode() {
        return this.code;
    }

    // Code, status (when positive) and endpoint (when present), joined with " · ".
    public final String getSummary() {
        List<String> parts = new ArrayList<>();
        parts.add(this.code.name());
        if (this.status > 0) {
            parts.add(String.valueOf(this.status));
        }
        if (this.endpoint.length() > 0) {
            parts.add(this.endpoint);
        }
        return String.join(" \u00b7 ", parts);
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        return "SyncError(" + getSummary() + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 2 of mask replaces the endpoint with an empty one, and bit 4 zeroes the retry delay,
         * before delegating to forResponse.
         */
        public static SyncError forResponse$default(Companion companion, int status, String endpoint, long retryAfterMs, int mask, Object marker) {
            if ((mask & 2) != 0) {
                endpoint = "";
            }
            if ((mask & 4) != 0) {
                retryAfterMs = 0;
            }
            return companion.forResponse(status, endpoint, retryAfterMs);
        }

        public final SyncError forResponse(int status, String endpoint, long retryAfterMs) {
            if (status == 401 || status == 403) {
                // Mask 8 forces retryAfterMs to 0, so auth failures never carry a retry delay.
                return new SyncError(Code.AUTH_EXPIRED, status, endpoint, 0L, 8, null);
            }
            if (status == 429) {
                // Only the rate-limit branch keeps the caller's retryAfterMs.
                return new SyncError(Code.RATE_LIMITED, status, endpoint, retryAfterMs);
            }
            return new SyncError(Code.SERVER, status, endpoint, 0L, 8, null);
        }

        // Drops query, fragment, scheme and host, keeping at most 120 characters of the path.
        public final String sanitizeEndpoint(String endpoint) {
            String path = trim(substringBefore(substringBefore(endpoint, '?'), '#'));
            int scheme = path.indexOf("://");
            if (scheme >= 0) {
                String stripped = path.substring(scheme + 3);
                int slash = stripped.indexOf('/');
                path = slash >= 0 ? stripped.substring(slash) : "/";
            }
            // Longer paths are cut to their first 120 characters.
            return path.length() <= 120 ? path : path.substring(0, 120);
        }

        // The whole string when the delimiter is missing.
        private static String substringBefore(String s, char delimiter) {
            int index = s.indexOf(delimiter);
            return index == -1 ? s : s.substring(0, index);
        }

        // Trims Unicode whitespace and space characters from both ends.
        private static String trim(String s) {
            int start = 0;
            int end = s.length();
            // The two loops meet in the middle, so an all-whitespace string trims to an empty
            // result.
            while (start < end && isWhitespace(s.charAt(start))) {
                start++;
            }
            while (end > start && isWhitespace(s.charAt(end - 1))) {
                end--;
            }
            return s.substring(start, end);
        }

        private static boolean isWhitespace(char ch) {
            // isSpaceChar also catches no-break spaces, which Character.isWhitespace excludes.
            return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
        }
    }
}
