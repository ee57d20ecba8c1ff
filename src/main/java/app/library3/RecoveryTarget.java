/*
 * Immutable value holding a user key, an origin kind, an optional match key and an optional
 * duration, compared, hashed and printed by all four fields.
 */
package app.library3;

import kotlin.jvm.internal.Intrinsics;

public final class RecoveryTarget {
    /**
     * hashCode calls hashCode on userKey and originKind directly, so both must be non-null for
     * hashing to work.
     */
    private final String userKey;
    private final String originKind;
    /**
     * May be null; equals compares it with null-safe areEqual, and hashCode uses 0 for null.
     */
    private final String matchKey;
    /**
     * Boxed so it can be null; equality uses Long.equals, so 5L and 5L match even as distinct
     * objects.
     */
    private final Long durationMs;

    public RecoveryTarget(String userKey, String originKind, String matchKey, Long durationMs) {
        this.userKey = userKey;
        this.originKind = originKind;
        this.matchKey = matchKey;
        this.durationMs = durationMs;
    }

    public final Long getDurationMs() {
        return this.durationMs;
    }

    public final String getMatchKey() {
        return this.matchKey;
    }

    public final String getOriginKind() {
        return this.originKind;
    }

    public final String getUserKey() {
        return this.userKey;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof RecoveryTarget)) return false;
        RecoveryTarget o = (RecoveryTarget) that;
        if (!Intrinsics.areEqual(userKey, o.userKey)) return false;
        if (!Intrinsics.areEqual(originKind, o.originKind)) return false;
        if (!Intrinsics.areEqual(matchKey, o.matchKey)) return false;
        return Intrinsics.areEqual(durationMs, o.durationMs);
    }

    @Override
    public int hashCode() {
        // Fields are folded with the 31 multiplier in declaration order, with nulls in the two
        // optional fields contributing 0.
        int result = userKey.hashCode();
        result = result * 31 + originKind.hashCode();
        String str = matchKey;
        result = result * 31 + (str != null ? str.hashCode() : 0);
        Long l = durationMs;
        result = result * 31 + (l != null ? l.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RecoveryTarget(userKey=" + userKey + ", originKind=" + originKind + ", matchKey=" + matchKey + ", durationMs=" + durationMs + ")";
    }
}
