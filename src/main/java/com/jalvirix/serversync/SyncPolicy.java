/*
 * A value pair of two millisecond settings, dueMs and fullMaxAgeMs, compared and hashed by both.
 * Only dueMs has a getter.
 */
package com.jalvirix.serversync;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SyncPolicy {
    public static final Companion Companion = new Companion(null);
    private final long dueMs;
    private final long fullMaxAgeMs;

    public SyncPolicy(long dueMs, long fullMaxAgeMs) {
        this.dueMs = dueMs;
        this.fullMaxAgeMs = fullMaxAgeMs;
    }

    public SyncPolicy() {
        this(86400000L, Long.MAX_VALUE);
    }

    public SyncPolicy(long dueMs, long fullMaxAgeMs, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask sets dueMs to 86400000, one day, and bit 2 sets fullMaxAgeMs to
        // Long.MAX_VALUE. Leaving both out therefore gives a daily policy with no age limit.
        this((mask & 1) != 0 ? 86400000L : dueMs, (mask & 2) != 0 ? Long.MAX_VALUE : fullMaxAgeMs);
    }

    public final long getDueMs() {
        return this.dueMs;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SyncPolicy)) {
            return false;
        }
        SyncPolicy that = (SyncPolicy) obj;
        return this.dueMs == that.dueMs && this.fullMaxAgeMs == that.fullMaxAgeMs;
    }

    public int hashCode() {
        return (Long.hashCode(this.dueMs) * 31) + Long.hashCode(this.fullMaxAgeMs);
    }

    public String toString() {
        return "SyncPolicy(dueMs=" + this.dueMs + ", fullMaxAgeMs=" + this.fullMaxAgeMs + ')';
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
