/*
 * Stateless singleton that picks the one orphaned RecoveryCandidate to reuse for a track; no match
 * and an ambiguous match both yield null.
 */
package app.grouping;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class RecoveryMatcher {
    public static final RecoveryMatcher INSTANCE = new RecoveryMatcher();

    private RecoveryMatcher() {
    }

    // Looks among the orphans for one with the same origin and match key whose duration lies within 2000 ms.
    public final RecoveryCandidate findCandidate(String originKind, String matchKey, Long durationMs, List<RecoveryCandidate> orphans) {
        Intrinsics.checkNotNullParameter(originKind, "originKind");
        Intrinsics.checkNotNullParameter(orphans, "orphans");
        // A null or empty match key, an unknown duration, or an origin that MediaKeyResolver
        // treats as a server key ends the search with null.
        if (matchKey == null || matchKey.length() == 0 || durationMs == null || MediaKeyResolver.instance.isServerKey(originKind)) {
            return null;
        }
        List<RecoveryCandidate> matches = new ArrayList<>();
        for (RecoveryCandidate candidate : orphans) {
            // The 2000 ms bound is inclusive: for 180000, a candidate at 182000 matches but one at
            // 182001 does not. Candidates with a null duration never match.
            if (Intrinsics.areEqual(candidate.getOriginKind(), originKind) && Intrinsics.areEqual(candidate.getMatchKey(), matchKey) && candidate.getDurationMs() != null && Math.abs(candidate.getDurationMs().longValue() - durationMs.longValue()) <= 2000L) {
                matches.add(candidate);
            }
        }
        // Two or more matches return null rather than the first one.
        return (RecoveryCandidate) CollectionsKt.singleOrNull(matches);
    }
}
