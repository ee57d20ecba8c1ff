/*
 * Immutable value describing one repair pass, with default-argument entry points that take a
 * bitmask choosing which arguments fall back to defaults or to existing field values.
 */
package app.library3;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Result of a repair pass: skipped/done flags plus per-category counts. */
public final class RepairResult {
    /**
     * Flag for a pass that did no work; it sits beside done, and both are kept independently.
     */
    private final boolean skipped;
    private final int legacy;
    private final int rekeyed;
    private final int missing;
    private final int unresolved;
    private final int merged;
    private final boolean done;

    /**
     * Stores all seven values without validation, so negative counts are kept as given.
     */
    public RepairResult(boolean skipped, int legacy, int rekeyed, int missing,
                        int unresolved, int merged, boolean done) {
        this.skipped = skipped;
        this.legacy = legacy;
        this.rekeyed = rekeyed;
        this.missing = missing;
        this.unresolved = unresolved;
        this.merged = merged;
        this.done = done;
    }

    /** Default-argument constructor: each set bit of {@code mask} replaces that argument with false or 0. */
    public RepairResult(boolean skipped, int legacy, int rekeyed, int missing,
                        int unresolved, int merged, boolean done, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order: 1 skipped, 2 legacy, 4 rekeyed, 8 missing, 0x10 unresolved,
        // 0x20 merged, 0x40 done. Example: mask 0x42 gives legacy 0 and done false whatever was
        // passed for them; the marker is ignored.
        this((mask & 1) != 0 ? false : skipped, (mask & 2) != 0 ? 0 : legacy, (mask & 4) != 0 ? 0 : rekeyed,
            (mask & 8) != 0 ? 0 : missing, (mask & 0x10) != 0 ? 0 : unresolved, (mask & 0x20) != 0 ? 0 : merged,
            (mask & 0x40) != 0 ? false : done);
    }

    /** Default-argument form of {@link #copy}: each set bit of {@code mask} keeps that field of {@code result}. */
    public static RepairResult copyDefault(RepairResult result, boolean skipped, int legacy, int rekeyed, int missing,
                                           int unresolved, int merged, boolean done, int mask, Object marker) {
        // Example: mask 0x3F keeps every field except done, so passing done as true with that mask
        // yields result with only done changed to true.
        return result.copy((mask & 1) != 0 ? result.skipped : skipped, (mask & 2) != 0 ? result.legacy : legacy,
            (mask & 4) != 0 ? result.rekeyed : rekeyed, (mask & 8) != 0 ? result.missing : missing,
            (mask & 0x10) != 0 ? result.unresolved : unresolved, (mask & 0x20) != 0 ? result.merged : merged,
            (mask & 0x40) != 0 ? result.done : done);
    }

    /**
     * Builds a new instance, so the receiver stays unchanged.
     */
    public final RepairResult copy(boolean skipped, int legacy, int rekeyed, int missing,
                                   int unresolved, int merged, boolean done) {
        return new RepairResult(skipped, legacy, rekeyed, missing, unresolved, merged, done);
    }

    public final boolean getDone() {
        return this.done;
    }

    public final int getLegacy() {
        return this.legacy;
    }

    public final int getMerged() {
        return this.merged;
    }

    public final int getMissing() {
        return this.missing;
    }

    public final int getRekeyed() {
        return this.rekeyed;
    }

    public final boolean getSkipped() {
        return this.skipped;
    }

    public final int getUnresolved() {
        return this.unresolved;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        if (!(that instanceof RepairResult)) return false;
        RepairResult o = (RepairResult) that;
        // Fields are compared in declaration order, and the first difference ends the check.
        if (skipped != o.skipped) return false;
        if (legacy != o.legacy) return false;
        if (rekeyed != o.rekeyed) return false;
        if (missing != o.missing) return false;
        if (unresolved != o.unresolved) return false;
        if (merged != o.merged) return false;
        return done == o.done;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with the 31 multiplier in declaration order, matching the fields
        // that equals checks.
        int result = Boolean.hashCode(skipped);
        result = result * 31 + Integer.hashCode(legacy);
        result = result * 31 + Integer.hashCode(rekeyed);
        result = result * 31 + Integer.hashCode(missing);
        result = result * 31 + Integer.hashCode(unresolved);
        result = result * 31 + Integer.hashCode(merged);
        result = result * 31 + Boolean.hashCode(done);
        return result;
    }

    @Override
    public String toString() {
        return "RepairResult(skipped=" + skipped + ", legacy=" + legacy + ", rekeyed=" + rekeyed + ", missing=" + missing + ", unresolved=" + unresolved + ", merged=" + merged + ", done=" + done + ")";
    }
}
