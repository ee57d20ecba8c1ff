/*
 * Immutable count of how an import ended: records written, records left unchanged and records
 * skipped. Equality, hash and text form cover all three counts.
 */
package app.library3;

public final class UserImportResult {
    private final int written;
    private final int unchanged;
    private final int skipped;

    public UserImportResult(int written, int unchanged, int skipped) {
        this.written = written;
        this.unchanged = unchanged;
        this.skipped = skipped;
    }

    public final int getSkipped() {
        return this.skipped;
    }

    public final int getUnchanged() {
        return this.unchanged;
    }

    public final int getWritten() {
        return this.written;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UserImportResult)) {
            return false;
        }
        UserImportResult that = (UserImportResult) other;
        // All three counts must match for equality. The order of the checks only affects how early
        // a mismatch returns.
        if (this.written != that.written) {
            return false;
        }
        if (this.unchanged != that.unchanged) {
            return false;
        }
        if (this.skipped != that.skipped) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int r = Integer.hashCode(this.written);
        // For example, written 2, unchanged 0 and skipped 1 give (2*31+0)*31 + 1 = 1923.
        int r2 = (((r * 31) + Integer.hashCode(this.unchanged)) * 31) + Integer.hashCode(this.skipped);
        return r2;
    }

    @Override
    public String toString() {
        return "UserImportResult(written=" + this.written + ", unchanged=" + this.unchanged + ", skipped=" + this.skipped + ")";
    }
}
