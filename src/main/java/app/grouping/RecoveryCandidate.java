/*
 * Immutable tuple describing an orphan that RecoveryMatcher.findCandidate can pick: a required
 * user key plus origin kind, match key and duration. findCandidate filters on the last three,
 * while userKey takes part here only in equals, hashCode and toString. All four fields count for
 * equality.
 */
package app.grouping;

import kotlin.jvm.internal.Intrinsics;

public final class RecoveryCandidate {
    private final Long durationMs;
    private final String matchKey;
    private final String originKind;
    private final String userKey;

    /**
     * Only userKey goes to Intrinsics.h; originKind, matchKey and durationMs may be null.
     */
    public RecoveryCandidate(String userKey, String originKind, String matchKey, Long durationMs) {
        Intrinsics.checkNotNullParameter(userKey, "userKey");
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

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RecoveryCandidate)) {
            return false;
        }
        RecoveryCandidate recoveryCandidate = (RecoveryCandidate) other;
        // Intrinsics.areEqual treats two nulls as equal, so two candidates with null match keys
        // and the same other fields are equal.
        if (!Intrinsics.areEqual(this.userKey, recoveryCandidate.userKey) || !Intrinsics.areEqual(this.originKind, recoveryCandidate.originKind) || !Intrinsics.areEqual(this.matchKey, recoveryCandidate.matchKey) || !Intrinsics.areEqual(this.durationMs, recoveryCandidate.durationMs)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // userKey starts the hash because it is the only field that cannot be null, and each later
        // field adds 0 when null. For example, userKey a (hash 97) with the other three null gives
        // ((97*31)*31)*31 = 2889727.
        int hashCode = this.userKey.hashCode() * 31;
        String originKind = this.originKind;
        int hashCode2 = (hashCode + (originKind == null ? 0 : originKind.hashCode())) * 31;
        String matchKey = this.matchKey;
        int hashCode3 = (hashCode2 + (matchKey == null ? 0 : matchKey.hashCode())) * 31;
        Long durationMs = this.durationMs;
        return hashCode3 + (durationMs != null ? durationMs.hashCode() : 0);
    }

    public String toString() {
        String userKey = this.userKey;
        String originKind = this.originKind;
        String matchKey = this.matchKey;
        Long durationMs = this.durationMs;
        return "RecoveryCandidate(userKey=" + userKey + ", originKind=" + originKind + ", matchKey=" + matchKey + ", durationMs=" + durationMs + ")";
    }
}
