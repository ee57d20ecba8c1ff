/*
 * Reads the attempt count out of a blacklist reason string, turns it into a wait time, and
 * produces the next reason string after a failed attempt. isRetryDue compares an entry's timestamp
 * with that wait.
 */
package app.media.scan;

import kotlin.text.StringsKt;
import com.jalvirix.librarydb.db.ScanBlacklistEntity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

// Retry schedule for blacklisted scan entries. Reasons are "retry",
// "retry:N" or "gave_up"; the wait doubles per attempt from 30 minutes,
// capped at one day.
public final class RetryPolicy {
    public static final RetryPolicy INSTANCE = new RetryPolicy();

    private RetryPolicy() {
    }

    public final int parseAttempts(String reason) {
        if (Intrinsics.areEqual(reason, "retry")) {
            return 1;
        }
        // "retry:3" gives 3. A count below 1, as in "retry:0", or one that isn't a number, as in
        // "retry:x", gives 1. Other reasons, including "gave_up" and null, give 0.
        if (reason != null && StringsKt.startsWith(reason, "retry:", false)) {
            String substring = reason.substring(6);
            Integer it = StringsKt.toIntOrNull(substring);
            if (it != null) {
                return RangesKt.coerceAtLeast(it.intValue(), 1);
            }
            return 1;
        }
        return 0;
    }

    public final long backoffMillis(int attempts) {
        if (attempts <= 0) {
            return 0L;
        }
        // The shift is capped at 20 so it cannot overflow. Attempt 1 waits 30 minutes, 2 waits 60,
        // and 6 waits 960. Attempt 7 would be 1920 minutes, so the one-day cap of 1440 minutes
        // applies.
        return RangesKt.coerceAtMost(1800000L << RangesKt.coerceAtMost(attempts - 1, 20), 86400000L);
    }

    public final boolean isRetryDue(ScanBlacklistEntity entry, long nowMs) {
        if (!isRetry(entry.getReason())) {
            // A reason that is not a retry form, such as "gave_up" or null, is reported as due at
            // once.
            return true;
        }
        // A timestamp later than nowMs counts as due, so a future or skewed timestamp never blocks
        // a retry.
        if (nowMs < entry.getAt()) {
            return true;
        }
        return nowMs - entry.getAt() >= backoffMillis(parseAttempts(entry.getReason()));
    }

    public final boolean isRetry(String reason) {
        if (Intrinsics.areEqual(reason, "retry")) {
            return true;
        }
        return reason != null && StringsKt.startsWith(reason, "retry:", false);
    }

    public final String nextReason(String currentReason) {
        if (Intrinsics.areEqual(currentReason, "gave_up")) {
            return "gave_up";
        }
        // Repeated calls from null run "retry", "retry:2", "retry:3", "retry:4", then "gave_up".
        // "gave_up" then stays put.
        return reasonForAttempt(parseAttempts(currentReason) + 1);
    }

    public final String reasonForAttempt(int attempt) {
        if (attempt >= 5) {
            return "gave_up";
        }
        if (attempt <= 1) {
            return "retry";
        }
        return "retry:" + attempt;
    }
}
