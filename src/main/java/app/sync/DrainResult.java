/*
 * Value with three counts from one drain pass: ops sent, ops rescheduled after an error, and ops
 * removed after a final failure. The class has no getters, so callers can only compare results
 * with equals or read them through toString.
 */
package app.sync;

/** Outcome of one {@link PendingOps#drain} pass. */
public final class DrainResult {
    private final int sent;
    private final int failed;
    private final int dropped;

    public DrainResult(int sent, int failed, int dropped) {
        this.sent = sent;
        this.failed = failed;
        this.dropped = dropped;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DrainResult)) {
            return false;
        }
        DrainResult drainResult = (DrainResult) obj;
        if (this.sent != drainResult.sent) {
            return false;
        }
        if (this.failed != drainResult.failed) {
            return false;
        }
        return this.dropped == drainResult.dropped;
    }

    @Override
    public int hashCode() {
        // Combines sent, failed and dropped in that order using the multiplier 31, matching the
        // fields checked by equals.
        return (((Integer.hashCode(this.sent) * 31) + Integer.hashCode(this.failed)) * 31) + Integer.hashCode(this.dropped);
    }

    @Override
    public String toString() {
        return "DrainResult(sent=" + this.sent + ", failed=" + this.failed + ", dropped=" + this.dropped + ")";
    }
}
