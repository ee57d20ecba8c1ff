/*
 * Immutable triple of written, skipped and recovered counts, compared, hashed and printed field by
 * field.
 */
package app.library3;

public final class UpsertResult {
    private final int written;
    private final int skipped;
    private final int recovered;

    /**
     * Stores the three counts without validation, so any int, including a negative one, is kept as
     * given.
     */
    public UpsertResult(int written, int skipped, int recovered) {
        this.written = written;
        this.skipped = skipped;
        this.recovered = recovered;
    }

    public final int getRecovered() {
        return this.recovered;
    }

    public final int getSkipped() {
        return this.skipped;
    }

    public final int getWritten() {
        return this.written;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof UpsertResult)) return false;
        UpsertResult o = (UpsertResult) that;
        // Equality needs all three counts to match; there are no other fields.
        if (written != o.written) return false;
        if (skipped != o.skipped) return false;
        return recovered == o.recovered;
    }

    @Override
    public int hashCode() {
        // The hash is ((written * 31) + skipped) * 31 + recovered, e.g. (1, 2, 3) gives 33 * 31 +
        // 3 = 1026.
        int result = Integer.hashCode(written);
        result = result * 31 + Integer.hashCode(skipped);
        result = result * 31 + Integer.hashCode(recovered);
        return result;
    }

    @Override
    public String toString() {
        return "UpsertResult(written=" + written + ", skipped=" + skipped + ", recovered=" + recovered + ")";
    }
}
